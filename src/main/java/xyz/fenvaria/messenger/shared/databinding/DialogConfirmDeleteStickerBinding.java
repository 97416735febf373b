/*
 * Wraps the dialog_confirm_delete_sticker layout in an object whose final fields hold its
 * RelativeLayout root and four TextViews. Both inflate methods create the view tree and pass it to
 * bind, which can also be called on an existing tree. bind looks up each child by id in a fixed
 * order and builds the instance only when every lookup succeeds. The first lookup that returns
 * null stops the sequence and raises an exception naming that id.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;

public final class DialogConfirmDeleteStickerBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvDeleteStickerCancel;

  @NonNull
  public final TextView tvDeleteStickerContent;

  @NonNull
  public final TextView tvDeleteStickerDelete;

  @NonNull
  public final TextView tvDeleteStickerTitle;

  private DialogConfirmDeleteStickerBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvDeleteStickerCancel, @NonNull TextView tvDeleteStickerContent,
      @NonNull TextView tvDeleteStickerDelete, @NonNull TextView tvDeleteStickerTitle) {
    this.rootView = rootView;
    this.tvDeleteStickerCancel = tvDeleteStickerCancel;
    this.tvDeleteStickerContent = tvDeleteStickerContent;
    this.tvDeleteStickerDelete = tvDeleteStickerDelete;
    this.tvDeleteStickerTitle = tvDeleteStickerTitle;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConfirmDeleteStickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConfirmDeleteStickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so LayoutInflater can derive the root's layout params from it.
    // Attachment happens in the explicit addView, which throws if attachToParent is true while
    // parent is null.
    View root = inflater.inflate(R.layout.dialog_confirm_delete_sticker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConfirmDeleteStickerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.tv_delete_sticker_cancel;
      TextView tvDeleteStickerCancel = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (tvDeleteStickerCancel == null) {
        break missingId;
      }

      id = R.id.tv_delete_sticker_content;
      TextView tvDeleteStickerContent = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (tvDeleteStickerContent == null) {
        break missingId;
      }

      id = R.id.tv_delete_sticker_delete;
      TextView tvDeleteStickerDelete = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (tvDeleteStickerDelete == null) {
        break missingId;
      }

      id = R.id.tv_delete_sticker_title;
      TextView tvDeleteStickerTitle = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (tvDeleteStickerTitle == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so a tree with another root type fails with
      // ClassCastException instead.
      return new DialogConfirmDeleteStickerBinding((RelativeLayout) rootView,
          tvDeleteStickerCancel, tvDeleteStickerContent, tvDeleteStickerDelete,
          tvDeleteStickerTitle);
    }
    // Reached only by a break, when id holds the failed lookup: if cancel is found but content is
    // not, the message names tv_delete_sticker_content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
