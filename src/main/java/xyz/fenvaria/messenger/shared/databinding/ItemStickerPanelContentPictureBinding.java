/*
 * Wraps the item_sticker_panel_content_picture layout, whose root is a ConstraintLayout holding
 * one AppCompatImageView, the thumbnail. inflate builds the tree and hands it to bind. bind
 * resolves the thumbnail once and stores it with the root, so callers read it from the field
 * instead of searching the tree each time.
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

public final class ItemStickerPanelContentPictureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivStickerPanelContentPictureItemThumbnail;

  private ItemStickerPanelContentPictureBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivStickerPanelContentPictureItemThumbnail) {
    this.rootView = rootView;
    this.ivStickerPanelContentPictureItemThumbnail = ivStickerPanelContentPictureItemThumbnail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStickerPanelContentPictureBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and no attaching leave the root detached, with no LayoutParams from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStickerPanelContentPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets LayoutParams for that container type, while
    // attachToRoot false keeps root as the item view; attaching happens below only when asked and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_sticker_panel_content_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStickerPanelContentPictureBinding bind(@NonNull View rootView) {
    // When a child view is missing, 'id' holds the ID reported in the exception.
    int id;
    missingId: {
      id = R.id.iv_sticker_panel_content_picture_item_thumbnail;
      AppCompatImageView ivStickerPanelContentPictureItemThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivStickerPanelContentPictureItemThumbnail == null) {
        break missingId;
      }

      // The cast throws ClassCastException when bind receives a root that is not a
      // ConstraintLayout.
      return new ItemStickerPanelContentPictureBinding((ConstraintLayout) rootView,
          ivStickerPanelContentPictureItemThumbnail);
    }
    // Reached only through break, with id still holding the thumbnail's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
