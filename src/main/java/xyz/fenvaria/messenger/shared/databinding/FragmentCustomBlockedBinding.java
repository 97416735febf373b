/*
 * Binds the fragment_custom_blocked layout, a RelativeLayout root, to typed references. It covers
 * a toolbar with a back icon and title, two contact and keyword header containers with their
 * labels and underline views, a ViewPager2 and bottom ad containers. inflate creates the tree and
 * passes the root to bind. bind requires all fourteen children and stops at the first one missing.
 * The view at bottom_banner_pro_place_view is kept as a ViewEditBannerPlaceholderBinding rather
 * than as a raw view.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import xyz.fenvaria.messenger.shared.R;

public final class FragmentCustomBlockedBinding implements ViewBinding {
  /**
   * Unlike the LinearLayout roots of the other layouts here, this root is a RelativeLayout, and
   * bind's cast fails for any other root type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout adsBottomCardContainer;

  /**
   * A nested binding built from the placeholder view; the placeholder's own children are reached
   * through it.
   */
  @NonNull
  public final ViewEditBannerPlaceholderBinding bottomBannerProPlaceView;

  @NonNull
  public final AppCompatImageView ivCustomBlockBack;

  @NonNull
  public final LinearLayout llBlockContactContainer;

  @NonNull
  public final LinearLayout llBlockKeywordContainer;

  @NonNull
  public final LinearLayout llBlockTopContainer;

  @NonNull
  public final LinearLayout llCustomBlockToolbar;

  @NonNull
  public final TextView tvBlockContact;

  @NonNull
  public final TextView tvBlockKeyword;

  @NonNull
  public final AppCompatTextView tvCustomBlockTitle;

  @NonNull
  public final LinearLayout viewAdBottomRootContainer;

  /**
   * Typed only as View, so whatever widget class sits at this id in the layout is accepted.
   */
  @NonNull
  public final View viewBlockContactBottomLine;

  @NonNull
  public final View viewBlockKeywordsBottomLine;

  /**
   * The last view bind looks up; if every earlier view is present but this one is absent, the
   * error names vp_block.
   */
  @NonNull
  public final ViewPager2 vpBlock;

  private FragmentCustomBlockedBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout adsBottomCardContainer,
      @NonNull ViewEditBannerPlaceholderBinding bottomBannerProPlaceView,
      @NonNull AppCompatImageView ivCustomBlockBack,
      @NonNull LinearLayout llBlockContactContainer, @NonNull LinearLayout llBlockKeywordContainer,
      @NonNull LinearLayout llBlockTopContainer, @NonNull LinearLayout llCustomBlockToolbar,
      @NonNull TextView tvBlockContact, @NonNull TextView tvBlockKeyword,
      @NonNull AppCompatTextView tvCustomBlockTitle, @NonNull LinearLayout viewAdBottomRootContainer,
      @NonNull View viewBlockContactBottomLine, @NonNull View viewBlockKeywordsBottomLine,
      @NonNull ViewPager2 vpBlock) {
    this.rootView = rootView;
    this.adsBottomCardContainer = adsBottomCardContainer;
    this.bottomBannerProPlaceView = bottomBannerProPlaceView;
    this.ivCustomBlockBack = ivCustomBlockBack;
    this.llBlockContactContainer = llBlockContactContainer;
    this.llBlockKeywordContainer = llBlockKeywordContainer;
    this.llBlockTopContainer = llBlockTopContainer;
    this.llCustomBlockToolbar = llCustomBlockToolbar;
    this.tvBlockContact = tvBlockContact;
    this.tvBlockKeyword = tvBlockKeyword;
    this.tvCustomBlockTitle = tvCustomBlockTitle;
    this.viewAdBottomRootContainer = viewAdBottomRootContainer;
    this.viewBlockContactBottomLine = viewBlockContactBottomLine;
    this.viewBlockKeywordsBottomLine = viewBlockKeywordsBottomLine;
    this.vpBlock = vpBlock;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomBlockedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomBlockedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is given false for attaching, and parent only for its layout params; attaching
    // is done by the addView call below, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_custom_blocked, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomBlockedBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and store each id before checking it, so a break leaves id set to
    // the first missing view; the code after the block turns it into the error message.
    missingId: {
      id = R.id.ads_bottom_card_container;
      FrameLayout adsBottomCardContainer = ViewBindings.findChildViewById(rootView, id);
      if (adsBottomCardContainer == null) {
        break missingId;
      }

      id = R.id.bottom_banner_pro_place_view;
      // Held only long enough to build the nested binding on the next step, so it is not passed to
      // the constructor.
      View bottomBannerProPlaceView = ViewBindings.findChildViewById(rootView, id);
      if (bottomBannerProPlaceView == null) {
        break missingId;
      }
      // The nested bind runs before the twelve lookups that follow, so a failure inside it
      // surfaces before those ids are checked.
      ViewEditBannerPlaceholderBinding binding_bottomBannerProPlaceView = ViewEditBannerPlaceholderBinding.bind(bottomBannerProPlaceView);

      id = R.id.iv_custom_block_back;
      AppCompatImageView ivCustomBlockBack = ViewBindings.findChildViewById(rootView, id);
      if (ivCustomBlockBack == null) {
        break missingId;
      }

      id = R.id.ll_block_contact_container;
      LinearLayout llBlockContactContainer = ViewBindings.findChildViewById(rootView, id);
      if (llBlockContactContainer == null) {
        break missingId;
      }

      id = R.id.ll_block_keyword_container;
      LinearLayout llBlockKeywordContainer = ViewBindings.findChildViewById(rootView, id);
      if (llBlockKeywordContainer == null) {
        break missingId;
      }

      id = R.id.ll_block_top_container;
      LinearLayout llBlockTopContainer = ViewBindings.findChildViewById(rootView, id);
      if (llBlockTopContainer == null) {
        break missingId;
      }

      id = R.id.ll_custom_block_toolbar;
      LinearLayout llCustomBlockToolbar = ViewBindings.findChildViewById(rootView, id);
      if (llCustomBlockToolbar == null) {
        break missingId;
      }

      id = R.id.tv_block_contact;
      TextView tvBlockContact = ViewBindings.findChildViewById(rootView, id);
      if (tvBlockContact == null) {
        break missingId;
      }

      id = R.id.tv_block_keyword;
      TextView tvBlockKeyword = ViewBindings.findChildViewById(rootView, id);
      if (tvBlockKeyword == null) {
        break missingId;
      }

      id = R.id.tv_custom_block_title;
      AppCompatTextView tvCustomBlockTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomBlockTitle == null) {
        break missingId;
      }

      id = R.id.view_ad_bottom_root_container;
      LinearLayout viewAdBottomRootContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewAdBottomRootContainer == null) {
        break missingId;
      }

      // The two underline views are looked up as plain View, so the lookup accepts any widget
      // class at these ids.
      id = R.id.view_block_contact_bottom_line;
      View viewBlockContactBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (viewBlockContactBottomLine == null) {
        break missingId;
      }

      id = R.id.view_block_keywords_bottom_line;
      View viewBlockKeywordsBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (viewBlockKeywordsBottomLine == null) {
        break missingId;
      }

      id = R.id.vp_block;
      ViewPager2 vpBlock = ViewBindings.findChildViewById(rootView, id);
      if (vpBlock == null) {
        break missingId;
      }

      // Built only after all fourteen lookups succeed; the order of the arguments must match the
      // constructor's parameter list exactly.
      return new FragmentCustomBlockedBinding((RelativeLayout) rootView, adsBottomCardContainer,
          binding_bottomBannerProPlaceView, ivCustomBlockBack, llBlockContactContainer,
          llBlockKeywordContainer, llBlockTopContainer, llCustomBlockToolbar, tvBlockContact,
          tvBlockKeyword, tvCustomBlockTitle, viewAdBottomRootContainer, viewBlockContactBottomLine,
          viewBlockKeywordsBottomLine, vpBlock);
    }
    // The resource name comes from the id left by the failed lookup; for a missing vp_block the
    // message ends with its package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
