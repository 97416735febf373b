/*
 * Binds the activity_sticker_store layout: a RelativeLayout root with a top container holding back
 * and sort images and a title, a divider, a RecyclerView and a FragmentContainerView. Callers use
 * inflate to build the layout or bind to wrap one that already exists. Both paths end in bind,
 * which checks seven ids in order and throws on the first one that is missing. The fields are
 * final and are set once by the private constructor.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;

public final class ActivityStickerStoreBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The FragmentContainerView is only referenced here. Which fragment it hosts is decided by the
   * caller.
   */
  @NonNull
  public final FragmentContainerView fcvStickerStoreContainer;

  @NonNull
  public final ImageView ivStickerStoreBack;

  @NonNull
  public final ImageView ivStickerStoreSort;

  @NonNull
  public final RelativeLayout rlStickerStoreTopContainer;

  /**
   * The list view is exposed without an adapter or layout manager, so the caller must supply both.
   */
  @NonNull
  public final RecyclerView rvStickerStore;

  @NonNull
  public final TextView tvStickerStoreTitle;

  /**
   * Stored as a plain View because the divider is used only through its base type.
   */
  @NonNull
  public final View viewStickerStoreDividingLine;

  private ActivityStickerStoreBinding(@NonNull RelativeLayout rootView,
      @NonNull FragmentContainerView fcvStickerStoreContainer,
      @NonNull ImageView ivStickerStoreBack, @NonNull ImageView ivStickerStoreSort,
      @NonNull RelativeLayout rlStickerStoreTopContainer, @NonNull RecyclerView rvStickerStore,
      @NonNull TextView tvStickerStoreTitle, @NonNull View viewStickerStoreDividingLine) {
    this.rootView = rootView;
    this.fcvStickerStoreContainer = fcvStickerStoreContainer;
    this.ivStickerStoreBack = ivStickerStoreBack;
    this.ivStickerStoreSort = ivStickerStoreSort;
    this.rlStickerStoreTopContainer = rlStickerStoreTopContainer;
    this.rvStickerStore = rvStickerStore;
    this.tvStickerStoreTitle = tvStickerStoreTitle;
    this.viewStickerStoreDividingLine = viewStickerStoreDividingLine;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStickerStoreBinding inflate(@NonNull LayoutInflater inflater) {
    // The shorthand form has no parent and no attaching, so the root has no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attachToRoot false returns the layout root, which bind needs. The root is then
   * added to parent only when attachToParent is true, and that path needs a non-null parent.
   */
  @NonNull
  public static ActivityStickerStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_sticker_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStickerStoreBinding bind(@NonNull View rootView) {
    // Holds the id of the current step, so after an early exit it identifies the view that was
    // missing.
    int id;
    // Lookups start with fcv_sticker_store_container and end with
    // view_sticker_store_dividing_line. If rv_sticker_store is missing, the first four succeed,
    // the fifth breaks with id equal to R.id.rv_sticker_store, and the title and divider are not
    // looked up.
    missingId: {
      id = R.id.fcv_sticker_store_container;
      FragmentContainerView fcvStickerStoreContainer = ViewFinder.findChildViewById(rootView, id);
      if (fcvStickerStoreContainer == null) {
        break missingId;
      }

      id = R.id.iv_sticker_store_back;
      ImageView ivStickerStoreBack = ViewFinder.findChildViewById(rootView, id);
      if (ivStickerStoreBack == null) {
        break missingId;
      }

      id = R.id.iv_sticker_store_sort;
      ImageView ivStickerStoreSort = ViewFinder.findChildViewById(rootView, id);
      if (ivStickerStoreSort == null) {
        break missingId;
      }

      id = R.id.rl_sticker_store_top_container;
      RelativeLayout rlStickerStoreTopContainer = ViewFinder.findChildViewById(rootView, id);
      if (rlStickerStoreTopContainer == null) {
        break missingId;
      }

      id = R.id.rv_sticker_store;
      RecyclerView rvStickerStore = ViewFinder.findChildViewById(rootView, id);
      if (rvStickerStore == null) {
        break missingId;
      }

      id = R.id.tv_sticker_store_title;
      TextView tvStickerStoreTitle = ViewFinder.findChildViewById(rootView, id);
      if (tvStickerStoreTitle == null) {
        break missingId;
      }

      id = R.id.view_sticker_store_dividing_line;
      View viewStickerStoreDividingLine = ViewFinder.findChildViewById(rootView, id);
      if (viewStickerStoreDividingLine == null) {
        break missingId;
      }

      // The constructor runs only when every lookup has succeeded. The cast requires the layout
      // root to be a RelativeLayout.
      return new ActivityStickerStoreBinding((RelativeLayout) rootView, fcvStickerStoreContainer,
          ivStickerStoreBack, ivStickerStoreSort, rlStickerStoreTopContainer, rvStickerStore,
          tvStickerStoreTitle, viewStickerStoreDividingLine);
    }
    // The recorded id is resolved to its resource name and reported through a NullPointerException
    // rather than returned as null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
