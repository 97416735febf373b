/*
 * Wraps the fragment_sticker_mine layout, exposing its root LinearLayout and a single RecyclerView
 * child. inflate creates the tree and passes it to bind, which finds the RecyclerView by id. If
 * the RecyclerView is absent, bind throws a NullPointerException naming that id instead of
 * returning a binding.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;

/**
 * Binding for fragment_sticker_mine, whose root is a LinearLayout.
 */
public final class FragmentStickerMineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvStickerMine;

  private FragmentStickerMineBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvStickerMine) {
    this.rootView = rootView;
    this.rvStickerMine = rvStickerMine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStickerMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached and adds the root to parent itself when attachToParent is true, so attaching
   * requires a non-null parent.
   */
  @NonNull
  public static FragmentStickerMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_sticker_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStickerMineBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rv_sticker_mine;
      RecyclerView rvStickerMine = ViewBindings.findChildViewById(rootView, id);
      if (rvStickerMine == null) {
        break missingId;
      }

      // Reached only with the RecyclerView found; the cast requires a LinearLayout root.
      return new FragmentStickerMineBinding((LinearLayout) rootView, rvStickerMine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
