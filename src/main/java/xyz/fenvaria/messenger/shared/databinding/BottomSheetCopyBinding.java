/*
 * Holds typed references to the copy bottom sheet's copy_all button and message text view. inflate
 * creates the layout and hands it to bind, which checks both IDs in order and fails on the first
 * one not found.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;

public final class BottomSheetCopyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button copyAll;

  @NonNull
  public final TextView message;

  private BottomSheetCopyBinding(@NonNull LinearLayout rootView, @NonNull Button copyAll,
      @NonNull TextView message) {
    this.rootView = rootView;
    this.copyAll = copyAll;
    this.message = message;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetCopyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetCopyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the result as the layout root. The parent, if given,
    // only supplies layout params, and addView below does the attaching.
    View root = inflater.inflate(R.layout.bottom_sheet_copy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetCopyBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, reported when that view is missing.
    int id;
    missingId: {
      id = R.id.copy_all;
      Button copyAll = ViewBindings.findChildViewById(rootView, id);
      if (copyAll == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // This is reached only when both lookups succeeded. The cast throws ClassCastException if
      // the layout's root is not a LinearLayout.
      return new BottomSheetCopyBinding((LinearLayout) rootView, copyAll, message);
    }
    // getResourceName turns the integer ID into a package:type/entry name, so the message names
    // the missing view instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
