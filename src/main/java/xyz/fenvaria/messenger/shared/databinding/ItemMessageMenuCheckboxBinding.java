/*
 * Holds the views of one item_message_menu_checkbox row: a LinearLayout root with an icon
 * ImageView, a second status ImageView and a name TextView. inflate creates the tree and passes it
 * to bind. bind looks the three children up in a fixed order and builds the binding only when all
 * are found; otherwise it throws, naming the first missing id. The fields are final, so a binding
 * always points at the views it was built with.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;

/**
 * Binding for item_message_menu_checkbox, whose root is a LinearLayout.
 */
public final class ItemMessageMenuCheckboxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivMessageMenuCheckboxItemIcon;

  @NonNull
  public final ImageView ivMessageMenuCheckboxItemStatus;

  @NonNull
  public final TextView tvMessageMenuCheckboxItemName;

  private ItemMessageMenuCheckboxBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivMessageMenuCheckboxItemIcon,
      @NonNull ImageView ivMessageMenuCheckboxItemStatus,
      @NonNull TextView tvMessageMenuCheckboxItemName) {
    this.rootView = rootView;
    this.ivMessageMenuCheckboxItemIcon = ivMessageMenuCheckboxItemIcon;
    this.ivMessageMenuCheckboxItemStatus = ivMessageMenuCheckboxItemStatus;
    this.tvMessageMenuCheckboxItemName = tvMessageMenuCheckboxItemName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMessageMenuCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageMenuCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent for layout params but not attached. The addView call
    // attaches it when asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.item_message_menu_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessageMenuCheckboxBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run icon, status, name, and id is updated before each one. With the icon and status
    // present but no name, the exception text ends in id/tv_message_menu_checkbox_item_name.
    missingId: {
      id = R.id.iv_message_menu_checkbox_item_icon;
      ImageView ivMessageMenuCheckboxItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivMessageMenuCheckboxItemIcon == null) {
        break missingId;
      }

      id = R.id.iv_message_menu_checkbox_item_status;
      ImageView ivMessageMenuCheckboxItemStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivMessageMenuCheckboxItemStatus == null) {
        break missingId;
      }

      id = R.id.tv_message_menu_checkbox_item_name;
      TextView tvMessageMenuCheckboxItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageMenuCheckboxItemName == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; any other root type throws ClassCastException.
      return new ItemMessageMenuCheckboxBinding((LinearLayout) rootView, ivMessageMenuCheckboxItemIcon, ivMessageMenuCheckboxItemStatus, tvMessageMenuCheckboxItemName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
