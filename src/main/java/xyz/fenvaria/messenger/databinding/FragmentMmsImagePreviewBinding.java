/*
 * Wraps the fragment_mms_image_preview layout, a FrameLayout root with a single required image
 * view, in a typed holder. Both inflate overloads end in bind, which checks for that one view and
 * either builds the holder or throws with the view's resource name.
 */
package xyz.fenvaria.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.R;

public final class FragmentMmsImagePreviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView ivMmsImagePreview;

  private FragmentMmsImagePreviewBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView ivMmsImagePreview) {
    this.rootView = rootView;
    this.ivMmsImagePreview = ivMmsImagePreview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMmsImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMmsImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflating, so parent must be non-null when it is
    // true, or addView is called on null.
    View root = inflater.inflate(R.layout.fragment_mms_image_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMmsImagePreviewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so the error can name the missing one.
    int id;
    missingId: {
      id = R.id.iv_mms_image_preview;
      // A null result means there is no view with this id under the root, and control jumps to the
      // error path below the block.
      AppCompatImageView ivMmsImagePreview = ViewBindings.findChildViewById(rootView, id);
      if (ivMmsImagePreview == null) {
        break missingId;
      }

      // This is the only successful exit. The cast throws ClassCastException if the layout root is
      // not a FrameLayout.
      return new FragmentMmsImagePreviewBinding((FrameLayout) rootView, ivMmsImagePreview);
    }
    // The id is always R.id.iv_mms_image_preview here, so the message ends in
    // package:id/iv_mms_image_preview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
