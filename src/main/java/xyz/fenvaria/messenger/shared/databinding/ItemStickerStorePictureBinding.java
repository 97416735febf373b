/*
 * Holds the views of one item_sticker_store_picture cell: a LinearLayout root wrapping a single
 * ImageView. inflate creates the tree and hands it to bind. bind finds the image by id and returns
 * the binding, or throws when the image is missing.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;

/**
 * Binding for item_sticker_store_picture, whose root is a LinearLayout.
 */
public final class ItemStickerStorePictureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivStickerStorePicture;

  private ItemStickerStorePictureBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivStickerStorePicture) {
    this.rootView = rootView;
    this.ivStickerStorePicture = ivStickerStorePicture;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStickerStorePictureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStickerStorePictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only gives the root its layout params. The addView below attaches the root when
    // attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.item_sticker_store_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStickerStorePictureBinding bind(@NonNull View rootView) {
    int id;
    // A null image breaks out of the block with id still at iv_sticker_store_picture, so the
    // exception names that resource.
    missingId: {
      id = R.id.iv_sticker_store_picture;
      ImageView ivStickerStorePicture = ViewBindings.findChildViewById(rootView, id);
      if (ivStickerStorePicture == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root is another view type.
      return new ItemStickerStorePictureBinding((LinearLayout) rootView, ivStickerStorePicture);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
