/*
 * Binds a bubble background color row: a select image, a status view, a color view and a frame
 * view, all under a LinearLayout root. inflate builds the tree from
 * item_conversation_bubble_bg_setting_color and passes it to bind. bind resolves the four children
 * by id in a fixed order and returns a binding only if every one is present. The status and color
 * ids are the same resource ids used by the plain background color row, so both layouts share
 * those names.
 */
package xyz.fenvaria.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.R;

/**
 * Binding for item_conversation_bubble_bg_setting_color, whose root is a LinearLayout.
 */
public final class ItemConversationBubbleBgSettingColorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBubbleSelectImage;

  @NonNull
  public final View vConversationBgSettingsColorItemStatus;

  @NonNull
  public final View vConversationBgSettingsItemColor;

  @NonNull
  public final View viewFrame;

  private ItemConversationBubbleBgSettingColorBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivBubbleSelectImage,
      @NonNull View vConversationBgSettingsColorItemStatus,
      @NonNull View vConversationBgSettingsItemColor,
      @NonNull View viewFrame) {
    this.rootView = rootView;
    this.ivBubbleSelectImage = ivBubbleSelectImage;
    this.vConversationBgSettingsColorItemStatus = vConversationBgSettingsColorItemStatus;
    this.vConversationBgSettingsItemColor = vConversationBgSettingsItemColor;
    this.viewFrame = viewFrame;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConversationBubbleBgSettingColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConversationBubbleBgSettingColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent's layout params are applied while the root stays detached; the later addView
    // attaches it only on request and then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_conversation_bubble_bg_setting_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConversationBubbleBgSettingColorBinding bind(@NonNull View rootView) {
    int id;
    // Order is select image, status, color, frame, with id set before each lookup. After a break,
    // id is the first failure in that order: if color and frame are missing, the error names
    // color.
    missingId: {
      id = R.id.iv_bubble_select_image;
      ImageView ivBubbleSelectImage = ViewBindings.findChildViewById(rootView, id);
      if (ivBubbleSelectImage == null) {
        break missingId;
      }

      id = R.id.v_conversation_bg_settings_color_item_status;
      View vConversationBgSettingsColorItemStatus = ViewBindings.findChildViewById(rootView, id);
      if (vConversationBgSettingsColorItemStatus == null) {
        break missingId;
      }

      id = R.id.v_conversation_bg_settings_item_color;
      View vConversationBgSettingsItemColor = ViewBindings.findChildViewById(rootView, id);
      if (vConversationBgSettingsItemColor == null) {
        break missingId;
      }

      id = R.id.view_frame;
      View viewFrame = ViewBindings.findChildViewById(rootView, id);
      if (viewFrame == null) {
        break missingId;
      }

      // Reached with all four views non-null; the cast throws ClassCastException if the root is
      // not a LinearLayout.
      return new ItemConversationBubbleBgSettingColorBinding((LinearLayout) rootView, ivBubbleSelectImage, vConversationBgSettingsColorItemStatus, vConversationBgSettingsItemColor, viewFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
