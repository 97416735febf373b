/*
 * Holds the views of one item_gif_panel_category entry: a LinearLayout root, a name TextView and a
 * FrameLayout held as vStickerPanelCategoryItemStatus. inflate builds the tree and passes it to
 * bind. bind checks the two children in order and either returns a binding over them or throws an
 * exception naming the first one missing.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;

/**
 * Binding for item_gif_panel_category, whose root is a LinearLayout.
 */
public final class ItemGifPanelCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvGifPanelCategoryItemName;

  @NonNull
  public final FrameLayout vStickerPanelCategoryItemStatus;

  private ItemGifPanelCategoryBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvGifPanelCategoryItemName,
      @NonNull FrameLayout vStickerPanelCategoryItemStatus) {
    this.rootView = rootView;
    this.tvGifPanelCategoryItemName = tvGifPanelCategoryItemName;
    this.vStickerPanelCategoryItemStatus = vStickerPanelCategoryItemStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGifPanelCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGifPanelCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root layout params from the parent without adding
    // it. addView below does the adding, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_gif_panel_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGifPanelCategoryBinding bind(@NonNull View rootView) {
    int id;
    // id records the lookup in progress. If the name view exists but the status frame does not,
    // the break leaves id at v_sticker_panel_category_item_status and the exception reports that
    // name.
    missingId: {
      id = R.id.tv_gif_panel_category_item_name;
      TextView tvGifPanelCategoryItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvGifPanelCategoryItemName == null) {
        break missingId;
      }

      id = R.id.v_sticker_panel_category_item_status;
      FrameLayout vStickerPanelCategoryItemStatus = ViewBindings.findChildViewById(rootView, id);
      if (vStickerPanelCategoryItemStatus == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException.
      return new ItemGifPanelCategoryBinding((LinearLayout) rootView, tvGifPanelCategoryItemName, vStickerPanelCategoryItemStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
