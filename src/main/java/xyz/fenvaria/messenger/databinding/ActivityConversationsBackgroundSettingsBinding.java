/*
 * Gives typed access to the root and ten children of the
 * activity_conversations_background_settings layout. One of them is an included layout, exposed as
 * its own LayoutConversationBgSettingPreviewBinding rather than as a View. inflate builds the tree
 * and passes its root to bind. bind resolves each id in order, binds the included layout as soon
 * as its root is found, and either returns a complete instance or throws naming the first missing
 * id.
 */
package xyz.fenvaria.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.R;

/**
 * Binding for activity_conversations_background_settings, whose root is a LinearLayout.
 */
public final class ActivityConversationsBackgroundSettingsBinding implements ViewBinding {
  /**
   * The LinearLayout bind received; getRoot returns this exact object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flConversationBackgroundSettingsImage;

  /**
   * Unlike the other fields this is a binding, not a view. Its views are reached through it, and
   * its own root is the view found under i_conversation_bg_setting_preview.
   */
  @NonNull
  public final LayoutConversationBgSettingPreviewBinding iConversationBgSettingPreview;

  @NonNull
  public final ImageView ivConversationBackgroundSettingsBack;

  @NonNull
  public final ImageView ivConversationBackgroundSettingsImage;

  @NonNull
  public final LinearLayout llConversationBackgroundSettingsImage;

  @NonNull
  public final LinearLayout llConversationBackgroundToolbar;

  @NonNull
  public final RecyclerView rvMessageBackgroundSettingsBg;

  @NonNull
  public final TextView tvConversationBackgroundSettingsReset;

  @NonNull
  public final TextView tvConversationBackgroundSettingsTitle;

  @NonNull
  public final TextView tvConversationBgApply;

  /**
   * Private: bind is the only caller, and it passes the nested binding already built for the
   * included layout.
   */
  private ActivityConversationsBackgroundSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flConversationBackgroundSettingsImage,
      @NonNull LayoutConversationBgSettingPreviewBinding iConversationBgSettingPreview,
      @NonNull ImageView ivConversationBackgroundSettingsBack,
      @NonNull ImageView ivConversationBackgroundSettingsImage,
      @NonNull LinearLayout llConversationBackgroundSettingsImage,
      @NonNull LinearLayout llConversationBackgroundToolbar,
      @NonNull RecyclerView rvMessageBackgroundSettingsBg,
      @NonNull TextView tvConversationBackgroundSettingsReset,
      @NonNull TextView tvConversationBackgroundSettingsTitle,
      @NonNull TextView tvConversationBgApply) {
    this.rootView = rootView;
    this.flConversationBackgroundSettingsImage = flConversationBackgroundSettingsImage;
    this.iConversationBgSettingPreview = iConversationBgSettingPreview;
    this.ivConversationBackgroundSettingsBack = ivConversationBackgroundSettingsBack;
    this.ivConversationBackgroundSettingsImage = ivConversationBackgroundSettingsImage;
    this.llConversationBackgroundSettingsImage = llConversationBackgroundSettingsImage;
    this.llConversationBackgroundToolbar = llConversationBackgroundToolbar;
    this.rvMessageBackgroundSettingsBg = rvMessageBackgroundSettingsBg;
    this.tvConversationBackgroundSettingsReset = tvConversationBackgroundSettingsReset;
    this.tvConversationBackgroundSettingsTitle = tvConversationBackgroundSettingsTitle;
    this.tvConversationBgApply = tvConversationBgApply;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConversationsBackgroundSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConversationsBackgroundSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's root rather than parent, which is the view
    // bind must receive; a requested attachment follows through addView, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_conversations_background_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConversationsBackgroundSettingsBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so any break leaves it holding the id that failed. For
    // example, if ll_conversation_background_toolbar is missing, the first five checks pass and
    // the message names that toolbar id.
    missingId: {
      id = R.id.fl_conversation_background_settings_image;
      FrameLayout flConversationBackgroundSettingsImage = ViewBindings.findChildViewById(rootView, id);
      if (flConversationBackgroundSettingsImage == null) {
        break missingId;
      }

      id = R.id.i_conversation_bg_setting_preview;
      // The included layout's root is found by the include's id and held as a plain View; only the
      // nested binding below gives it typed access.
      View iConversationBgSettingPreview = ViewBindings.findChildViewById(rootView, id);
      if (iConversationBgSettingPreview == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, and nothing here catches what it
      // throws. Any exception from it therefore ends this bind before later ids are checked, and
      // the message below is not reached.
      LayoutConversationBgSettingPreviewBinding binding_iConversationBgSettingPreview = LayoutConversationBgSettingPreviewBinding.bind(iConversationBgSettingPreview);

      id = R.id.iv_conversation_background_settings_back;
      ImageView ivConversationBackgroundSettingsBack = ViewBindings.findChildViewById(rootView, id);
      if (ivConversationBackgroundSettingsBack == null) {
        break missingId;
      }

      id = R.id.iv_conversation_background_settings_image;
      ImageView ivConversationBackgroundSettingsImage = ViewBindings.findChildViewById(rootView, id);
      if (ivConversationBackgroundSettingsImage == null) {
        break missingId;
      }

      id = R.id.ll_conversation_background_settings_image;
      LinearLayout llConversationBackgroundSettingsImage = ViewBindings.findChildViewById(rootView, id);
      if (llConversationBackgroundSettingsImage == null) {
        break missingId;
      }

      id = R.id.ll_conversation_background_toolbar;
      LinearLayout llConversationBackgroundToolbar = ViewBindings.findChildViewById(rootView, id);
      if (llConversationBackgroundToolbar == null) {
        break missingId;
      }

      id = R.id.rv_message_background_settings_bg;
      RecyclerView rvMessageBackgroundSettingsBg = ViewBindings.findChildViewById(rootView, id);
      if (rvMessageBackgroundSettingsBg == null) {
        break missingId;
      }

      id = R.id.tv_conversation_background_settings_reset;
      TextView tvConversationBackgroundSettingsReset = ViewBindings.findChildViewById(rootView, id);
      if (tvConversationBackgroundSettingsReset == null) {
        break missingId;
      }

      id = R.id.tv_conversation_background_settings_title;
      TextView tvConversationBackgroundSettingsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvConversationBackgroundSettingsTitle == null) {
        break missingId;
      }

      id = R.id.tv_conversation_bg_apply;
      TextView tvConversationBgApply = ViewBindings.findChildViewById(rootView, id);
      if (tvConversationBgApply == null) {
        break missingId;
      }

      // The nested binding, not the raw include view, goes to the constructor; the root must be a
      // LinearLayout or the cast throws ClassCastException.
      return new ActivityConversationsBackgroundSettingsBinding((LinearLayout) rootView, flConversationBackgroundSettingsImage, binding_iConversationBgSettingPreview, ivConversationBackgroundSettingsBack, ivConversationBackgroundSettingsImage, llConversationBackgroundSettingsImage, llConversationBackgroundToolbar, rvMessageBackgroundSettingsBg, tvConversationBackgroundSettingsReset, tvConversationBackgroundSettingsTitle, tvConversationBgApply);
    }
    // Only reached by a break from the block above; the resource name identifies the missing view
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
