/*
 * Binds the activity_sticker_list layout, whose LinearLayout root holds a top bar with a back
 * image and title, a TabLayout and a ViewPager2. inflate builds the view tree and passes its root
 * to bind. bind finds the five views in declaration order and throws as soon as one is missing.
 * The resulting instance simply exposes those references and holds no other state.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;

public final class ActivityStickerListBinding {
  /**
   * Unlike the RelativeLayout roots of the start and setting bindings, this root is a
   * LinearLayout, and bind casts to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivStickerListBack;

  @NonNull
  public final LinearLayout llStickerListTopBar;

  /**
   * The tabs and the pager below are only referenced here. Linking them to each other is up to the
   * caller.
   */
  @NonNull
  public final TabLayout tlStickerListModule;

  @NonNull
  public final AppCompatTextView tvStickerListTitle;

  @NonNull
  public final ViewPager2 vpStickerListModule;

  private ActivityStickerListBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivStickerListBack, @NonNull LinearLayout llStickerListTopBar,
      @NonNull TabLayout tlStickerListModule, @NonNull AppCompatTextView tvStickerListTitle,
      @NonNull ViewPager2 vpStickerListModule) {
    this.rootView = rootView;
    this.ivStickerListBack = ivStickerListBack;
    this.llStickerListTopBar = llStickerListTopBar;
    this.tlStickerListModule = tlStickerListModule;
    this.tvStickerListTitle = tvStickerListTitle;
    this.vpStickerListModule = vpStickerListModule;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStickerListBinding inflate(@NonNull LayoutInflater inflater) {
    // The no-parent form leaves the root without parent layout params and unattached.
    return inflate(inflater, null, false);
  }

  /**
   * Inflation gets parent for its layout params but attachToRoot false, so the returned root is
   * the layout itself. When attachToParent is true, addView then needs a non-null parent.
   */
  @NonNull
  public static ActivityStickerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_sticker_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStickerListBinding bind(@NonNull View rootView) {
    // Each step stores its id before the lookup, so the exception below reports the first view
    // that could not be found.
    int id;
    // Any null lookup exits the labelled block, and later ids are not checked. For example, a
    // layout without vp_sticker_list_module passes four lookups and then fails on the fifth, with
    // id equal to R.id.vp_sticker_list_module.
    missingId: {
      id = R.id.iv_sticker_list_back;
      AppCompatImageView ivStickerListBack = ViewFinder.findChildViewById(rootView, id);
      if (ivStickerListBack == null) {
        break missingId;
      }

      id = R.id.ll_sticker_list_top_bar;
      LinearLayout llStickerListTopBar = ViewFinder.findChildViewById(rootView, id);
      if (llStickerListTopBar == null) {
        break missingId;
      }

      id = R.id.tl_sticker_list_module;
      TabLayout tlStickerListModule = ViewFinder.findChildViewById(rootView, id);
      if (tlStickerListModule == null) {
        break missingId;
      }

      id = R.id.tv_sticker_list_title;
      AppCompatTextView tvStickerListTitle = ViewFinder.findChildViewById(rootView, id);
      if (tvStickerListTitle == null) {
        break missingId;
      }

      id = R.id.vp_sticker_list_module;
      ViewPager2 vpStickerListModule = ViewFinder.findChildViewById(rootView, id);
      if (vpStickerListModule == null) {
        break missingId;
      }

      // Reached only after all five lookups return views. The cast requires a LinearLayout root.
      return new ActivityStickerListBinding((LinearLayout) rootView, ivStickerListBack,
          llStickerListTopBar, tlStickerListModule, tvStickerListTitle, vpStickerListModule);
    }
    // getResourceName gives the full name of the recorded id, and a missing view surfaces as a
    // NullPointerException with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
