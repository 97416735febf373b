/*
 * Wraps the fragment_sticker_store layout, giving typed access to its root LinearLayout, a loading
 * ProgressBar and a RecyclerView. inflate creates the tree and passes it to bind, which looks up
 * the ProgressBar and then the RecyclerView. The binding is built only if both exist; a missing
 * child ends in a NullPointerException naming it.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;

/**
 * Binding for fragment_sticker_store, whose root is a LinearLayout.
 */
public final class FragmentStickerStoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar pbStickerStoreLoading;

  @NonNull
  public final RecyclerView rvStickerStore;

  private FragmentStickerStoreBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar pbStickerStoreLoading,
      @NonNull RecyclerView rvStickerStore) {
    this.rootView = rootView;
    this.pbStickerStoreLoading = pbStickerStoreLoading;
    this.rvStickerStore = rvStickerStore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStickerStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached and calls addView itself when attachToParent is true, so a parent is
   * required in that case.
   */
  @NonNull
  public static FragmentStickerStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_sticker_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStickerStoreBinding bind(@NonNull View rootView) {
    // Tracks the id under lookup. If the ProgressBar is absent, the block breaks with id at
    // R.id.pb_sticker_store_loading and the RecyclerView is never searched for.
    int id;
    missingId: {
      id = R.id.pb_sticker_store_loading;
      ProgressBar pbStickerStoreLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbStickerStoreLoading == null) {
        break missingId;
      }

      id = R.id.rv_sticker_store;
      RecyclerView rvStickerStore = ViewBindings.findChildViewById(rootView, id);
      if (rvStickerStore == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root.
      return new FragmentStickerStoreBinding((LinearLayout) rootView, pbStickerStoreLoading, rvStickerStore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
