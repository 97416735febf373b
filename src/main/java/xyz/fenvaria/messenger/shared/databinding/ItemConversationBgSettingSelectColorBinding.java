/*
 * Wraps the item_conversation_bg_setting_select_color layout, exposing its root LinearLayout, an
 * ImageView and a plain View child. inflate builds the tree and passes it to bind, which finds
 * both children by id in order. The binding is built only when both exist; otherwise bind throws a
 * NullPointerException naming the first missing id.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;

/**
 * Binding for item_conversation_bg_setting_select_color, whose root is a LinearLayout.
 */
public final class ItemConversationBgSettingSelectColorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBubbleSelectImage;

  /**
   * Typed only as View, so any view class with this id satisfies bind, and callers must cast to
   * use subclass methods.
   */
  @NonNull
  public final View vConversationBgSettingsResetItemStatus;

  private ItemConversationBgSettingSelectColorBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivBubbleSelectImage,
      @NonNull View vConversationBgSettingsResetItemStatus) {
    this.rootView = rootView;
    this.ivBubbleSelectImage = ivBubbleSelectImage;
    this.vConversationBgSettingsResetItemStatus = vConversationBgSettingsResetItemStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConversationBgSettingSelectColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching and adds the root itself when attachToParent is true; a null parent
   * is valid only when that flag is false.
   */
  @NonNull
  public static ItemConversationBgSettingSelectColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_conversation_bg_setting_select_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConversationBgSettingSelectColorBinding bind(@NonNull View rootView) {
    // Holds the id under lookup. If the ImageView is found but the status view is not, id is
    // R.id.v_conversation_bg_settings_reset_item_status when the block breaks.
    int id;
    missingId: {
      id = R.id.iv_bubble_select_image;
      ImageView ivBubbleSelectImage = ViewBindings.findChildViewById(rootView, id);
      if (ivBubbleSelectImage == null) {
        break missingId;
      }

      id = R.id.v_conversation_bg_settings_reset_item_status;
      View vConversationBgSettingsResetItemStatus = ViewBindings.findChildViewById(rootView, id);
      if (vConversationBgSettingsResetItemStatus == null) {
        break missingId;
      }

      // Reached only with both children found; the root must be a LinearLayout.
      return new ItemConversationBgSettingSelectColorBinding((LinearLayout) rootView, ivBubbleSelectImage, vConversationBgSettingsResetItemStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
