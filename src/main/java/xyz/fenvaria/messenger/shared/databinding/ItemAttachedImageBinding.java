/*
 * Inflates or wraps the item_attached_image layout and holds six required child views under a
 * FrameLayout root: two ImageViews, two FrameLayouts and two CircleImageViews. bind looks them up
 * one by one and builds the binding only when all six are found. Both inflate overloads finish by
 * calling bind. Callers read the public fields and add getRoot() to a container when inflate did
 * not attach it.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import de.hdodenhof.circleimageview.CircleImageView;

import xyz.fenvaria.messenger.shared.R;

public final class ItemAttachedImageBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView attachedImage;

  /**
   * A FrameLayout, not an image view; the matching CircleImageView is looked up separately as
   * editImageBackground.
   */
  @NonNull
  public final FrameLayout editImage;

  @NonNull
  public final CircleImageView editImageBackground;

  @NonNull
  public final ImageView ivPlay;

  /**
   * Also a FrameLayout container, paired with removeImageBackground in the same way as editImage.
   */
  @NonNull
  public final FrameLayout removeImage;

  @NonNull
  public final CircleImageView removeImageBackground;

  private ItemAttachedImageBinding(@NonNull FrameLayout rootView, @NonNull ImageView attachedImage,
      @NonNull FrameLayout editImage, @NonNull CircleImageView editImageBackground,
      @NonNull ImageView ivPlay, @NonNull FrameLayout removeImage,
      @NonNull CircleImageView removeImageBackground) {
    this.rootView = rootView;
    this.attachedImage = attachedImage;
    this.editImage = editImage;
    this.editImageBackground = editImageBackground;
    this.ivPlay = ivPlay;
    this.removeImage = removeImage;
    this.removeImageBackground = removeImageBackground;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAttachedImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the result is detached and its root gets no
    // layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAttachedImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_attached_image, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true; a null parent here throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAttachedImageBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // Lookups run in field order, so when several views are missing only the first in this
      // sequence, starting at attached_image, is reported.
      id = R.id.attached_image;
      ImageView attachedImage = ViewBindings.findChildViewById(rootView, id);
      if (attachedImage == null) {
        break missingId;
      }

      id = R.id.edit_image;
      FrameLayout editImage = ViewBindings.findChildViewById(rootView, id);
      if (editImage == null) {
        break missingId;
      }

      id = R.id.edit_image_background;
      CircleImageView editImageBackground = ViewBindings.findChildViewById(rootView, id);
      if (editImageBackground == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.remove_image;
      FrameLayout removeImage = ViewBindings.findChildViewById(rootView, id);
      if (removeImage == null) {
        break missingId;
      }

      id = R.id.remove_image_background;
      CircleImageView removeImageBackground = ViewBindings.findChildViewById(rootView, id);
      if (removeImageBackground == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the cast fails with ClassCastException for a
      // root that is not a FrameLayout.
      return new ItemAttachedImageBinding((FrameLayout) rootView, attachedImage, editImage,
          editImageBackground, ivPlay, removeImage, removeImageBackground);
    }
    // Resolves the numeric id to its full resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
