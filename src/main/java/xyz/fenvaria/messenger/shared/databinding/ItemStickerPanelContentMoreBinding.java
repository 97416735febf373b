/*
 * Wraps the item_sticker_panel_content_more layout, whose root is a FrameLayout holding one text
 * view, tvStickerPanelContentMoreItem. inflate creates the tree and calls bind. bind looks the
 * text view up once and throws if it is absent, so every binding holds both a root and a non-null
 * text view.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;

public final class ItemStickerPanelContentMoreBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView tvStickerPanelContentMoreItem;

  private ItemStickerPanelContentMoreBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView tvStickerPanelContentMoreItem) {
    this.rootView = rootView;
    this.tvStickerPanelContentMoreItem = tvStickerPanelContentMoreItem;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStickerPanelContentMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates without a parent or attachment, returning a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStickerPanelContentMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater itself; the addView below does that on request
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_sticker_panel_content_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStickerPanelContentMoreBinding bind(@NonNull View rootView) {
    // When a child view is missing, 'id' holds the ID reported in the exception.
    int id;
    missingId: {
      id = R.id.tv_sticker_panel_content_more_item;
      AppCompatTextView tvStickerPanelContentMoreItem = ViewBindings.findChildViewById(rootView, id);
      if (tvStickerPanelContentMoreItem == null) {
        break missingId;
      }

      // Throws ClassCastException if the root handed to bind is not a FrameLayout.
      return new ItemStickerPanelContentMoreBinding((FrameLayout) rootView,
          tvStickerPanelContentMoreItem);
    }
    // getResourceName turns the failing id into a readable package:type/entry name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
