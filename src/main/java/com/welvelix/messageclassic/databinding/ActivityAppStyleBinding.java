/*
 * Wraps the views of the activity_app_style layout in one object, so callers reach them as typed
 * fields instead of repeating lookups. Both inflate overloads end in bind, which looks up eleven
 * child views by id in a fixed order and casts each one to its field type. The private constructor
 * runs only when all eleven are found, so each field of a built object refers to a view found
 * under the root. A missing view instead raises an exception naming its resource.
 */
package com.welvelix.messageclassic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.welvelix.message.R;

import views.ViewFinder;

public final class ActivityAppStyleBinding implements ViewBinding {
  /**
   * This is the layout's top-level view, handed out by getRoot. bind casts the passed root to
   * NestedScrollView, so a root of another class throws ClassCastException.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AppCompatImageView ivAppStyleClassic;

  @NonNull
  public final AppCompatImageView ivAppStyleClassicStatus;

  @NonNull
  public final AppCompatImageView ivAppStyleNew;

  @NonNull
  public final AppCompatImageView ivAppStyleNewStatus;

  @NonNull
  public final LinearLayout llAppStyleClassicContainer;

  @NonNull
  public final LinearLayout llAppStyleNewContainer;

  @NonNull
  public final AppCompatTextView tvAppStyleClassic;

  @NonNull
  public final AppCompatTextView tvAppStyleDone;

  @NonNull
  public final AppCompatTextView tvAppStyleNew;

  @NonNull
  public final AppCompatTextView tvAppStyleSubtitle;

  @NonNull
  public final AppCompatTextView tvAppStyleTitle;

  /**
   * The constructor is private, so bind is the only way to build an instance. It stores the
   * references as given and does no checks of its own.
   */
  private ActivityAppStyleBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatImageView ivAppStyleClassic,
      @NonNull AppCompatImageView ivAppStyleClassicStatus,
      @NonNull AppCompatImageView ivAppStyleNew, @NonNull AppCompatImageView ivAppStyleNewStatus,
      @NonNull LinearLayout llAppStyleClassicContainer,
      @NonNull LinearLayout llAppStyleNewContainer, @NonNull AppCompatTextView tvAppStyleClassic,
      @NonNull AppCompatTextView tvAppStyleDone, @NonNull AppCompatTextView tvAppStyleNew,
      @NonNull AppCompatTextView tvAppStyleSubtitle, @NonNull AppCompatTextView tvAppStyleTitle) {
    this.rootView = rootView;
    this.ivAppStyleClassic = ivAppStyleClassic;
    this.ivAppStyleClassicStatus = ivAppStyleClassicStatus;
    this.ivAppStyleNew = ivAppStyleNew;
    this.ivAppStyleNewStatus = ivAppStyleNewStatus;
    this.llAppStyleClassicContainer = llAppStyleClassicContainer;
    this.llAppStyleNewContainer = llAppStyleNewContainer;
    this.tvAppStyleClassic = tvAppStyleClassic;
    this.tvAppStyleDone = tvAppStyleDone;
    this.tvAppStyleNew = tvAppStyleNew;
    this.tvAppStyleSubtitle = tvAppStyleSubtitle;
    this.tvAppStyleTitle = tvAppStyleTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppStyleBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's XML layout attributes have no container to build layout
    // params from, and the view comes back unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the parent only supplies layout params and the
    // next step does the adding. This keeps root as the inflated view itself, not the parent that
    // inflate returns on attach.
    View root = inflater.inflate(R.layout.activity_app_style, parent, false);
    // A true attachToParent needs a non-null parent; with null, addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppStyleBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each id is stored before its lookup, so a null result breaks out with id naming exactly
      // that view. Because the order is fixed, the first missing view is reported even when later
      // ones are missing too.
      id = R.id.iv_app_style_classic;
      AppCompatImageView ivAppStyleClassic = (AppCompatImageView) ViewFinder.findRequiredView(rootView, id);
      if (ivAppStyleClassic == null) {
        break missingId;
      }

      id = R.id.iv_app_style_classic_status;
      AppCompatImageView ivAppStyleClassicStatus = (AppCompatImageView) ViewFinder.findRequiredView(rootView, id);
      if (ivAppStyleClassicStatus == null) {
        break missingId;
      }

      id = R.id.iv_app_style_new;
      AppCompatImageView ivAppStyleNew = (AppCompatImageView) ViewFinder.findRequiredView(rootView, id);
      if (ivAppStyleNew == null) {
        break missingId;
      }

      id = R.id.iv_app_style_new_status;
      AppCompatImageView ivAppStyleNewStatus = (AppCompatImageView) ViewFinder.findRequiredView(rootView, id);
      if (ivAppStyleNewStatus == null) {
        break missingId;
      }

      id = R.id.ll_app_style_classic_container;
      LinearLayout llAppStyleClassicContainer = (LinearLayout) ViewFinder.findRequiredView(rootView, id);
      if (llAppStyleClassicContainer == null) {
        break missingId;
      }

      id = R.id.ll_app_style_new_container;
      LinearLayout llAppStyleNewContainer = (LinearLayout) ViewFinder.findRequiredView(rootView, id);
      if (llAppStyleNewContainer == null) {
        break missingId;
      }

      id = R.id.tv_app_style_classic;
      AppCompatTextView tvAppStyleClassic = (AppCompatTextView) ViewFinder.findRequiredView(rootView, id);
      if (tvAppStyleClassic == null) {
        break missingId;
      }

      id = R.id.tv_app_style_done;
      AppCompatTextView tvAppStyleDone = (AppCompatTextView) ViewFinder.findRequiredView(rootView, id);
      if (tvAppStyleDone == null) {
        break missingId;
      }

      id = R.id.tv_app_style_new;
      AppCompatTextView tvAppStyleNew = (AppCompatTextView) ViewFinder.findRequiredView(rootView, id);
      if (tvAppStyleNew == null) {
        break missingId;
      }

      id = R.id.tv_app_style_subtitle;
      AppCompatTextView tvAppStyleSubtitle = (AppCompatTextView) ViewFinder.findRequiredView(rootView, id);
      if (tvAppStyleSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_app_style_title;
      AppCompatTextView tvAppStyleTitle = (AppCompatTextView) ViewFinder.findRequiredView(rootView, id);
      if (tvAppStyleTitle == null) {
        break missingId;
      }

      // This line is reached only after all eleven lookups succeed. It throws ClassCastException
      // if the root is not a NestedScrollView.
      return new ActivityAppStyleBinding((NestedScrollView) rootView, ivAppStyleClassic,
          ivAppStyleClassicStatus, ivAppStyleNew, ivAppStyleNewStatus, llAppStyleClassicContainer,
          llAppStyleNewContainer, tvAppStyleClassic, tvAppStyleDone, tvAppStyleNew,
          tvAppStyleSubtitle, tvAppStyleTitle);
    }
    // getResourceName turns the saved numeric id into its full package:type/entry name. It throws
    // Resources.NotFoundException for an id these resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a layout without tv_app_style_done passes seven lookups, breaks at the eighth,
    // and is reported here under that view's name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
