/*
 * Holds the views of one item_conversation_menu row, a LinearLayout root with an icon ImageView
 * and a name TextView, found once so callers use fields instead of repeated lookups. Both inflate
 * overloads end in bind. bind looks each child up by id in a fixed order and either builds the
 * binding or throws, naming the first id it did not find.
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
 * Binding for item_conversation_menu, whose root is a LinearLayout.
 */
public final class ItemConversationMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivConversationMenuItemIcon;

  @NonNull
  public final TextView tvConversationMenuItemName;

  private ItemConversationMenuBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivConversationMenuItemIcon,
      @NonNull TextView tvConversationMenuItemName) {
    this.rootView = rootView;
    this.ivConversationMenuItemIcon = ivConversationMenuItemIcon;
    this.tvConversationMenuItemName = tvConversationMenuItemName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConversationMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConversationMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done by hand below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_conversation_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConversationMenuBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last id tried, so a break reports the missing view. If the icon is found but
    // the name view is not, the message ends in the package:id/tv_conversation_menu_item_name
    // resource name.
    missingId: {
      id = R.id.iv_conversation_menu_item_icon;
      ImageView ivConversationMenuItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivConversationMenuItemIcon == null) {
        break missingId;
      }

      id = R.id.tv_conversation_menu_item_name;
      TextView tvConversationMenuItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvConversationMenuItemName == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ItemConversationMenuBinding((LinearLayout) rootView, ivConversationMenuItemIcon, tvConversationMenuItemName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
