/*
 * Binds the views of the fragment_search layout, rooted in a LinearLayout, into one object of
 * twenty-three final fields. Inflation goes through the inflate overloads, which call bind, and
 * bind also accepts a tree inflated elsewhere. One field is itself a
 * ViewEditBannerPlaceholderBinding built from an included view. Binding this layout therefore also
 * binds that nested one, and a failure there comes out of this bind. Every other child is looked
 * up by ID one after another, and the first one missing stops the process with a
 * NullPointerException naming its resource.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.chip.ChipGroup;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;

public final class FragmentSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the nested binding that ViewEditBannerPlaceholderBinding.bind built from the view under
   * bottom_banner_pro_place_view, rather than that view itself. Children of that view are reached
   * through this field.
   */
  @NonNull
  public final ViewEditBannerPlaceholderBinding bottomBannerProPlaceView;

  @NonNull
  public final ChipGroup chipGroup;

  @NonNull
  public final FrameLayout flSearchBottomCardContainer;

  @NonNull
  public final AppCompatImageView ivSearchBack;

  @NonNull
  public final ImageView ivSearchEmptyIcon;

  @NonNull
  public final AppCompatImageView ivSearchIcon;

  @NonNull
  public final AppCompatImageView ivSearchInputClear;

  @NonNull
  public final LinearLayout llContact;

  @NonNull
  public final LinearLayout llSearchAdBottomContainer;

  @NonNull
  public final LinearLayout llSearchContent;

  @NonNull
  public final LinearLayout llSearchTopBar;

  @NonNull
  public final RecyclerView recyclerContact;

  @NonNull
  public final RelativeLayout rlSearchContainer;

  @NonNull
  public final RelativeLayout rlSearchEmptyView;

  @NonNull
  public final RecyclerView rvSearchCategory;

  @NonNull
  public final RecyclerView searchContent;

  @NonNull
  public final RecyclerView searchMediaContent;

  @NonNull
  public final EditText searchView;

  @NonNull
  public final TextView tvSearchCategoryTitle;

  @NonNull
  public final TextView tvSearchEmptyDescription;

  @NonNull
  public final TextView tvSearchInput;

  @NonNull
  public final TextView tvSearchNoRecentContact;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View vSearchAdsBottomCardPadding;

  /**
   * Private, so instances come only from bind, which checks every argument for null before calling
   * it.
   */
  private FragmentSearchBinding(@NonNull LinearLayout rootView,
      @NonNull ViewEditBannerPlaceholderBinding bottomBannerProPlaceView,
      @NonNull ChipGroup chipGroup, @NonNull FrameLayout flSearchBottomCardContainer,
      @NonNull AppCompatImageView ivSearchBack, @NonNull ImageView ivSearchEmptyIcon,
      @NonNull AppCompatImageView ivSearchIcon, @NonNull AppCompatImageView ivSearchInputClear,
      @NonNull LinearLayout llContact, @NonNull LinearLayout llSearchAdBottomContainer,
      @NonNull LinearLayout llSearchContent, @NonNull LinearLayout llSearchTopBar,
      @NonNull RecyclerView recyclerContact, @NonNull RelativeLayout rlSearchContainer,
      @NonNull RelativeLayout rlSearchEmptyView, @NonNull RecyclerView rvSearchCategory,
      @NonNull RecyclerView searchContent, @NonNull RecyclerView searchMediaContent,
      @NonNull EditText searchView, @NonNull TextView tvSearchCategoryTitle,
      @NonNull TextView tvSearchEmptyDescription, @NonNull TextView tvSearchInput,
      @NonNull TextView tvSearchNoRecentContact, @NonNull View vSearchAdsBottomCardPadding) {
    this.rootView = rootView;
    this.bottomBannerProPlaceView = bottomBannerProPlaceView;
    this.chipGroup = chipGroup;
    this.flSearchBottomCardContainer = flSearchBottomCardContainer;
    this.ivSearchBack = ivSearchBack;
    this.ivSearchEmptyIcon = ivSearchEmptyIcon;
    this.ivSearchIcon = ivSearchIcon;
    this.ivSearchInputClear = ivSearchInputClear;
    this.llContact = llContact;
    this.llSearchAdBottomContainer = llSearchAdBottomContainer;
    this.llSearchContent = llSearchContent;
    this.llSearchTopBar = llSearchTopBar;
    this.recyclerContact = recyclerContact;
    this.rlSearchContainer = rlSearchContainer;
    this.rlSearchEmptyView = rlSearchEmptyView;
    this.rvSearchCategory = rvSearchCategory;
    this.searchContent = searchContent;
    this.searchMediaContent = searchMediaContent;
    this.searchView = searchView;
    this.tvSearchCategoryTitle = tvSearchCategoryTitle;
    this.tvSearchEmptyDescription = tvSearchEmptyDescription;
    this.tvSearchInput = tvSearchInput;
    this.tvSearchNoRecentContact = tvSearchNoRecentContact;
    this.vSearchAdsBottomCardPadding = vSearchAdsBottomCardPadding;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params until it is added to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and attaching is done by addView below. With
    // attachToParent true, a null parent therefore throws a NullPointerException there.
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its resource name.
    int id;
    // Each step sets id before its lookup, so after a break id names the view that was not found.
    // Lookups run in constructor-parameter order: with both search_view and tv_search_input
    // missing, the message names search_view.
    missingId: {
      id = R.id.bottom_banner_pro_place_view;
      // The included view is fetched as a plain View because it is wrapped in its own binding just
      // below, not stored directly.
      View bottomBannerProPlaceView = ViewFinder.findChildViewById(rootView, id);
      if (bottomBannerProPlaceView == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, and nothing here catches what it
      // throws. Its exception therefore ends this method even if views checked later are also
      // missing, and no message from this method is produced.
      ViewEditBannerPlaceholderBinding binding_bottomBannerProPlaceView = ViewEditBannerPlaceholderBinding.bind(bottomBannerProPlaceView);

      id = R.id.chip_group;
      ChipGroup chipGroup = ViewFinder.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      id = R.id.fl_search_bottom_card_container;
      FrameLayout flSearchBottomCardContainer = ViewFinder.findChildViewById(rootView, id);
      if (flSearchBottomCardContainer == null) {
        break missingId;
      }

      id = R.id.iv_search_back;
      AppCompatImageView ivSearchBack = ViewFinder.findChildViewById(rootView, id);
      if (ivSearchBack == null) {
        break missingId;
      }

      id = R.id.iv_search_empty_icon;
      ImageView ivSearchEmptyIcon = ViewFinder.findChildViewById(rootView, id);
      if (ivSearchEmptyIcon == null) {
        break missingId;
      }

      id = R.id.iv_search_icon;
      AppCompatImageView ivSearchIcon = ViewFinder.findChildViewById(rootView, id);
      if (ivSearchIcon == null) {
        break missingId;
      }

      id = R.id.iv_search_input_clear;
      AppCompatImageView ivSearchInputClear = ViewFinder.findChildViewById(rootView, id);
      if (ivSearchInputClear == null) {
        break missingId;
      }

      id = R.id.ll_contact;
      LinearLayout llContact = ViewFinder.findChildViewById(rootView, id);
      if (llContact == null) {
        break missingId;
      }

      id = R.id.ll_search_ad_bottom_container;
      LinearLayout llSearchAdBottomContainer = ViewFinder.findChildViewById(rootView, id);
      if (llSearchAdBottomContainer == null) {
        break missingId;
      }

      id = R.id.ll_search_content;
      LinearLayout llSearchContent = ViewFinder.findChildViewById(rootView, id);
      if (llSearchContent == null) {
        break missingId;
      }

      id = R.id.ll_search_top_bar;
      LinearLayout llSearchTopBar = ViewFinder.findChildViewById(rootView, id);
      if (llSearchTopBar == null) {
        break missingId;
      }

      id = R.id.recycler_contact;
      RecyclerView recyclerContact = ViewFinder.findChildViewById(rootView, id);
      if (recyclerContact == null) {
        break missingId;
      }

      id = R.id.rl_search_container;
      RelativeLayout rlSearchContainer = ViewFinder.findChildViewById(rootView, id);
      if (rlSearchContainer == null) {
        break missingId;
      }

      id = R.id.rl_search_empty_view;
      RelativeLayout rlSearchEmptyView = ViewFinder.findChildViewById(rootView, id);
      if (rlSearchEmptyView == null) {
        break missingId;
      }

      id = R.id.rv_search_category;
      RecyclerView rvSearchCategory = ViewFinder.findChildViewById(rootView, id);
      if (rvSearchCategory == null) {
        break missingId;
      }

      id = R.id.search_content;
      RecyclerView searchContent = ViewFinder.findChildViewById(rootView, id);
      if (searchContent == null) {
        break missingId;
      }

      id = R.id.search_media_content;
      RecyclerView searchMediaContent = ViewFinder.findChildViewById(rootView, id);
      if (searchMediaContent == null) {
        break missingId;
      }

      id = R.id.search_view;
      EditText searchView = ViewFinder.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.tv_search_category_title;
      TextView tvSearchCategoryTitle = ViewFinder.findChildViewById(rootView, id);
      if (tvSearchCategoryTitle == null) {
        break missingId;
      }

      id = R.id.tv_search_empty_description;
      TextView tvSearchEmptyDescription = ViewFinder.findChildViewById(rootView, id);
      if (tvSearchEmptyDescription == null) {
        break missingId;
      }

      id = R.id.tv_search_input;
      TextView tvSearchInput = ViewFinder.findChildViewById(rootView, id);
      if (tvSearchInput == null) {
        break missingId;
      }

      id = R.id.tv_search_no_recent_contact;
      TextView tvSearchNoRecentContact = ViewFinder.findChildViewById(rootView, id);
      if (tvSearchNoRecentContact == null) {
        break missingId;
      }

      id = R.id.v_search_ads_bottom_card_padding;
      View vSearchAdsBottomCardPadding = ViewFinder.findChildViewById(rootView, id);
      if (vSearchAdsBottomCardPadding == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout, or a ClassCastException is thrown.
      return new FragmentSearchBinding((LinearLayout) rootView, binding_bottomBannerProPlaceView,
          chipGroup, flSearchBottomCardContainer, ivSearchBack, ivSearchEmptyIcon, ivSearchIcon,
          ivSearchInputClear, llContact, llSearchAdBottomContainer, llSearchContent, llSearchTopBar,
          recyclerContact, rlSearchContainer, rlSearchEmptyView, rvSearchCategory, searchContent,
          searchMediaContent, searchView, tvSearchCategoryTitle, tvSearchEmptyDescription,
          tvSearchInput, tvSearchNoRecentContact, vSearchAdsBottomCardPadding);
    }
    // id holds the value from the step that broke out. For example, a missing search_view leaves
    // id at R.id.search_view, and the message ends with that full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
