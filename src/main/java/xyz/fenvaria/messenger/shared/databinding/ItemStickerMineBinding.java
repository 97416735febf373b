/*
 * Wraps the item_sticker_mine layout: a ConstraintLayout root holding two image views, a
 * RecyclerView and a text view. inflate creates the tree and calls bind. bind resolves all four
 * children in a fixed order and builds the binding only when none is missing. The RecyclerView
 * field gives access to the nested list view, but this class sets no adapter or layout manager on
 * it.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;

public final class ItemStickerMineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivStickerMineDelete;

  @NonNull
  public final AppCompatImageView ivStickerMineSort;

  /**
   * A nested RecyclerView within the item; whatever fills it is configured by callers, not here.
   */
  @NonNull
  public final RecyclerView rvStickerMinePicture;

  @NonNull
  public final AppCompatTextView tvStickerStoreName;

  /**
   * Private; bind is the only caller and passes four views it has already checked for null.
   */
  private ItemStickerMineBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivStickerMineDelete,
      @NonNull AppCompatImageView ivStickerMineSort,
      @NonNull RecyclerView rvStickerMinePicture,
      @NonNull AppCompatTextView tvStickerStoreName) {
    this.rootView = rootView;
    this.ivStickerMineDelete = ivStickerMineDelete;
    this.ivStickerMineSort = ivStickerMineSort;
    this.rvStickerMinePicture = rvStickerMinePicture;
    this.tvStickerStoreName = tvStickerStoreName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStickerMineBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached item: null parent, not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStickerMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps root as the item's own top view; the addView below
    // attaches it only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_sticker_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStickerMineBinding bind(@NonNull View rootView) {
    // When a child view is missing, 'id' holds the ID reported in the exception.
    int id;
    // Lookups go delete, sort, picture list, store name. If, say, rv_sticker_mine_picture is
    // absent, the two image views already found are dropped, id holds R.id.rv_sticker_mine_picture
    // at the break, and the store-name view is never looked up.
    missingId: {
      id = R.id.iv_sticker_mine_delete;
      AppCompatImageView ivStickerMineDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivStickerMineDelete == null) {
        break missingId;
      }

      id = R.id.iv_sticker_mine_sort;
      AppCompatImageView ivStickerMineSort = ViewBindings.findChildViewById(rootView, id);
      if (ivStickerMineSort == null) {
        break missingId;
      }

      id = R.id.rv_sticker_mine_picture;
      RecyclerView rvStickerMinePicture = ViewBindings.findChildViewById(rootView, id);
      if (rvStickerMinePicture == null) {
        break missingId;
      }

      id = R.id.tv_sticker_store_name;
      AppCompatTextView tvStickerStoreName = ViewBindings.findChildViewById(rootView, id);
      if (tvStickerStoreName == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a ConstraintLayout.
      return new ItemStickerMineBinding((ConstraintLayout) rootView, ivStickerMineDelete,
          ivStickerMineSort, rvStickerMinePicture, tvStickerStoreName);
    }
    // The exception names only the first missing child, even if several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
