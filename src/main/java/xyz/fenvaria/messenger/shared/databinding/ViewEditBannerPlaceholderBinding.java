/*
 * Wraps the root of view_edit_banner_placeholder, a LinearLayout whose children get no fields.
 * inflate creates the tree and bind casts the root, so getRoot is the only access the binding
 * gives.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import xyz.fenvaria.messenger.shared.R;

/**
 * Binding for view_edit_banner_placeholder, whose root is a LinearLayout.
 */
public final class ViewEditBannerPlaceholderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ViewEditBannerPlaceholderBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEditBannerPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEditBannerPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching, so the parent only shapes its layout params. addView
    // attaches it when requested, which requires a non-null parent.
    View root = inflater.inflate(R.layout.view_edit_banner_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEditBannerPlaceholderBinding bind(@NonNull View rootView) {
    // A null root throws NullPointerException with the message rootView. A root of another type
    // throws ClassCastException at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewEditBannerPlaceholderBinding((LinearLayout) rootView);
  }
}
