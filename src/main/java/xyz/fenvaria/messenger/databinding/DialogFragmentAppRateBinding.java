/*
 * Gives typed access to the LinearLayout root and twelve children of the dialog_fragment_app_rate
 * layout. It also keeps one boolean that drives whether etOthers is shown. inflate builds the tree
 * and hands its root to bind, which resolves each child by id and throws on the first one missing.
 * After construction, setIsOthersSelected is the only path that changes the flag, and it updates
 * the field's visibility in the same call.
 */
package xyz.fenvaria.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;

import xyz.fenvaria.messenger.R;

/**
 * Binding for dialog_fragment_app_rate, whose root is a LinearLayout. It also holds the layout's
 * isOthersSelected variable: the free-text field for "Others" shows only while that reason is
 * selected.
 */
public final class DialogFragmentAppRateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final EditText etOthers;

  @NonNull
  public final ImageView ivClose;

  /**
   * The five star icons are separate fields rather than an array, so indexing them by rating means
   * mapping ivStar1 to ivStar5 explicitly.
   */
  @NonNull
  public final ImageView ivStar1;

  @NonNull
  public final ImageView ivStar2;

  @NonNull
  public final ImageView ivStar3;

  @NonNull
  public final ImageView ivStar4;

  @NonNull
  public final ImageView ivStar5;

  /**
   * A LottieAnimationView from the Lottie library; bind requires it to exist like any other view.
   */
  @NonNull
  public final LottieAnimationView lavRateEmoji;

  @NonNull
  public final RecyclerView rvRateReasons;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView tvTitle;

  /**
   * Starts false and changes only through setIsOthersSelected. Until that is first called it may
   * differ from etOthers's visibility, which is whatever the layout sets.
   */
  private boolean mIsOthersSelected;

  private DialogFragmentAppRateBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnSubmit,
      @NonNull EditText etOthers,
      @NonNull ImageView ivClose,
      @NonNull ImageView ivStar1,
      @NonNull ImageView ivStar2,
      @NonNull ImageView ivStar3,
      @NonNull ImageView ivStar4,
      @NonNull ImageView ivStar5,
      @NonNull LottieAnimationView lavRateEmoji,
      @NonNull RecyclerView rvRateReasons,
      @NonNull NestedScrollView scrollView,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.etOthers = etOthers;
    this.ivClose = ivClose;
    this.ivStar1 = ivStar1;
    this.ivStar2 = ivStar2;
    this.ivStar3 = ivStar3;
    this.ivStar4 = ivStar4;
    this.ivStar5 = ivStar5;
    this.lavRateEmoji = lavRateEmoji;
    this.rvRateReasons = rvRateReasons;
    this.scrollView = scrollView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Stores the flag and applies it at once. true shows etOthers, while false uses GONE, so the
   * field also gives up its space in the layout. As it changes a view, call it on the main thread.
   */
  public void setIsOthersSelected(boolean isOthersSelected) {
    mIsOthersSelected = isOthersSelected;
    etOthers.setVisibility(isOthersSelected ? View.VISIBLE : View.GONE);
  }

  /**
   * Returns the last value passed to the setter, not a reading of etOthers's visibility, so a
   * direct setVisibility call elsewhere is not seen here.
   */
  public boolean getIsOthersSelected() {
    return mIsOthersSelected;
  }

  @NonNull
  public static DialogFragmentAppRateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentAppRateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the dialog layout's own root for bind; attachment, if requested,
    // is done by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_fragment_app_rate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentAppRateBinding bind(@NonNull View rootView) {
    int id;
    // Each check stores its id first, so a break reports the first view not found. For example, if
    // iv_star3 is absent, btn_submit, et_others, iv_close, iv_star1 and iv_star2 are found, the
    // sixth check breaks, and the message names iv_star3.
    missingId: {
      id = R.id.btn_submit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.et_others;
      EditText etOthers = ViewBindings.findChildViewById(rootView, id);
      if (etOthers == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_star1;
      ImageView ivStar1 = ViewBindings.findChildViewById(rootView, id);
      if (ivStar1 == null) {
        break missingId;
      }

      id = R.id.iv_star2;
      ImageView ivStar2 = ViewBindings.findChildViewById(rootView, id);
      if (ivStar2 == null) {
        break missingId;
      }

      id = R.id.iv_star3;
      ImageView ivStar3 = ViewBindings.findChildViewById(rootView, id);
      if (ivStar3 == null) {
        break missingId;
      }

      id = R.id.iv_star4;
      ImageView ivStar4 = ViewBindings.findChildViewById(rootView, id);
      if (ivStar4 == null) {
        break missingId;
      }

      id = R.id.iv_star5;
      ImageView ivStar5 = ViewBindings.findChildViewById(rootView, id);
      if (ivStar5 == null) {
        break missingId;
      }

      id = R.id.lav_rate_emoji;
      LottieAnimationView lavRateEmoji = ViewBindings.findChildViewById(rootView, id);
      if (lavRateEmoji == null) {
        break missingId;
      }

      id = R.id.rv_rate_reasons;
      RecyclerView rvRateReasons = ViewBindings.findChildViewById(rootView, id);
      if (rvRateReasons == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The flag is not passed in, so a new instance always starts with mIsOthersSelected false,
      // however etOthers was inflated; the root must be a LinearLayout for the cast.
      return new DialogFragmentAppRateBinding((LinearLayout) rootView, btnSubmit, etOthers, ivClose, ivStar1, ivStar2, ivStar3, ivStar4, ivStar5, lavRateEmoji, rvRateReasons, scrollView, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
