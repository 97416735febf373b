/*
 * Wraps the item_sticker_detail_picture layout, whose root is a ConstraintLayout holding one
 * AppCompatImageView, ivStickerDetailPicture. inflate builds the tree and passes it to bind. bind
 * finds the image view once, so callers read it from the final field instead of searching each
 * time.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;

public final class ItemStickerDetailPictureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivStickerDetailPicture;

  private ItemStickerDetailPictureBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivStickerDetailPicture) {
    this.rootView = rootView;
    this.ivStickerDetailPicture = ivStickerDetailPicture;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStickerDetailPictureBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the caller gets a detached root to
    // place itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStickerDetailPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lets the inflater build ConstraintLayout-compatible LayoutParams for the root
    // without adding it; the separate addView needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_sticker_detail_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStickerDetailPictureBinding bind(@NonNull View rootView) {
    // When a child view is missing, 'id' holds the ID reported in the exception.
    int id;
    missingId: {
      id = R.id.iv_sticker_detail_picture;
      AppCompatImageView ivStickerDetailPicture = ViewBindings.findChildViewById(rootView, id);
      if (ivStickerDetailPicture == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws ClassCastException if bind receives a root of another
      // type.
      return new ItemStickerDetailPictureBinding((ConstraintLayout) rootView,
          ivStickerDetailPicture);
    }
    // Reached only when the image view lookup returned null; id holds
    // R.id.iv_sticker_detail_picture.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
