/*
 * Binds one media tile of the MMS preview: a cover image, a play image and a status view under a
 * LinearLayout root. inflate creates the tree from item_mms_preview_media and delegates to bind.
 * bind looks the three children up in order and returns the binding, or throws
 * NullPointerException naming the first one missing.
 */
package xyz.fenvaria.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.R;

/**
 * Binding for item_mms_preview_media, whose root is a LinearLayout.
 */
public final class ItemMmsPreviewMediaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivMmsPreviewMediaItemCover;

  @NonNull
  public final ImageView ivMmsPreviewMediaItemPlay;

  @NonNull
  public final View vMmsPreviewMediaItemStatus;

  private ItemMmsPreviewMediaBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivMmsPreviewMediaItemCover,
      @NonNull ImageView ivMmsPreviewMediaItemPlay,
      @NonNull View vMmsPreviewMediaItemStatus) {
    this.rootView = rootView;
    this.ivMmsPreviewMediaItemCover = ivMmsPreviewMediaItemCover;
    this.ivMmsPreviewMediaItemPlay = ivMmsPreviewMediaItemPlay;
    this.vMmsPreviewMediaItemStatus = vMmsPreviewMediaItemStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMmsPreviewMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMmsPreviewMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attachToParent triggers a separate addView, so a non-null
    // parent is required in that case.
    View root = inflater.inflate(R.layout.item_mms_preview_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMmsPreviewMediaBinding bind(@NonNull View rootView) {
    int id;
    // Cover, play and status are checked in that order. Because id is reassigned before each
    // lookup, a missing play view is reported even if status is also missing.
    missingId: {
      id = R.id.iv_mms_preview_media_item_cover;
      ImageView ivMmsPreviewMediaItemCover = ViewBindings.findChildViewById(rootView, id);
      if (ivMmsPreviewMediaItemCover == null) {
        break missingId;
      }

      id = R.id.iv_mms_preview_media_item_play;
      ImageView ivMmsPreviewMediaItemPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivMmsPreviewMediaItemPlay == null) {
        break missingId;
      }

      id = R.id.v_mms_preview_media_item_status;
      View vMmsPreviewMediaItemStatus = ViewBindings.findChildViewById(rootView, id);
      if (vMmsPreviewMediaItemStatus == null) {
        break missingId;
      }

      // All lookups passed; the root must be a LinearLayout for this cast.
      return new ItemMmsPreviewMediaBinding((LinearLayout) rootView, ivMmsPreviewMediaItemCover, ivMmsPreviewMediaItemPlay, vMmsPreviewMediaItemStatus);
    }
    // Maps the failing id back to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
