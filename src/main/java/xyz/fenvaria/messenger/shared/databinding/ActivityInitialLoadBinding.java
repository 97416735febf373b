/*
 * Binds the activity_initial_load layout, whose LinearLayout root also serves as the emptyView
 * field. inflate creates the layout and passes its root to bind. bind looks up the Lottie
 * animation view and the progress bar by id, in that order, and throws naming the first one not
 * found.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;

public final class ActivityInitialLoadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as the one getRoot returns; bind takes it from the root itself rather than looking
   * it up by id.
   */
  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final LottieAnimationView ivFunIcon;

  @NonNull
  public final ProgressBar loadingProgress;

  private ActivityInitialLoadBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout emptyView, @NonNull LottieAnimationView ivFunIcon,
      @NonNull ProgressBar loadingProgress) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.ivFunIcon = ivFunIcon;
    this.loadingProgress = loadingProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInitialLoadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInitialLoadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and attaching by hand keeps the layout root as the value handed to
    // bind.
    View root = inflater.inflate(R.layout.activity_initial_load, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInitialLoadBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // emptyView needs no lookup, so this step cannot break out of the block. A root of another
      // type throws ClassCastException here instead of the missing-view exception.
      final LinearLayout emptyView = (LinearLayout) rootView;

      id = R.id.iv_fun_icon;
      LottieAnimationView ivFunIcon = ViewFinder.findChildView(rootView, id);
      if (ivFunIcon == null) {
        break missingId;
      }

      id = R.id.loading_progress;
      ProgressBar loadingProgress = ViewFinder.findChildView(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      return new ActivityInitialLoadBinding((LinearLayout) rootView, emptyView, ivFunIcon,
          loadingProgress);
    }
    // id here is R.id.iv_fun_icon or R.id.loading_progress, whichever lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
