/*
 * Binds the conversation background preview, a FrameLayout root holding a background image and two
 * text views, send and to. inflate loads layout_conversation_bg_setting_preview and calls bind.
 * bind confirms each child exists in a fixed order before constructing the binding. Unlike the row
 * bindings, getRoot returns a FrameLayout, and bind casts to that type.
 */
package xyz.fenvaria.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.R;

/**
 * Binding for layout_conversation_bg_setting_preview, whose root is a FrameLayout.
 */
public final class LayoutConversationBgSettingPreviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivConversationBackgroundSettingsBg;

  @NonNull
  public final TextView tvConversationBackgroundSettingsSend;

  @NonNull
  public final TextView tvConversationBackgroundSettingsTo;

  private LayoutConversationBgSettingPreviewBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivConversationBackgroundSettingsBg,
      @NonNull TextView tvConversationBackgroundSettingsSend,
      @NonNull TextView tvConversationBackgroundSettingsTo) {
    this.rootView = rootView;
    this.ivConversationBackgroundSettingsBg = ivConversationBackgroundSettingsBg;
    this.tvConversationBackgroundSettingsSend = tvConversationBackgroundSettingsSend;
    this.tvConversationBackgroundSettingsTo = tvConversationBackgroundSettingsTo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutConversationBgSettingPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutConversationBgSettingPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false so the parent only shapes the root's layout params; attaching is the
    // explicit addView below, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_conversation_bg_setting_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutConversationBgSettingPreviewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go background, send, to. A null result breaks out with id still on that view, so the
    // message names the earliest missing one; for example, send is reported over to when both are
    // absent.
    missingId: {
      id = R.id.iv_conversation_background_settings_bg;
      ImageView ivConversationBackgroundSettingsBg = ViewBindings.findChildViewById(rootView, id);
      if (ivConversationBackgroundSettingsBg == null) {
        break missingId;
      }

      id = R.id.tv_conversation_background_settings_send;
      TextView tvConversationBackgroundSettingsSend = ViewBindings.findChildViewById(rootView, id);
      if (tvConversationBackgroundSettingsSend == null) {
        break missingId;
      }

      id = R.id.tv_conversation_background_settings_to;
      TextView tvConversationBackgroundSettingsTo = ViewBindings.findChildViewById(rootView, id);
      if (tvConversationBackgroundSettingsTo == null) {
        break missingId;
      }

      // The cast is to FrameLayout here, so a root of another type fails with ClassCastException.
      return new LayoutConversationBgSettingPreviewBinding((FrameLayout) rootView, ivConversationBackgroundSettingsBg, tvConversationBackgroundSettingsSend, tvConversationBackgroundSettingsTo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
