/*
 * Binds the activity_pro_license_upgrade layout to typed fields: a banner pager with a drawable
 * indicator, a recycler view of options inside a scroll view, several containers, a close image
 * and a set of text views. inflate builds the layout without attaching it, adds it to the parent
 * if asked, and passes the root to bind. bind resolves nineteen children by id in declaration
 * order and fills one more field with the root view itself. If any lookup returns null, the first
 * such id in that order is reported in a NullPointerException. All fields are final, so a binding
 * always reflects the tree it was built from.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.indicator.DrawableIndicator;

import views.ViewFinder;

import xyz.fenvaria.messenger.R;

public final class ActivityProLicenseUpgradeBinding implements ViewBinding {
  /**
   * The root view passed to bind. flProLicenseUpgradeContainer holds the same object, so a change
   * through either field affects one view.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared with the library's raw BannerViewPager type. Callers supply the adapter and item type
   * when they configure it.
   */
  @NonNull
  public final BannerViewPager banner;

  @NonNull
  public final DrawableIndicator bannerIndicator;

  @NonNull
  public final LinearLayout clProLicenseUpgradeSubscribedContainer;

  /**
   * Not looked up by id. bind fills it with the root view cast to RelativeLayout, so it is the
   * same reference as rootView.
   */
  @NonNull
  public final RelativeLayout flProLicenseUpgradeContainer;

  @NonNull
  public final FrameLayout flProLicenseUpgradeLoadingContainer;

  @NonNull
  public final FrameLayout flProUpgradeOptionsContainer;

  @NonNull
  public final AppCompatImageView ivProLicenseUpgradeClose;

  @NonNull
  public final LinearLayout llProLicenseUpgradeOptionContainer;

  /**
   * Typed only as View, so the layout may use any widget with the rl_indicator_container id.
   */
  @NonNull
  public final View rlIndicatorContainer;

  /**
   * The option list. Its adapter and layout manager are not set here and must be supplied by the
   * caller before items can be shown.
   */
  @NonNull
  public final RecyclerView rvProLicenseUpgradeOption;

  /**
   * Kept as a NestedScrollView, which lets a nested scrolling child such as a RecyclerView take
   * part in its scrolling.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final AppCompatTextView tvProLicenseUpgradeDescription;

  @NonNull
  public final AppCompatTextView tvProLicenseUpgradeRestore;

  @NonNull
  public final AppCompatTextView tvProLicenseUpgradeSubscribe;

  @NonNull
  public final AppCompatTextView tvProPriceComment;

  @NonNull
  public final AppCompatTextView tvProUpgradeSuccessfullyContent;

  @NonNull
  public final AppCompatTextView tvProUpgradeSuccessfullyTitle;

  @NonNull
  public final AppCompatTextView tvUnUpgradeTipContent;

  @NonNull
  public final AppCompatTextView tvUnUpgradeTipTitle;

  @NonNull
  public final AppCompatTextView tvUpgradeTipTitle;

  private ActivityProLicenseUpgradeBinding(@NonNull RelativeLayout rootView,
      @NonNull BannerViewPager banner, @NonNull DrawableIndicator bannerIndicator,
      @NonNull LinearLayout clProLicenseUpgradeSubscribedContainer,
      @NonNull RelativeLayout flProLicenseUpgradeContainer,
      @NonNull FrameLayout flProLicenseUpgradeLoadingContainer,
      @NonNull FrameLayout flProUpgradeOptionsContainer,
      @NonNull AppCompatImageView ivProLicenseUpgradeClose,
      @NonNull LinearLayout llProLicenseUpgradeOptionContainer,
      @NonNull View rlIndicatorContainer, @NonNull RecyclerView rvProLicenseUpgradeOption,
      @NonNull NestedScrollView scrollView,
      @NonNull AppCompatTextView tvProLicenseUpgradeDescription,
      @NonNull AppCompatTextView tvProLicenseUpgradeRestore,
      @NonNull AppCompatTextView tvProLicenseUpgradeSubscribe,
      @NonNull AppCompatTextView tvProPriceComment,
      @NonNull AppCompatTextView tvProUpgradeSuccessfullyContent,
      @NonNull AppCompatTextView tvProUpgradeSuccessfullyTitle,
      @NonNull AppCompatTextView tvUnUpgradeTipContent,
      @NonNull AppCompatTextView tvUnUpgradeTipTitle,
      @NonNull AppCompatTextView tvUpgradeTipTitle) {
    this.rootView = rootView;
    this.banner = banner;
    this.bannerIndicator = bannerIndicator;
    this.clProLicenseUpgradeSubscribedContainer = clProLicenseUpgradeSubscribedContainer;
    this.flProLicenseUpgradeContainer = flProLicenseUpgradeContainer;
    this.flProLicenseUpgradeLoadingContainer = flProLicenseUpgradeLoadingContainer;
    this.flProUpgradeOptionsContainer = flProUpgradeOptionsContainer;
    this.ivProLicenseUpgradeClose = ivProLicenseUpgradeClose;
    this.llProLicenseUpgradeOptionContainer = llProLicenseUpgradeOptionContainer;
    this.rlIndicatorContainer = rlIndicatorContainer;
    this.rvProLicenseUpgradeOption = rvProLicenseUpgradeOption;
    this.scrollView = scrollView;
    this.tvProLicenseUpgradeDescription = tvProLicenseUpgradeDescription;
    this.tvProLicenseUpgradeRestore = tvProLicenseUpgradeRestore;
    this.tvProLicenseUpgradeSubscribe = tvProLicenseUpgradeSubscribe;
    this.tvProPriceComment = tvProPriceComment;
    this.tvProUpgradeSuccessfullyContent = tvProUpgradeSuccessfullyContent;
    this.tvProUpgradeSuccessfullyTitle = tvProUpgradeSuccessfullyTitle;
    this.tvUnUpgradeTipContent = tvUnUpgradeTipContent;
    this.tvUnUpgradeTipTitle = tvUnUpgradeTipTitle;
    this.tvUpgradeTipTitle = tvUpgradeTipTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProLicenseUpgradeBinding bind(@NonNull View view) {
    // id is set before each lookup so that, after a break, it names the view that came back null.
    // Only the first missing view in this order is reported.
    int id;
    missingId: {
      id = R.id.banner;
      // Each cast assumes the layout declares this exact widget type for the id. A mismatch throws
      // ClassCastException, not the missing-view error.
      BannerViewPager banner = (BannerViewPager) ViewFinder.findChildViewById(view, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.banner_indicator;
      // The indicator is bound separately from the banner. Linking the two is left to the caller.
      DrawableIndicator bannerIndicator = (DrawableIndicator) ViewFinder.findChildViewById(view, id);
      if (bannerIndicator == null) {
        break missingId;
      }

      id = R.id.cl_pro_license_upgrade_subscribed_container;
      LinearLayout clProLicenseUpgradeSubscribedContainer = (LinearLayout) ViewFinder.findChildViewById(view, id);
      if (clProLicenseUpgradeSubscribedContainer == null) {
        break missingId;
      }

      // No lookup takes place and id is not changed, so no break can happen here. The cast runs
      // before the remaining lookups, so a root that is not a RelativeLayout throws
      // ClassCastException even when later children are missing. For example, with a FrameLayout
      // root and no tv_pro_price_comment, the caller sees ClassCastException.
      RelativeLayout flProLicenseUpgradeContainer = (RelativeLayout) view;

      id = R.id.fl_pro_license_upgrade_loading_container;
      FrameLayout flProLicenseUpgradeLoadingContainer = (FrameLayout) ViewFinder.findChildViewById(view, id);
      if (flProLicenseUpgradeLoadingContainer == null) {
        break missingId;
      }

      id = R.id.fl_pro_upgrade_options_container;
      FrameLayout flProUpgradeOptionsContainer = (FrameLayout) ViewFinder.findChildViewById(view, id);
      if (flProUpgradeOptionsContainer == null) {
        break missingId;
      }

      id = R.id.iv_pro_license_upgrade_close;
      AppCompatImageView ivProLicenseUpgradeClose = (AppCompatImageView) ViewFinder.findChildViewById(view, id);
      if (ivProLicenseUpgradeClose == null) {
        break missingId;
      }

      id = R.id.ll_pro_license_upgrade_option_container;
      LinearLayout llProLicenseUpgradeOptionContainer = (LinearLayout) ViewFinder.findChildViewById(view, id);
      if (llProLicenseUpgradeOptionContainer == null) {
        break missingId;
      }

      id = R.id.rl_indicator_container;
      // Looked up without a cast, so the only failure possible here is a null result.
      View rlIndicatorContainer = ViewFinder.findChildViewById(view, id);
      if (rlIndicatorContainer == null) {
        break missingId;
      }

      id = R.id.rv_pro_license_upgrade_option;
      RecyclerView rvProLicenseUpgradeOption = (RecyclerView) ViewFinder.findChildViewById(view, id);
      if (rvProLicenseUpgradeOption == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = (NestedScrollView) ViewFinder.findChildViewById(view, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_pro_license_upgrade_description;
      AppCompatTextView tvProLicenseUpgradeDescription = (AppCompatTextView) ViewFinder.findChildViewById(view, id);
      if (tvProLicenseUpgradeDescription == null) {
        break missingId;
      }

      id = R.id.tv_pro_license_upgrade_restore;
      AppCompatTextView tvProLicenseUpgradeRestore = (AppCompatTextView) ViewFinder.findChildViewById(view, id);
      if (tvProLicenseUpgradeRestore == null) {
        break missingId;
      }

      id = R.id.tv_pro_license_upgrade_subscribe;
      AppCompatTextView tvProLicenseUpgradeSubscribe = (AppCompatTextView) ViewFinder.findChildViewById(view, id);
      if (tvProLicenseUpgradeSubscribe == null) {
        break missingId;
      }

      id = R.id.tv_pro_price_comment;
      AppCompatTextView tvProPriceComment = (AppCompatTextView) ViewFinder.findChildViewById(view, id);
      if (tvProPriceComment == null) {
        break missingId;
      }

      id = R.id.tv_pro_upgrade_successfully_content;
      AppCompatTextView tvProUpgradeSuccessfullyContent = (AppCompatTextView) ViewFinder.findChildViewById(view, id);
      if (tvProUpgradeSuccessfullyContent == null) {
        break missingId;
      }

      id = R.id.tv_pro_upgrade_successfully_title;
      AppCompatTextView tvProUpgradeSuccessfullyTitle = (AppCompatTextView) ViewFinder.findChildViewById(view, id);
      if (tvProUpgradeSuccessfullyTitle == null) {
        break missingId;
      }

      // These three ids keep camelCase names, unlike the snake_case ids above. The R.id names must
      // match the layout entries exactly.
      id = R.id.tvUnUpgradeTipContent;
      AppCompatTextView tvUnUpgradeTipContent = (AppCompatTextView) ViewFinder.findChildViewById(view, id);
      if (tvUnUpgradeTipContent == null) {
        break missingId;
      }

      id = R.id.tvUnUpgradeTipTitle;
      AppCompatTextView tvUnUpgradeTipTitle = (AppCompatTextView) ViewFinder.findChildViewById(view, id);
      if (tvUnUpgradeTipTitle == null) {
        break missingId;
      }

      id = R.id.tvUpgradeTipTitle;
      AppCompatTextView tvUpgradeTipTitle = (AppCompatTextView) ViewFinder.findChildViewById(view, id);
      if (tvUpgradeTipTitle == null) {
        break missingId;
      }

      // The root is passed twice: once as rootView through a fresh cast and once as the
      // already-cast flProLicenseUpgradeContainer. Both end up as the same object. Reached only
      // when all nineteen lookups succeed.
      return new ActivityProLicenseUpgradeBinding((RelativeLayout) view, banner, bannerIndicator,
          clProLicenseUpgradeSubscribedContainer, flProLicenseUpgradeContainer,
          flProLicenseUpgradeLoadingContainer, flProUpgradeOptionsContainer,
          ivProLicenseUpgradeClose, llProLicenseUpgradeOptionContainer, rlIndicatorContainer,
          rvProLicenseUpgradeOption, scrollView, tvProLicenseUpgradeDescription,
          tvProLicenseUpgradeRestore, tvProLicenseUpgradeSubscribe, tvProPriceComment,
          tvProUpgradeSuccessfullyContent, tvProUpgradeSuccessfullyTitle,
          tvUnUpgradeTipContent, tvUnUpgradeTipTitle, tvUpgradeTipTitle);
    }
    // Turns the id captured at the break into its resource name, so the exception text names the
    // exact layout entry, such as tv_pro_price_comment.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ActivityProLicenseUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the root has no parent layout params
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProLicenseUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against the parent, without attaching, to get matching layout params.
    // It is then added with addView only when asked, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_pro_license_upgrade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
