/*
 * Binds the item_app_cache_clear layout, exposing an ImageView and two TextViews under a
 * LinearLayout root. The two-argument inflate takes a parent and an attach flag, as an adapter
 * creating row views would pass, and delegates to bind; bind checks all three ids before building
 * the binding. A missing id throws NullPointerException naming that resource, so a returned
 * binding always has all three fields set.
 */
package xyz.fenvaria.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.R;

/**
 * Binding for item_app_cache_clear, whose root is a LinearLayout.
 */
public final class ItemAppCacheClearBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up first in bind, so it is the id reported when several views are missing.
   */
  @NonNull
  public final ImageView ivAppCacheClearItemStatus;

  @NonNull
  public final TextView tvAppCacheClearItemName;

  @NonNull
  public final TextView tvAppCacheClearItemSize;

  /**
   * Reached only from bind after all three lookups succeed.
   */
  private ItemAppCacheClearBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivAppCacheClearItemStatus,
      @NonNull TextView tvAppCacheClearItemName,
      @NonNull TextView tvAppCacheClearItemSize) {
    this.rootView = rootView;
    this.ivAppCacheClearItemStatus = ivAppCacheClearItemStatus;
    this.tvAppCacheClearItemName = tvAppCacheClearItemName;
    this.tvAppCacheClearItemSize = tvAppCacheClearItemSize;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAppCacheClearBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When parent is given and attachToParent is false, the root gets layout params from parent but
   * is not added to it.
   */
  @NonNull
  public static ItemAppCacheClearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here; adding the view by hand below still returns the
    // layout's root, not the parent.
    View root = inflater.inflate(R.layout.item_app_cache_clear, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAppCacheClearBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block sends any failed lookup to the single error path after it, with id already
    // set.
    missingId: {
      id = R.id.iv_app_cache_clear_item_status;
      ImageView ivAppCacheClearItemStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivAppCacheClearItemStatus == null) {
        break missingId;
      }

      id = R.id.tv_app_cache_clear_item_name;
      TextView tvAppCacheClearItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppCacheClearItemName == null) {
        break missingId;
      }

      id = R.id.tv_app_cache_clear_item_size;
      TextView tvAppCacheClearItemSize = ViewBindings.findChildViewById(rootView, id);
      if (tvAppCacheClearItemSize == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; otherwise ClassCastException is thrown
      // even when all three views exist.
      return new ItemAppCacheClearBinding((LinearLayout) rootView, ivAppCacheClearItemStatus, tvAppCacheClearItemName, tvAppCacheClearItemSize);
    }
    // Converts the failing numeric id to its resource name so the exception names the view that
    // was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
