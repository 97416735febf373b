/*
 * Gives typed access to the LinearLayout root, a RecyclerView and two text views of the
 * dialog_fragment_app_cache_clear layout. inflate builds the tree and hands its root to bind,
 * which returns an instance only if all three children are found and otherwise throws naming the
 * first missing id.
 */
package xyz.fenvaria.messenger.databinding;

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

import xyz.fenvaria.messenger.R;

/**
 * Binding for dialog_fragment_app_cache_clear, whose root is a LinearLayout.
 */
public final class DialogFragmentAppCacheClearBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvAppCacheClear;

  @NonNull
  public final TextView tvAppCacheClearCancel;

  @NonNull
  public final TextView tvAppCacheClearConfirm;

  /**
   * Only bind calls this. The two TextView parameters share a type, so swapping them at the call
   * site would compile yet store cancel and confirm in each other's fields.
   */
  private DialogFragmentAppCacheClearBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvAppCacheClear,
      @NonNull TextView tvAppCacheClearCancel,
      @NonNull TextView tvAppCacheClearConfirm) {
    this.rootView = rootView;
    this.rvAppCacheClear = rvAppCacheClear;
    this.tvAppCacheClearCancel = tvAppCacheClearCancel;
    this.tvAppCacheClearConfirm = tvAppCacheClearConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentAppCacheClearBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentAppCacheClearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout's root, not parent; when attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.dialog_fragment_app_cache_clear, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentAppCacheClearBinding bind(@NonNull View rootView) {
    int id;
    // If only tv_app_cache_clear_confirm is missing, two checks pass and the third breaks with id
    // equal to its id, so that name goes into the exception.
    missingId: {
      id = R.id.rv_app_cache_clear;
      RecyclerView rvAppCacheClear = ViewBindings.findChildViewById(rootView, id);
      if (rvAppCacheClear == null) {
        break missingId;
      }

      id = R.id.tv_app_cache_clear_cancel;
      TextView tvAppCacheClearCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvAppCacheClearCancel == null) {
        break missingId;
      }

      id = R.id.tv_app_cache_clear_confirm;
      TextView tvAppCacheClearConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvAppCacheClearConfirm == null) {
        break missingId;
      }

      return new DialogFragmentAppCacheClearBinding((LinearLayout) rootView, rvAppCacheClear, tvAppCacheClearCancel, tvAppCacheClearConfirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
