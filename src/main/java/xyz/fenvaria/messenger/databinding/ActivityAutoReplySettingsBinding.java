/*
 * Inflates activity_auto_reply_settings and looks up its nineteen named child views by id, one at
 * a time in a fixed order. bind stops at the first view it can't find and throws a
 * NullPointerException naming that id's resource. When all are found, it passes them with the root
 * to the private constructor, so every public field of a returned binding is non-null. inflate
 * always inflates detached and adds the root to the parent afterwards only when asked.
 */
package xyz.fenvaria.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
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
 * Binding for activity_auto_reply_settings, whose root is a LinearLayout.
 */
public final class ActivityAutoReplySettingsBinding implements ViewBinding {
  /**
   * The inflated root itself, returned by getRoot; bind casts the passed view to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Public final fields for direct access, set once by the constructor and never reassigned.
   */
  @NonNull
  public final FrameLayout flAutoReplySettingsBottomCardContainer;

  @NonNull
  public final FrameLayout flAutoReplySettingsLoading;

  /**
   * The back and edit buttons are plain ImageViews; the binding sets no click listeners on them or
   * on any other view.
   */
  @NonNull
  public final ImageView ivAutoReplySettingsBack;

  @NonNull
  public final ImageView ivAutoReplySettingsEdit;

  @NonNull
  public final LinearLayout llAutoReplyAutoActiveDrivingMode;

  @NonNull
  public final LinearLayout llAutoReplySettingTopBar;

  @NonNull
  public final LinearLayout llAutoReplySettingsAdBottomContainer;

  @NonNull
  public final LinearLayout llAutoReplySettingsContactContainer;

  @NonNull
  public final LinearLayout llAutoReplySettingsEnabledContainer;

  @NonNull
  public final RecyclerView rvAutoReplySettingsMessage;

  @NonNull
  public final RecyclerView rvAutoReplySettingsMode;

  /**
   * Both switches are typed as CompoundButton, so the layout may use any subclass of it, such as a
   * switch or a checkbox, for these ids.
   */
  @NonNull
  public final CompoundButton swAutoReplySettingsContact;

  @NonNull
  public final CompoundButton swAutoReplySettingsStatus;

  @NonNull
  public final TextView tvAutoReplyAutoActiveModeStatus;

  @NonNull
  public final TextView tvAutoReplySettingsEdit;

  @NonNull
  public final TextView tvAutoReplySettingsHint;

  @NonNull
  public final TextView tvAutoReplySettingsMessage;

  @NonNull
  public final TextView tvAutoReplySettingsOther;

  @NonNull
  public final TextView tvAutoReplySettingsTitle;

