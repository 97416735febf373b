/*
 * Binds the item_quick_message_popup_view layout, whose LinearLayout root holds an icon and a
 * title. inflate inflates without attaching, attaches only on request, then hands the root to
 * bind, which fails fast on the first absent child.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;

public final class ItemQuickMessagePopupViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivPopupIcon;

  @NonNull
  public final TextView tvPopupTitle;

  private ItemQuickMessagePopupViewBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivPopupIcon, @NonNull TextView tvPopupTitle) {
    this.rootView = rootView;
    this.ivPopupIcon = ivPopupIcon;
    this.tvPopupTitle = tvPopupTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQuickMessagePopupViewBinding inflate(@NonNull LayoutInflater inflater) {
    // There is no parent, so nothing is attached and the root gets no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQuickMessagePopupViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_quick_message_popup_view, parent, false);
    // Requires a non-null parent when true; the root is added only after inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQuickMessagePopupViewBinding bind(@NonNull View rootView) {
    int id;
    // There are two lookups in order, and a break leaves id on the missing one. If the icon is
    // absent, the title is never searched and the error names iv_popup_icon.
    missingId: {
      id = R.id.iv_popup_icon;
      AppCompatImageView ivPopupIcon = (AppCompatImageView) ViewFinder.findView(rootView, id);
      if (ivPopupIcon == null) {
        break missingId;
      }

      id = R.id.tv_popup_title;
      TextView tvPopupTitle = (TextView) ViewFinder.findView(rootView, id);
      if (tvPopupTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout; this cast runs only once both children exist.
      return new ItemQuickMessagePopupViewBinding((LinearLayout) rootView, ivPopupIcon,
          tvPopupTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
