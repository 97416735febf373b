/*
 * Holds the views of one item_sticker_store entry: a LinearLayout root with a ProgressButton, a
 * RecyclerView and a name TextView. inflate builds the tree from the layout and passes it to bind.
 * bind finds the three children in a fixed order and wraps them, or throws naming the first absent
 * id. The binding sets nothing on these views; it only holds references to them.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;
import xyz.fenvaria.messenger.shared.view.ProgressButton;

/**
 * Binding for item_sticker_store, whose root is a LinearLayout.
 */
public final class ItemStickerStoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressButton pbStickerStoreDownload;

  @NonNull
  public final RecyclerView rvStickerStorePicture;

  @NonNull
  public final TextView tvStickerStoreName;

  private ItemStickerStoreBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressButton pbStickerStoreDownload,
      @NonNull RecyclerView rvStickerStorePicture,
      @NonNull TextView tvStickerStoreName) {
    this.rootView = rootView;
    this.pbStickerStoreDownload = pbStickerStoreDownload;
    this.rvStickerStorePicture = rvStickerStorePicture;
    this.tvStickerStoreName = tvStickerStoreName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStickerStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStickerStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the inflater from adding the root while still taking layout params from
    // parent. The explicit addView then attaches it, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_sticker_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStickerStoreBinding bind(@NonNull View rootView) {
    int id;
    // The order is download button, picture list, name, and id always holds the lookup in
    // progress. A missing RecyclerView with the button present yields a message naming
    // rv_sticker_store_picture.
    missingId: {
      id = R.id.pb_sticker_store_download;
      ProgressButton pbStickerStoreDownload = ViewBindings.findChildViewById(rootView, id);
      if (pbStickerStoreDownload == null) {
        break missingId;
      }

      id = R.id.rv_sticker_store_picture;
      RecyclerView rvStickerStorePicture = ViewBindings.findChildViewById(rootView, id);
      if (rvStickerStorePicture == null) {
        break missingId;
      }

      id = R.id.tv_sticker_store_name;
      TextView tvStickerStoreName = ViewBindings.findChildViewById(rootView, id);
      if (tvStickerStoreName == null) {
        break missingId;
      }

      // Throws ClassCastException here if the root of item_sticker_store is not a LinearLayout.
      return new ItemStickerStoreBinding((LinearLayout) rootView, pbStickerStoreDownload, rvStickerStorePicture, tvStickerStoreName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
