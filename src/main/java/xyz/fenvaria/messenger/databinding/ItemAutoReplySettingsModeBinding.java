/*
 * Holds the views of one auto-reply mode row: an icon image, a status image and a name text, all
 * under a LinearLayout root. inflate creates the tree from item_auto_reply_settings_mode and
 * passes the root to bind. bind resolves the three children by id and either returns a binding
 * over them or throws for the first one absent.
 */
package xyz.fenvaria.messenger.databinding;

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

import xyz.fenvaria.messenger.R;

/**
 * Binding for item_auto_reply_settings_mode, whose root is a LinearLayout.
 */
public final class ItemAutoReplySettingsModeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAutoReplySettingsModeItemIcon;

  @NonNull
  public final ImageView ivAutoReplySettingsModeItemStatus;

  @NonNull
  public final TextView tvAutoReplySettingsModeItemName;

  private ItemAutoReplySettingsModeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivAutoReplySettingsModeItemIcon,
      @NonNull ImageView ivAutoReplySettingsModeItemStatus,
      @NonNull TextView tvAutoReplySettingsModeItemName) {
    this.rootView = rootView;
    this.ivAutoReplySettingsModeItemIcon = ivAutoReplySettingsModeItemIcon;
    this.ivAutoReplySettingsModeItemStatus = ivAutoReplySettingsModeItemStatus;
    this.tvAutoReplySettingsModeItemName = tvAutoReplySettingsModeItemName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAutoReplySettingsModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAutoReplySettingsModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets the root pick up the parent's layout params
    // without being added. When attachToParent is true the root is added by hand, and parent must
    // then be non-null.
    View root = inflater.inflate(R.layout.item_auto_reply_settings_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAutoReplySettingsModeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run icon, status, name, and id is updated before each one. A break leaves id on the
    // view that failed: if only status is missing, the message names the status id even though
    // name was never checked.
    missingId: {
      id = R.id.iv_auto_reply_settings_mode_item_icon;
      ImageView ivAutoReplySettingsModeItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAutoReplySettingsModeItemIcon == null) {
        break missingId;
      }

      id = R.id.iv_auto_reply_settings_mode_item_status;
      ImageView ivAutoReplySettingsModeItemStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivAutoReplySettingsModeItemStatus == null) {
        break missingId;
      }

      id = R.id.tv_auto_reply_settings_mode_item_name;
      TextView tvAutoReplySettingsModeItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoReplySettingsModeItemName == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here; a root of any other type fails with
      // ClassCastException instead of the missing-view error.
      return new ItemAutoReplySettingsModeBinding((LinearLayout) rootView, ivAutoReplySettingsModeItemIcon, ivAutoReplySettingsModeItemStatus, tvAutoReplySettingsModeItemName);
    }
    // Converts the remembered id into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
