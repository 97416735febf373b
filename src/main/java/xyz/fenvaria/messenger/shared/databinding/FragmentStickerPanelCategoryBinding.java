/*
 * Wraps the fragment_sticker_panel_category layout, exposing its root LinearLayout and one
 * RecyclerView child. inflate builds the tree and hands it to bind, which finds the RecyclerView
 * by id and returns the binding. If the RecyclerView is missing, bind throws a
 * NullPointerException with that id's resource name.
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
 * Binding for fragment_sticker_panel_category, whose root is a LinearLayout.
 */
public final class FragmentStickerPanelCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvStickerPanelCategoryGroup;

  private FragmentStickerPanelCategoryBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvStickerPanelCategoryGroup) {
    this.rootView = rootView;
    this.rvStickerPanelCategoryGroup = rvStickerPanelCategoryGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStickerPanelCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches; addView is called here only when attachToParent is true, which then
   * needs a non-null parent.
   */
  @NonNull
  public static FragmentStickerPanelCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_sticker_panel_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStickerPanelCategoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rv_sticker_panel_category_group;
      RecyclerView rvStickerPanelCategoryGroup = ViewBindings.findChildViewById(rootView, id);
      if (rvStickerPanelCategoryGroup == null) {
        break missingId;
      }

      // The root must be a LinearLayout; another root type throws ClassCastException at this cast.
      return new FragmentStickerPanelCategoryBinding((LinearLayout) rootView, rvStickerPanelCategoryGroup);
    }
    // Only the RecyclerView lookup can fail, so the message always names
    // rv_sticker_panel_category_group.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
