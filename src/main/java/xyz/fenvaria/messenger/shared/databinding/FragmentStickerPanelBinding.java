/*
 * Wraps the fragment_sticker_panel layout, exposing the root LinearLayout, two FrameLayouts and
 * two RecyclerViews. Callers get a binding from inflate, which builds the tree and forwards it to
 * bind, or from bind on a tree they already have. bind looks the four children up in a fixed order
 * and constructs the binding only when all are present. The first absent child stops the search
 * and is named in a NullPointerException.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;

/**
 * Binding for fragment_sticker_panel, whose root is a LinearLayout.
 */
public final class FragmentStickerPanelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flStickerPanelAdd;

  @NonNull
  public final FrameLayout flStickerPanelLoading;

  @NonNull
  public final RecyclerView rvStickerPanelCategory;

  @NonNull
  public final RecyclerView rvStickerPanelContent;

  /**
   * Private so that instances come only from bind, after each child has been checked.
   */
  private FragmentStickerPanelBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flStickerPanelAdd,
      @NonNull FrameLayout flStickerPanelLoading,
      @NonNull RecyclerView rvStickerPanelCategory,
      @NonNull RecyclerView rvStickerPanelContent) {
    this.rootView = rootView;
    this.flStickerPanelAdd = flStickerPanelAdd;
    this.flStickerPanelLoading = flStickerPanelLoading;
    this.rvStickerPanelCategory = rvStickerPanelCategory;
    this.rvStickerPanelContent = rvStickerPanelContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStickerPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater uses parent only for layout params; attachment happens through addView here, so
   * passing true requires a non-null parent.
   */
  @NonNull
  public static FragmentStickerPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_sticker_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStickerPanelBinding bind(@NonNull View rootView) {
    // Set before each lookup. For example, with both FrameLayouts present but no category
    // RecyclerView, id stays R.id.rv_sticker_panel_category and the content RecyclerView is never
    // looked up.
    int id;
    missingId: {
      id = R.id.fl_sticker_panel_add;
      FrameLayout flStickerPanelAdd = ViewBindings.findChildViewById(rootView, id);
      if (flStickerPanelAdd == null) {
        break missingId;
      }

      id = R.id.fl_sticker_panel_loading;
      FrameLayout flStickerPanelLoading = ViewBindings.findChildViewById(rootView, id);
      if (flStickerPanelLoading == null) {
        break missingId;
      }

      id = R.id.rv_sticker_panel_category;
      RecyclerView rvStickerPanelCategory = ViewBindings.findChildViewById(rootView, id);
      if (rvStickerPanelCategory == null) {
        break missingId;
      }

      id = R.id.rv_sticker_panel_content;
      RecyclerView rvStickerPanelContent = ViewBindings.findChildViewById(rootView, id);
      if (rvStickerPanelContent == null) {
        break missingId;
      }

      // The cast requires the top-level view to be a LinearLayout.
      return new FragmentStickerPanelBinding((LinearLayout) rootView, flStickerPanelAdd, flStickerPanelLoading, rvStickerPanelCategory, rvStickerPanelContent);
    }
    // Turns the numeric id into its resource name so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
