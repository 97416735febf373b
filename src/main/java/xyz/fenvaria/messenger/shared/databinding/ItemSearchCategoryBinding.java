/*
 * Binds the item_search_category layout, a RelativeLayout root with a category image and title.
 * inflate creates the tree without attaching it and attaches it when requested. bind then resolves
 * both children by ID, throwing a NullPointerException that names the first absent one.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;

public final class ItemSearchCategoryBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView ivSearchCategoryImage;

  @NonNull
  public final TextView tvSearchCategoryTitle;

  private ItemSearchCategoryBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView ivSearchCategoryImage, @NonNull TextView tvSearchCategoryTitle) {
    this.rootView = rootView;
    this.ivSearchCategoryImage = ivSearchCategoryImage;
    this.tvSearchCategoryTitle = tvSearchCategoryTitle;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the inflater hands back the layout root itself rather than a
    // parent.
    View root = inflater.inflate(R.layout.item_search_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchCategoryBinding bind(@NonNull View rootView) {
    int id;
    // The image is looked up first, then the title. id is updated before each lookup, so the
    // failure message always names the view that was not found.
    missingId: {
      id = R.id.iv_search_category_image;
      AppCompatImageView ivSearchCategoryImage =
          (AppCompatImageView) ViewFinder.findView(rootView, id);
      if (ivSearchCategoryImage == null) {
        break missingId;
      }

      id = R.id.tv_search_category_title;
      TextView tvSearchCategoryTitle = (TextView) ViewFinder.findView(rootView, id);
      if (tvSearchCategoryTitle == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, after both lookups
      // succeed.
      return new ItemSearchCategoryBinding((RelativeLayout) rootView, ivSearchCategoryImage,
          tvSearchCategoryTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
