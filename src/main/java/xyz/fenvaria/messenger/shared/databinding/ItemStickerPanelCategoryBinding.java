/*
 * Wraps the item_sticker_panel_category layout, a FrameLayout root with an icon image and a status
 * view. inflate builds the tree and passes it to bind. bind resolves both children in order and
 * builds the binding only when both exist, so both fields are non-null on every instance.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;

public final class ItemStickerPanelCategoryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView ivStickerPanelCategoryItemIcon;

  /**
   * Typed as plain View, so the id check accepts whatever view class the layout uses for it.
   */
  @NonNull
  public final View vStickerPanelCategoryItemStatus;

  /**
   * Private; reached only from bind once both lookups have succeeded.
   */
  private ItemStickerPanelCategoryBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView ivStickerPanelCategoryItemIcon,
      @NonNull View vStickerPanelCategoryItemStatus) {
    this.rootView = rootView;
    this.ivStickerPanelCategoryItemIcon = ivStickerPanelCategoryItemIcon;
    this.vStickerPanelCategoryItemStatus = vStickerPanelCategoryItemStatus;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStickerPanelCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached: there is no parent for LayoutParams and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStickerPanelCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, root stays the item's own top view; attachToParent true requires a
    // non-null parent for the addView below.
    View root = inflater.inflate(R.layout.item_sticker_panel_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStickerPanelCategoryBinding bind(@NonNull View rootView) {
    // When a child view is missing, 'id' holds the ID reported in the exception.
    int id;
    // The icon is looked up before the status view. If both are missing, id holds the icon's id at
    // the break and the status view is never searched.
    missingId: {
      id = R.id.iv_sticker_panel_category_item_icon;
      AppCompatImageView ivStickerPanelCategoryItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivStickerPanelCategoryItemIcon == null) {
        break missingId;
      }

      id = R.id.v_sticker_panel_category_item_status;
      View vStickerPanelCategoryItemStatus = ViewBindings.findChildViewById(rootView, id);
      if (vStickerPanelCategoryItemStatus == null) {
        break missingId;
      }

      // ClassCastException results here if the root is not a FrameLayout.
      return new ItemStickerPanelCategoryBinding((FrameLayout) rootView,
          ivStickerPanelCategoryItemIcon, vStickerPanelCategoryItemStatus);
    }
    // id is whichever of the two ids was being checked when the lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
