/*
 * Binds the activity_start layout, a RelativeLayout root holding two images, two linear
 * containers, a start container and two text views. Callers get an instance from inflate, which
 * inflates the layout and then calls bind, or from bind on an existing view. bind looks up all
 * seven views in the declared order and throws on the first that is absent, so a returned instance
 * always has every field set. Nothing is mutable after construction.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;

public final class ActivityStartBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final AppCompatImageView ivTitle;

  @NonNull
  public final LinearLayout llBottomContainer;

  @NonNull
  public final LinearLayout llContentContainer;

  /**
   * Typed RelativeLayout in this layout. In activity_start_new the same id,
   * ll_get_start_container, is bound as a LinearLayout, and each binding uses only its own type.
   */
  @NonNull
  public final RelativeLayout llGetStartContainer;

  @NonNull
  public final TextView tvPrivacyPolicy;

  @NonNull
  public final TextView tvStartBtn;

  /**
   * Private so that instances come only from bind, which has already checked every view.
   */
  private ActivityStartBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatImageView ivIcon,
      @NonNull AppCompatImageView ivTitle, @NonNull LinearLayout llBottomContainer,
      @NonNull LinearLayout llContentContainer, @NonNull RelativeLayout llGetStartContainer,
      @NonNull TextView tvPrivacyPolicy, @NonNull TextView tvStartBtn) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.ivTitle = ivTitle;
    this.llBottomContainer = llBottomContainer;
    this.llContentContainer = llContentContainer;
    this.llGetStartContainer = llGetStartContainer;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvStartBtn = tvStartBtn;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStartBinding inflate(@NonNull LayoutInflater inflater) {
    // The shorthand form has no parent and leaves the root unattached, so the caller must add
    // getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is kept false so the returned view is the layout root rather than the parent. The
   * later addView attaches it when attachToParent is true, and in that case parent must be
   * non-null.
   */
  @NonNull
  public static ActivityStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_start, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStartBinding bind(@NonNull View rootView) {
    // Records the id of the current lookup. Because each step assigns it first, the id of the
    // lookup that failed is still held after a break.
    int id;
    // A lookup that returns null breaks to the exception path, and the lookups after it do not
    // run. For example, if only tv_privacy_policy is missing, six lookups run, the sixth returns
    // null, and tv_start_btn is never searched for.
    missingId: {
      id = R.id.iv_icon;
      AppCompatImageView ivIcon = ViewFinder.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_title;
      AppCompatImageView ivTitle = ViewFinder.findChildViewById(rootView, id);
      if (ivTitle == null) {
        break missingId;
      }

      id = R.id.ll_bottom_container;
      LinearLayout llBottomContainer = ViewFinder.findChildViewById(rootView, id);
      if (llBottomContainer == null) {
        break missingId;
      }

      id = R.id.ll_content_container;
      LinearLayout llContentContainer = ViewFinder.findChildViewById(rootView, id);
      if (llContentContainer == null) {
        break missingId;
      }

      id = R.id.ll_get_start_container;
      RelativeLayout llGetStartContainer = ViewFinder.findChildViewById(rootView, id);
      if (llGetStartContainer == null) {
        break missingId;
      }

      id = R.id.tv_privacy_policy;
      TextView tvPrivacyPolicy = ViewFinder.findChildViewById(rootView, id);
      if (tvPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.tv_start_btn;
      TextView tvStartBtn = ViewFinder.findChildViewById(rootView, id);
      if (tvStartBtn == null) {
        break missingId;
      }

      // Reached only when all seven lookups are non-null, and the root must be a RelativeLayout
      // for this cast to succeed.
      return new ActivityStartBinding((RelativeLayout) rootView, ivIcon, ivTitle, llBottomContainer,
          llContentContainer, llGetStartContainer, tvPrivacyPolicy, tvStartBtn);
    }
    // The resource name, in the form package:id/entry, is built from whichever id was current when
    // the block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
