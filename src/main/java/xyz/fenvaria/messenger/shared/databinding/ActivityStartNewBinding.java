/*
 * Binds the activity_start_new layout: an icon, a LinearLayout start container and a start text
 * view under a RelativeLayout root. inflate inflates the layout and delegates to bind, which
 * resolves the three views in order. A missing view ends bind with an exception, not with a partly
 * filled instance.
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

public final class ActivityStartNewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView ivIcon;

  /**
   * Same id as in ActivityStartBinding, but here it is typed as LinearLayout, which is the type
   * this layout's lookup and constructor expect.
   */
  @NonNull
  public final LinearLayout llGetStartContainer;

  @NonNull
  public final TextView tvStartBtn;

  private ActivityStartNewBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView ivIcon, @NonNull LinearLayout llGetStartContainer,
      @NonNull TextView tvStartBtn) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.llGetStartContainer = llGetStartContainer;
    this.tvStartBtn = tvStartBtn;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStartNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only provides layout params during inflation. Attaching happens afterwards through
   * addView, which needs a non-null parent whenever attachToParent is true.
   */
  @NonNull
  public static ActivityStartNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_start_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStartNewBinding bind(@NonNull View rootView) {
    // Set before each lookup, so that it names the failed id when the block is left early.
    int id;
    // Lookups run as iv_icon, ll_get_start_container, tv_start_btn. If iv_icon is missing, the
    // block breaks at once with id equal to R.id.iv_icon, and neither of the other two lookups
    // runs.
    missingId: {
      id = R.id.iv_icon;
      AppCompatImageView ivIcon = ViewFinder.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ll_get_start_container;
      LinearLayout llGetStartContainer = ViewFinder.findChildViewById(rootView, id);
      if (llGetStartContainer == null) {
        break missingId;
      }

      id = R.id.tv_start_btn;
      TextView tvStartBtn = ViewFinder.findChildViewById(rootView, id);
      if (tvStartBtn == null) {
        break missingId;
      }

      // The root cast assumes the layout root is a RelativeLayout.
      return new ActivityStartNewBinding((RelativeLayout) rootView, ivIcon, llGetStartContainer,
          tvStartBtn);
    }
    // Converts the recorded id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