  /**
   * Private: only bind creates a binding, and only after every lookup has succeeded.
   */
  private ActivityAutoReplySettingsBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flAutoReplySettingsBottomCardContainer,
      @NonNull FrameLayout flAutoReplySettingsLoading,
      @NonNull ImageView ivAutoReplySettingsBack,
      @NonNull ImageView ivAutoReplySettingsEdit,
      @NonNull LinearLayout llAutoReplyAutoActiveDrivingMode,
      @NonNull LinearLayout llAutoReplySettingTopBar,
      @NonNull LinearLayout llAutoReplySettingsAdBottomContainer,
      @NonNull LinearLayout llAutoReplySettingsContactContainer,
      @NonNull LinearLayout llAutoReplySettingsEnabledContainer,
      @NonNull RecyclerView rvAutoReplySettingsMessage,
      @NonNull RecyclerView rvAutoReplySettingsMode,
      @NonNull CompoundButton swAutoReplySettingsContact,
      @NonNull CompoundButton swAutoReplySettingsStatus,
      @NonNull TextView tvAutoReplyAutoActiveModeStatus,
      @NonNull TextView tvAutoReplySettingsEdit,
      @NonNull TextView tvAutoReplySettingsHint,
      @NonNull TextView tvAutoReplySettingsMessage,
      @NonNull TextView tvAutoReplySettingsOther,
      @NonNull TextView tvAutoReplySettingsTitle) {
    this.rootView = rootView;
    this.flAutoReplySettingsBottomCardContainer = flAutoReplySettingsBottomCardContainer;
    this.flAutoReplySettingsLoading = flAutoReplySettingsLoading;
    this.ivAutoReplySettingsBack = ivAutoReplySettingsBack;
    this.ivAutoReplySettingsEdit = ivAutoReplySettingsEdit;
    this.llAutoReplyAutoActiveDrivingMode = llAutoReplyAutoActiveDrivingMode;
    this.llAutoReplySettingTopBar = llAutoReplySettingTopBar;
    this.llAutoReplySettingsAdBottomContainer = llAutoReplySettingsAdBottomContainer;
    this.llAutoReplySettingsContactContainer = llAutoReplySettingsContactContainer;
    this.llAutoReplySettingsEnabledContainer = llAutoReplySettingsEnabledContainer;
    this.rvAutoReplySettingsMessage = rvAutoReplySettingsMessage;
    this.rvAutoReplySettingsMode = rvAutoReplySettingsMode;
    this.swAutoReplySettingsContact = swAutoReplySettingsContact;
    this.swAutoReplySettingsStatus = swAutoReplySettingsStatus;
    this.tvAutoReplyAutoActiveModeStatus = tvAutoReplyAutoActiveModeStatus;
    this.tvAutoReplySettingsEdit = tvAutoReplySettingsEdit;
    this.tvAutoReplySettingsHint = tvAutoReplySettingsHint;
    this.tvAutoReplySettingsMessage = tvAutoReplySettingsMessage;
    this.tvAutoReplySettingsOther = tvAutoReplySettingsOther;
    this.tvAutoReplySettingsTitle = tvAutoReplySettingsTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAutoReplySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout parameters from the XML aren't resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAutoReplySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root; passing
    // true would return the parent, and bind would then search from the wrong view.
    View root = inflater.inflate(R.layout.activity_auto_reply_settings, parent, false);
    if (attachToParent) {
      // Asking to attach with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    // Bound from the root just inflated, so after attaching, the fields still point into the view
    // that was added.
    return bind(root);
  }

  @NonNull
  public static ActivityAutoReplySettingsBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names exactly the view that was
    // missing.
    int id;
    // A labeled block: every failed lookup breaks out past the return, straight to the throw
    // below; only a run through all nineteen lookups returns.
    missingId: {
      id = R.id.fl_auto_reply_settings_bottom_card_container;
      // findChildViewById searches the root's descendants, not only its direct children, and
      // yields null when no view has the id.
      FrameLayout flAutoReplySettingsBottomCardContainer = ViewBindings.findChildViewById(rootView, id);
      // The order of lookups decides the report: if this frame and the title were both missing,
      // only this frame's id would be named.
      if (flAutoReplySettingsBottomCardContainer == null) {
        break missingId;
      }

      id = R.id.fl_auto_reply_settings_loading;
      FrameLayout flAutoReplySettingsLoading = ViewBindings.findChildViewById(rootView, id);
      if (flAutoReplySettingsLoading == null) {
        break missingId;
      }

      // The view must also have the declared type: a view with this id that isn't an ImageView
      // fails with a ClassCastException, not the missing-id error.
      id = R.id.iv_auto_reply_settings_back;
      ImageView ivAutoReplySettingsBack = ViewBindings.findChildViewById(rootView, id);
      if (ivAutoReplySettingsBack == null) {
        break missingId;
      }

      id = R.id.iv_auto_reply_settings_edit;
      ImageView ivAutoReplySettingsEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivAutoReplySettingsEdit == null) {
        break missingId;
      }

      id = R.id.ll_auto_reply_auto_active_driving_mode;
      LinearLayout llAutoReplyAutoActiveDrivingMode = ViewBindings.findChildViewById(rootView, id);
      if (llAutoReplyAutoActiveDrivingMode == null) {
        break missingId;
      }

      id = R.id.ll_auto_reply_setting_top_bar;
      LinearLayout llAutoReplySettingTopBar = ViewBindings.findChildViewById(rootView, id);
      if (llAutoReplySettingTopBar == null) {
        break missingId;
      }

      id = R.id.ll_auto_reply_settings_ad_bottom_container;
      LinearLayout llAutoReplySettingsAdBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (llAutoReplySettingsAdBottomContainer == null) {
        break missingId;
      }

      id = R.id.ll_auto_reply_settings_contact_container;
      LinearLayout llAutoReplySettingsContactContainer = ViewBindings.findChildViewById(rootView, id);
      if (llAutoReplySettingsContactContainer == null) {
        break missingId;
      }

      id = R.id.ll_auto_reply_settings_enabled_container;
      LinearLayout llAutoReplySettingsEnabledContainer = ViewBindings.findChildViewById(rootView, id);
      if (llAutoReplySettingsEnabledContainer == null) {
        break missingId;
      }

      // Both lists are found as bare RecyclerViews; the binding sets no adapter or layout manager
      // on them.
      id = R.id.rv_auto_reply_settings_message;
      RecyclerView rvAutoReplySettingsMessage = ViewBindings.findChildViewById(rootView, id);
      if (rvAutoReplySettingsMessage == null) {
        break missingId;
      }

      id = R.id.rv_auto_reply_settings_mode;
      RecyclerView rvAutoReplySettingsMode = ViewBindings.findChildViewById(rootView, id);
      if (rvAutoReplySettingsMode == null) {
        break missingId;
      }

      // The lookups run in the alphabetical order of the ids: frames, images, linear layouts,
      // lists, then these switches and the text views.
      id = R.id.sw_auto_reply_settings_contact;
      CompoundButton swAutoReplySettingsContact = ViewBindings.findChildViewById(rootView, id);
      if (swAutoReplySettingsContact == null) {
        break missingId;
      }

      id = R.id.sw_auto_reply_settings_status;
      CompoundButton swAutoReplySettingsStatus = ViewBindings.findChildViewById(rootView, id);
      if (swAutoReplySettingsStatus == null) {
        break missingId;
      }

      id = R.id.tv_auto_reply_auto_active_mode_status;
      TextView tvAutoReplyAutoActiveModeStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoReplyAutoActiveModeStatus == null) {
        break missingId;
      }

      id = R.id.tv_auto_reply_settings_edit;
      TextView tvAutoReplySettingsEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoReplySettingsEdit == null) {
        break missingId;
      }

      id = R.id.tv_auto_reply_settings_hint;
      TextView tvAutoReplySettingsHint = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoReplySettingsHint == null) {
        break missingId;
      }

      id = R.id.tv_auto_reply_settings_message;
      TextView tvAutoReplySettingsMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoReplySettingsMessage == null) {
        break missingId;
      }

      id = R.id.tv_auto_reply_settings_other;
      TextView tvAutoReplySettingsOther = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoReplySettingsOther == null) {
        break missingId;
      }

      // The title is the last lookup; reaching the return below means all nineteen views were
      // found.
      id = R.id.tv_auto_reply_settings_title;
      TextView tvAutoReplySettingsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoReplySettingsTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout without a check, so binding a root of another type throws
      // a ClassCastException.
      return new ActivityAutoReplySettingsBinding((LinearLayout) rootView, flAutoReplySettingsBottomCardContainer, flAutoReplySettingsLoading, ivAutoReplySettingsBack, ivAutoReplySettingsEdit, llAutoReplyAutoActiveDrivingMode, llAutoReplySettingTopBar, llAutoReplySettingsAdBottomContainer, llAutoReplySettingsContactContainer, llAutoReplySettingsEnabledContainer, rvAutoReplySettingsMessage, rvAutoReplySettingsMode, swAutoReplySettingsContact, swAutoReplySettingsStatus, tvAutoReplyAutoActiveModeStatus, tvAutoReplySettingsEdit, tvAutoReplySettingsHint, tvAutoReplySettingsMessage, tvAutoReplySettingsOther, tvAutoReplySettingsTitle);
    }
    // getResourceName gives the full package:type/entry name, ending for example in
    // id/tv_auto_reply_settings_title, so the message shows which id failed.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks an id always ends in this exception; bind never returns a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
