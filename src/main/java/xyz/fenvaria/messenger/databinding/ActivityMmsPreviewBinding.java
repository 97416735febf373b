/*
 * Binds the activity_mms_preview layout to typed fields: a close image, a ViewPager2, two bottom
 * containers and a nested placeholder binding. inflate builds the layout without attaching it,
 * adds it to the parent if asked, and passes the root to bind. bind checks five children by id in
 * declaration order and either returns a binding holding all of them or throws an error naming the
 * first id that is missing. The placeholder is exposed as its own binding object, not as a raw
 * view.
 */
package xyz.fenvaria.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import views.ViewFinder;

import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.shared.databinding.ViewEditBannerPlaceholderBinding;

public final class ActivityMmsPreviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout adsBottomCardContainer;

  /**
   * A child binding wrapped around the view with id bottom_banner_pro_place_view. Reach that
   * view's inner children through this object, not through this class.
   */
  @NonNull
  public final ViewEditBannerPlaceholderBinding bottomBannerProPlaceView;

  @NonNull
  public final AppCompatImageView ivMmsPreviewClose;

  @NonNull
  public final LinearLayout viewAdBottomRootContainer;

  @NonNull
  public final ViewPager2 vpMmsPreviewModule;

  private ActivityMmsPreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout adsBottomCardContainer,
      @NonNull ViewEditBannerPlaceholderBinding bottomBannerProPlaceView,
      @NonNull AppCompatImageView ivMmsPreviewClose,
      @NonNull LinearLayout viewAdBottomRootContainer, @NonNull ViewPager2 vpMmsPreviewModule) {
    this.rootView = rootView;
    this.adsBottomCardContainer = adsBottomCardContainer;
    this.bottomBannerProPlaceView = bottomBannerProPlaceView;
    this.ivMmsPreviewClose = ivMmsPreviewClose;
    this.viewAdBottomRootContainer = viewAdBottomRootContainer;
    this.vpMmsPreviewModule = vpMmsPreviewModule;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMmsPreviewBinding bind(@NonNull View view) {
    // Holds the id of the lookup in progress, so the code after the labeled block can name
    // whichever view was missing.
    int id;
    missingId: {
      id = R.id.ads_bottom_card_container;
      FrameLayout adsBottomCardContainer = (FrameLayout) ViewFinder.findChildViewById(view, id);
      if (adsBottomCardContainer == null) {
        break missingId;
      }

      id = R.id.bottom_banner_pro_place_view;
      // Kept as a plain View because it is handed to the placeholder binding's bind below instead
      // of being stored directly.
      View bottomBannerProPlaceView = ViewFinder.findChildViewById(view, id);
      if (bottomBannerProPlaceView == null) {
        break missingId;
      }
      // Runs only after the null check has passed. Any exception from the nested bind propagates
      // from here unchanged, outside the missingId handling.
      ViewEditBannerPlaceholderBinding bottomBannerProPlaceView1 = ViewEditBannerPlaceholderBinding.bind(bottomBannerProPlaceView);

      id = R.id.iv_mms_preview_close;
      AppCompatImageView ivMmsPreviewClose = (AppCompatImageView) ViewFinder.findChildViewById(view, id);
      if (ivMmsPreviewClose == null) {
        break missingId;
      }

      id = R.id.view_ad_bottom_root_container;
      LinearLayout viewAdBottomRootContainer = (LinearLayout) ViewFinder.findChildViewById(view, id);
      if (viewAdBottomRootContainer == null) {
        break missingId;
      }

      id = R.id.vp_mms_preview_module;
      ViewPager2 vpMmsPreviewModule = (ViewPager2) ViewFinder.findChildViewById(view, id);
      if (vpMmsPreviewModule == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed. The root must be a RelativeLayout, or this
      // cast throws ClassCastException.
      return new ActivityMmsPreviewBinding((RelativeLayout) view, adsBottomCardContainer,
          bottomBannerProPlaceView1, ivMmsPreviewClose, viewAdBottomRootContainer,
          vpMmsPreviewModule);
    }
    // Converts the failing numeric id to its resource name, so the exception message names the
    // layout entry that is missing.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ActivityMmsPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no parent layout params and is not attached to
    // anything. The caller must place it, for example by passing it to setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMmsPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then calling addView yourself still applies the parent's
    // layout params. The return value stays the layout root, not the parent. attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_mms_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
