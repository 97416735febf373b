/*
 * Binds the views of the fragment_mms_audio_preview layout into one object whose public final
 * fields give callers typed access to them. Both inflate overloads build the view tree and end in
 * bind, and bind can also be given a root that was inflated elsewhere. bind looks up the
 * controller view first and the image view second, and it stops at the first one that is absent.
 * The controller view is exposed as a nested LayoutMmsPreviewControllerBinding, so callers reach
 * its children through that object rather than through a plain View.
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

public final class FragmentMmsAudioPreviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Built in bind by wrapping the view found under i_mms_audio_preview_controller, so this field
   * is a binding for that included view rather than the view itself.
   */
  @NonNull
  public final LayoutMmsPreviewControllerBinding iMmsAudioPreviewController;

  @NonNull
  public final AppCompatImageView ivMmsImagePreview;

  private FragmentMmsAudioPreviewBinding(@NonNull FrameLayout rootView,
      @NonNull LayoutMmsPreviewControllerBinding iMmsAudioPreviewController,
      @NonNull AppCompatImageView ivMmsImagePreview) {
    this.rootView = rootView;
    this.iMmsAudioPreviewController = iMmsAudioPreviewController;
    this.ivMmsImagePreview = ivMmsImagePreview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMmsAudioPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMmsAudioPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root, while parent is still used to
    // build its layout params. Attaching is done by addView below, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_mms_audio_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMmsAudioPreviewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so the error can name the missing one.
    int id;
    missingId: {
      id = R.id.i_mms_audio_preview_controller;
      View iMmsAudioPreviewController = ViewBindings.findChildViewById(rootView, id);
      if (iMmsAudioPreviewController == null) {
        break missingId;
      }
      LayoutMmsPreviewControllerBinding binding_iMmsAudioPreviewController = LayoutMmsPreviewControllerBinding.bind(iMmsAudioPreviewController);

      id = R.id.iv_mms_image_preview;
      AppCompatImageView ivMmsImagePreview = ViewBindings.findChildViewById(rootView, id);
      if (ivMmsImagePreview == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; any other root type throws
      // ClassCastException here instead of the missing-view error.
      return new FragmentMmsAudioPreviewBinding((FrameLayout) rootView,
          binding_iMmsAudioPreviewController, ivMmsImagePreview);
    }
    // Reached only through a break. For example, if iv_mms_image_preview is absent, id still holds
    // that id, and the message ends in the resource name in the form
    // package:id/iv_mms_image_preview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
