/*
 * Wraps the item_sticker_panel_picture layout, whose root is a ConstraintLayout holding one
 * AppCompatImageView, ivStickerPanelPictureItem. inflate builds the tree and then calls bind. bind
 * resolves the image view once, so callers hold it alongside the root instead of looking it up
 * again.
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

public final class ItemStickerPanelPictureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivStickerPanelPictureItem;

  private ItemStickerPanelPictureBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivStickerPanelPictureItem) {
    this.rootView = rootView;
    this.ivStickerPanelPictureItem = ivStickerPanelPictureItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStickerPanelPictureBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached item: there is no parent for LayoutParams and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStickerPanelPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps root as the item view; the addView below runs only on request, and
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.item_sticker_panel_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStickerPanelPictureBinding bind(@NonNull View rootView) {
    // When a child view is missing, 'id' holds the ID reported in the exception.
    int id;
    missingId: {
      id = R.id.iv_sticker_panel_picture_item;
      AppCompatImageView ivStickerPanelPictureItem = ViewBindings.findChildViewById(rootView, id);
      if (ivStickerPanelPictureItem == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a ConstraintLayout.
      return new ItemStickerPanelPictureBinding((ConstraintLayout) rootView,
          ivStickerPanelPictureItem);
    }
    // Only a missing image view leads here, so id always holds R.id.iv_sticker_panel_picture_item.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
