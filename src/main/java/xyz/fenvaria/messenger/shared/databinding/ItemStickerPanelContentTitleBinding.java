/*
 * Wraps the item_sticker_panel_content_title layout, whose root is a FrameLayout holding one text
 * view, tvStickerPanelContentTitleItemName. Each inflate overload creates the view tree and passes
 * it to bind. bind finds the text view once and keeps it with the root in final fields, so a
 * binding never changes which views it refers to.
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

public final class ItemStickerPanelContentTitleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView tvStickerPanelContentTitleItemName;

  private ItemStickerPanelContentTitleBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView tvStickerPanelContentTitleItemName) {
    this.rootView = rootView;
    this.tvStickerPanelContentTitleItemName = tvStickerPanelContentTitleItemName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStickerPanelContentTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStickerPanelContentTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Using parent only for LayoutParams keeps the returned root as the item view; the addView
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_sticker_panel_content_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStickerPanelContentTitleBinding bind(@NonNull View rootView) {
    // When a child view is missing, 'id' holds the ID reported in the exception.
    int id;
    missingId: {
      id = R.id.tv_sticker_panel_content_title_item_name;
      AppCompatTextView tvStickerPanelContentTitleItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvStickerPanelContentTitleItemName == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new ItemStickerPanelContentTitleBinding((FrameLayout) rootView,
          tvStickerPanelContentTitleItemName);
    }
    // With a single lookup, the message can only name tv_sticker_panel_content_title_item_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
