/*
 * Binds the dialog_fragment_car_bluetooth_delete layout, giving typed access to its two TextViews,
 * tvCarBluetoothDeleteCancel and tvCarBluetoothDeleteConfirm. The path always runs inflate, then
 * bind, then the private constructor, and bind is also public for trees that already exist. Either
 * every field is set or no binding is returned, so callers never need to null-check the fields.
 */
package xyz.fenvaria.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.R;

/**
 * Binding for dialog_fragment_car_bluetooth_delete, whose root is a LinearLayout.
 */
public final class DialogFragmentCarBluetoothDeleteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCarBluetoothDeleteCancel;

  @NonNull
  public final TextView tvCarBluetoothDeleteConfirm;

  /**
   * Stores references only; the views stay owned by the tree under rootView.
   */
  private DialogFragmentCarBluetoothDeleteBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvCarBluetoothDeleteCancel,
      @NonNull TextView tvCarBluetoothDeleteConfirm) {
    this.rootView = rootView;
    this.tvCarBluetoothDeleteCancel = tvCarBluetoothDeleteCancel;
    this.tvCarBluetoothDeleteConfirm = tvCarBluetoothDeleteConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentCarBluetoothDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentCarBluetoothDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_fragment_car_bluetooth_delete, parent, false);
    // Adding the child after inflation gives the same result as inflating attached, yet it still
    // returns the inflated root rather than the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentCarBluetoothDeleteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Ids are checked in this fixed order, so when both are missing the error reports
      // tv_car_bluetooth_delete_cancel.
      id = R.id.tv_car_bluetooth_delete_cancel;
      TextView tvCarBluetoothDeleteCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCarBluetoothDeleteCancel == null) {
        break missingId;
      }

      // Reached only if the cancel view was found; a miss here leaves id set to the confirm id for
      // the error below.
      id = R.id.tv_car_bluetooth_delete_confirm;
      TextView tvCarBluetoothDeleteConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvCarBluetoothDeleteConfirm == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a different root type fails with ClassCastException
      // rather than the missing-view error.
      return new DialogFragmentCarBluetoothDeleteBinding((LinearLayout) rootView, tvCarBluetoothDeleteCancel, tvCarBluetoothDeleteConfirm);
    }
    // getResourceName turns the numeric id into its full package:type/entry name so the exception
    // names a readable resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
