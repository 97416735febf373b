/*
 * Holds the views of the fragment_mms_video_preview layout under a FrameLayout root: a controller
 * include, a cover image, a play image and a SurfaceView. inflate creates the view tree and hands
 * its root to bind, and bind can also be called on a root that was inflated elsewhere. bind checks
 * the four ids in the order the fields are declared and throws at the first missing one, naming
 * it, so a binding it returns has every field non-null. The controller include is exposed as a
 * nested LayoutMmsPreviewControllerBinding.
 */
package xyz.fenvaria.messenger.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.R;

public final class FragmentMmsVideoPreviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Wraps the included controller view, so callers reach its children through this binding.
   */
  @NonNull
  public final LayoutMmsPreviewControllerBinding iMmsVideoPreviewController;

  @NonNull
  public final AppCompatImageView ivMmsVideoPreviewCover;

  @NonNull
  public final AppCompatImageView ivMmsVideoPreviewPlay;

  /**
   * Typed as SurfaceView, so callers can use its surface-specific methods without casting.
   */
  @NonNull
  public final SurfaceView svMmsVideoPreview;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private FragmentMmsVideoPreviewBinding(@NonNull FrameLayout rootView,
      @NonNull LayoutMmsPreviewControllerBinding iMmsVideoPreviewController,
      @NonNull AppCompatImageView ivMmsVideoPreviewCover,
      @NonNull AppCompatImageView ivMmsVideoPreviewPlay, @NonNull SurfaceView svMmsVideoPreview) {
    this.rootView = rootView;
    this.iMmsVideoPreviewController = iMmsVideoPreviewController;
    this.ivMmsVideoPreviewCover = ivMmsVideoPreviewCover;
    this.ivMmsVideoPreviewPlay = ivMmsVideoPreviewPlay;
    this.svMmsVideoPreview = svMmsVideoPreview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMmsVideoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMmsVideoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false leaves attaching to the addView call below, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_mms_video_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMmsVideoPreviewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so the error can name the missing one.
    int id;
    missingId: {
      // Checked first. If this view and a later one are both missing, the error names this one.
      id = R.id.i_mms_video_preview_controller;
      View iMmsVideoPreviewController = ViewBindings.findChildViewById(rootView, id);
      if (iMmsVideoPreviewController == null) {
        break missingId;
      }
      // The found view becomes the root of the nested binding.
      LayoutMmsPreviewControllerBinding binding_iMmsVideoPreviewController = LayoutMmsPreviewControllerBinding.bind(iMmsVideoPreviewController);

      id = R.id.iv_mms_video_preview_cover;
      AppCompatImageView ivMmsVideoPreviewCover = ViewBindings.findChildViewById(rootView, id);
      if (ivMmsVideoPreviewCover == null) {
        break missingId;
      }

      id = R.id.iv_mms_video_preview_play;
      AppCompatImageView ivMmsVideoPreviewPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivMmsVideoPreviewPlay == null) {
        break missingId;
      }

      // Last lookup. Reaching it means the controller, cover and play views were all found.
      id = R.id.sv_mms_video_preview;
      SurfaceView svMmsVideoPreview = ViewBindings.findChildViewById(rootView, id);
      if (svMmsVideoPreview == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout; otherwise ClassCastException is thrown
      // here.
      return new FragmentMmsVideoPreviewBinding((FrameLayout) rootView,
          binding_iMmsVideoPreviewController, ivMmsVideoPreviewCover, ivMmsVideoPreviewPlay,
          svMmsVideoPreview);
    }
    // For example, if only sv_mms_video_preview is missing, the first three lookups succeed, id is
    // R.id.sv_mms_video_preview, and the message ends in package:id/sv_mms_video_preview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
