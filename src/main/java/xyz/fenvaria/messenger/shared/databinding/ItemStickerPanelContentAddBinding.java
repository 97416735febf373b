/*
 * Wraps the item_sticker_panel_content_add layout, whose root is a ConstraintLayout holding one
 * text view, tvStickerPanelContentAddItemCount. inflate produces the tree and always finishes in
 * bind. bind finds the text view once, so the binding holds it in a final field for the root's
 * lifetime.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;

public final class ItemStickerPanelContentAddBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView tvStickerPanelContentAddItemCount;

  private ItemStickerPanelContentAddBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView tvStickerPanelContentAddItemCount) {
    this.rootView = rootView;
    this.tvStickerPanelContentAddItemCount = tvStickerPanelContentAddItemCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStickerPanelContentAddBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStickerPanelContentAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent lets the inflater match the root's LayoutParams to it without adding it;
    // addView runs only when attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.item_sticker_panel_content_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStickerPanelContentAddBinding bind(@NonNull View rootView) {
    // When a child view is missing, 'id' holds the ID reported in the exception.
    int id;
    missingId: {
      id = R.id.tv_sticker_panel_content_add_item_count;
      AppCompatTextView tvStickerPanelContentAddItemCount = ViewBindings.findChildViewById(rootView, id);
      if (tvStickerPanelContentAddItemCount == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a ConstraintLayout.
      return new ItemStickerPanelContentAddBinding((ConstraintLayout) rootView,
          tvStickerPanelContentAddItemCount);
    }
    // Only the single text view can be missing here, so the message always names
    // tv_sticker_panel_content_add_item_count.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
