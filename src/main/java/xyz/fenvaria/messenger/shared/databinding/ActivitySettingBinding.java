/*
 * Holds typed references to the views of the activity_setting layout, so callers can reach them
 * without repeated lookups. An instance comes from inflate, which builds the layout and passes its
 * root to bind, or from bind called directly on a layout that is already inflated. bind resolves
 * ten required views in a fixed order and stops at the first one it cannot find. Two of those
 * views, the banner placeholder and the sync-data view, are wrapped in nested bindings instead of
 * being stored as plain views. All fields are final, so an instance does not change after bind
 * builds it.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;

/**
 * Immutable holder whose only entry points are the static inflate and bind factories, since the
 * constructor is private.
 */
public final class ActivitySettingBinding {
  /**
   * The layout root, kept private and reached through getRoot. bind casts it to RelativeLayout, so
   * a root of any other type fails there with a ClassCastException, and only after all lookups
   * have succeeded.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout adsBottomCardContainer;

  /**
   * A nested binding rather than a raw View, built by ViewEditBannerPlaceholderBinding.bind on the
   * view found under bottom_banner_pro_place_view.
   */
  @NonNull
  public final ViewEditBannerPlaceholderBinding bottomBannerProPlaceView;

  @NonNull
  public final View dividingLine;

  @NonNull
  public final AppCompatImageView ivSettingIcon;

  @NonNull
  public final LinearLayout llSettingBottomContainer;

  @NonNull
  public final LinearLayout llTopContainer;

  @NonNull
  public final FrameLayout settingsContent;

  @NonNull
  public final AppCompatTextView tvSettingTitle;

  @NonNull
  public final LinearLayout viewAdBottomRootContainer;

  /**
   * Also a nested binding, built by ViewSyncDataBinding.bind from the view found under
   * view_sync_data.
   */
  @NonNull
  public final ViewSyncDataBinding viewSyncData;

  private ActivitySettingBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout adsBottomCardContainer,
      @NonNull ViewEditBannerPlaceholderBinding bottomBannerProPlaceView,
      @NonNull View dividingLine, @NonNull AppCompatImageView ivSettingIcon,
      @NonNull LinearLayout llSettingBottomContainer, @NonNull LinearLayout llTopContainer,
      @NonNull FrameLayout settingsContent, @NonNull AppCompatTextView tvSettingTitle,
      @NonNull LinearLayout viewAdBottomRootContainer, @NonNull ViewSyncDataBinding viewSyncData) {
    this.rootView = rootView;
    this.adsBottomCardContainer = adsBottomCardContainer;
    this.bottomBannerProPlaceView = bottomBannerProPlaceView;
    this.dividingLine = dividingLine;
    this.ivSettingIcon = ivSettingIcon;
    this.llSettingBottomContainer = llSettingBottomContainer;
    this.llTopContainer = llTopContainer;
    this.settingsContent = settingsContent;
    this.tvSettingTitle = tvSettingTitle;
    this.viewAdBottomRootContainer = viewAdBottomRootContainer;
    this.viewSyncData = viewSyncData;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout params from a parent and is left detached.
   */
  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent with attachToRoot false lets LayoutInflater build layout params from the parent
   * while still returning the layout's own root. Adding it by hand afterwards means bind always
   * receives that root and never the parent. When attachToParent is true, parent must be non-null
   * or addView throws a NullPointerException.
   */
  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // Each step assigns the id it is about to look up before the lookup, so after a break this
    // variable still names the view that was missing.
    int id;
    // Any null lookup breaks out of this labelled block to the exception below, and the remaining
    // lookups are skipped. Only a pass in which every lookup succeeds reaches the return. For
    // example, if dividing_line is absent, the adsBottomCardContainer and banner lookups succeed,
    // id is left at R.id.dividing_line, and the message names that id.
    missingId: {
      id = R.id.ads_bottom_card_container;
      FrameLayout adsBottomCardContainer = ViewFinder.findChildViewById(rootView, id);
      if (adsBottomCardContainer == null) {
        break missingId;
      }

      id = R.id.bottom_banner_pro_place_view;
      View bottomBannerProPlaceView = ViewFinder.findChildViewById(rootView, id);
      if (bottomBannerProPlaceView == null) {
        break missingId;
      }
      // The nested binding is created as soon as its view is found, before the later lookups run.
      ViewEditBannerPlaceholderBinding bindingBottomBannerProPlaceView = ViewEditBannerPlaceholderBinding.bind(bottomBannerProPlaceView);

      id = R.id.dividing_line;
      View dividingLine = ViewFinder.findChildViewById(rootView, id);
      if (dividingLine == null) {
        break missingId;
      }

      id = R.id.iv_setting_icon;
      AppCompatImageView ivSettingIcon = ViewFinder.findChildViewById(rootView, id);
      if (ivSettingIcon == null) {
        break missingId;
      }

      id = R.id.ll_setting_bottom_container;
      LinearLayout llSettingBottomContainer = ViewFinder.findChildViewById(rootView, id);
      if (llSettingBottomContainer == null) {
        break missingId;
      }

      id = R.id.ll_top_container;
      LinearLayout llTopContainer = ViewFinder.findChildViewById(rootView, id);
      if (llTopContainer == null) {
        break missingId;
      }

      id = R.id.settings_content;
      FrameLayout settingsContent = ViewFinder.findChildViewById(rootView, id);
      if (settingsContent == null) {
        break missingId;
      }

      id = R.id.tv_setting_title;
      AppCompatTextView tvSettingTitle = ViewFinder.findChildViewById(rootView, id);
      if (tvSettingTitle == null) {
        break missingId;
      }

      id = R.id.view_ad_bottom_root_container;
      LinearLayout viewAdBottomRootContainer = ViewFinder.findChildViewById(rootView, id);
      if (viewAdBottomRootContainer == null) {
        break missingId;
      }

      id = R.id.view_sync_data;
      View viewSyncData = ViewFinder.findChildViewById(rootView, id);
      if (viewSyncData == null) {
        break missingId;
      }
      ViewSyncDataBinding bindingViewSyncData = ViewSyncDataBinding.bind(viewSyncData);

      // The root is cast only here, after all ten lookups have succeeded.
      return new ActivitySettingBinding((RelativeLayout) rootView, adsBottomCardContainer,
          bindingBottomBannerProPlaceView, dividingLine, ivSettingIcon, llSettingBottomContainer,
          llTopContainer, settingsContent, tvSettingTitle, viewAdBottomRootContainer,
          bindingViewSyncData);
    }
    // getResources().getResourceName turns the int id into its full resource name, in the form
    // package:id/entry, so the message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing required view is reported as a NullPointerException carrying that name, not as a
    // null return.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
