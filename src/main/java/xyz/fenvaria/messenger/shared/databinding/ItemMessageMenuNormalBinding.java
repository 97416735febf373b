/*
 * Holds the views of one item_message_menu_normal row: a LinearLayout root with an icon ImageView
 * and a name TextView. inflate builds the tree and hands it to bind. bind finds both children by
 * id and returns the binding, or throws naming the first id it could not resolve.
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
 * Binding for item_message_menu_normal, whose root is a LinearLayout.
 */
public final class ItemMessageMenuNormalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivMessageMenuNormalItemIcon;

  @NonNull
  public final TextView tvMessageMenuNormalItemName;

  private ItemMessageMenuNormalBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivMessageMenuNormalItemIcon,
      @NonNull TextView tvMessageMenuNormalItemName) {
    this.rootView = rootView;
    this.ivMessageMenuNormalItemIcon = ivMessageMenuNormalItemIcon;
    this.tvMessageMenuNormalItemName = tvMessageMenuNormalItemName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMessageMenuNormalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageMenuNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with attach false, so the parent only supplies layout params. addView
    // attaches it instead, so attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.item_message_menu_normal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessageMenuNormalBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup and the throw sits after the block. So a null icon reports
    // iv_message_menu_normal_item_icon and skips the name lookup entirely.
    missingId: {
      id = R.id.iv_message_menu_normal_item_icon;
      ImageView ivMessageMenuNormalItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivMessageMenuNormalItemIcon == null) {
        break missingId;
      }

      id = R.id.tv_message_menu_normal_item_name;
      TextView tvMessageMenuNormalItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageMenuNormalItemName == null) {
        break missingId;
      }

      // This line is only reached when both views were found. The LinearLayout cast throws
      // ClassCastException for any other root type.
      return new ItemMessageMenuNormalBinding((LinearLayout) rootView, ivMessageMenuNormalItemIcon, tvMessageMenuNormalItemName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
