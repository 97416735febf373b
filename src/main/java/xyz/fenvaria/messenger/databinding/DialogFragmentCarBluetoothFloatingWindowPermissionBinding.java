/*
 * Binds the dialog_fragment_car_bluetooth_floating_window_permission layout: one ImageView and one
 * TextView under a LinearLayout root. inflate always ends in bind, and bind is the only route to
 * the private constructor, so each instance holds two views that were found and a root of the
 * expected type. A required view missing from the layout surfaces as a NullPointerException
 * carrying that view's resource name, not as a null field.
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
 * Binding for dialog_fragment_car_bluetooth_floating_window_permission, whose root is a LinearLayout.
 */
public final class DialogFragmentCarBluetoothFloatingWindowPermissionBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the return type from View to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCarBluetoothFloatingWindowPermissionClose;

  @NonNull
  public final TextView tvCarBluetoothFloatingWindowPermissionSet;

  /**
   * No validation happens here; bind performs all null checks before calling this.
   */
  private DialogFragmentCarBluetoothFloatingWindowPermissionBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivCarBluetoothFloatingWindowPermissionClose,
      @NonNull TextView tvCarBluetoothFloatingWindowPermissionSet) {
    this.rootView = rootView;
    this.ivCarBluetoothFloatingWindowPermissionClose = ivCarBluetoothFloatingWindowPermissionClose;
    this.tvCarBluetoothFloatingWindowPermissionSet = tvCarBluetoothFloatingWindowPermissionSet;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentCarBluetoothFloatingWindowPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentCarBluetoothFloatingWindowPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null when attachToParent is false; then the root keeps no layout params
    // derived from a container.
    View root = inflater.inflate(R.layout.dialog_fragment_car_bluetooth_floating_window_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentCarBluetoothFloatingWindowPermissionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The ImageView is looked up first, so its id is the one reported if both views are absent.
      id = R.id.iv_car_bluetooth_floating_window_permission_close;
      ImageView ivCarBluetoothFloatingWindowPermissionClose = ViewBindings.findChildViewById(rootView, id);
      if (ivCarBluetoothFloatingWindowPermissionClose == null) {
        break missingId;
      }

      id = R.id.tv_car_bluetooth_floating_window_permission_set;
      TextView tvCarBluetoothFloatingWindowPermissionSet = ViewBindings.findChildViewById(rootView, id);
      if (tvCarBluetoothFloatingWindowPermissionSet == null) {
        break missingId;
      }

      // Runs only once both lookups succeed; a non-LinearLayout root still fails here, at the
      // cast.
      return new DialogFragmentCarBluetoothFloatingWindowPermissionBinding((LinearLayout) rootView, ivCarBluetoothFloatingWindowPermissionClose, tvCarBluetoothFloatingWindowPermissionSet);
    }
    // id is always set before each lookup, so this names exactly the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
