/*
 * Binds the dialog_fragment_car_bluetooth_scan layout, giving typed access to a close ImageView, a
 * RecyclerView and three TextViews. inflate builds the tree and delegates to bind, which checks
 * five ids in a fixed order and returns a binding only when all are present. The RecyclerView is
 * exposed as is; setting its adapter and layout manager is left to the caller. Each binding owns
 * no state beyond the view references given at construction.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.R;

/**
 * Binding for dialog_fragment_car_bluetooth_scan, whose root is a LinearLayout.
 */
public final class DialogFragmentCarBluetoothScanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCarBluetoothScanClose;

  /**
   * Typed as RecyclerView, so a view with this id of another class fails with ClassCastException
   * in bind instead of being returned.
   */
  @NonNull
  public final RecyclerView rvCarBluetoothDevices;

  @NonNull
  public final TextView tvCarBluetoothScanHint;

  @NonNull
  public final TextView tvCarBluetoothScanSettings;

  @NonNull
  public final TextView tvCarBluetoothScanTitle;

  /**
   * Argument order follows the lookup order in bind; both run alphabetically by id.
   */
  private DialogFragmentCarBluetoothScanBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivCarBluetoothScanClose,
      @NonNull RecyclerView rvCarBluetoothDevices,
      @NonNull TextView tvCarBluetoothScanHint,
      @NonNull TextView tvCarBluetoothScanSettings,
      @NonNull TextView tvCarBluetoothScanTitle) {
    this.rootView = rootView;
    this.ivCarBluetoothScanClose = ivCarBluetoothScanClose;
    this.rvCarBluetoothDevices = rvCarBluetoothDevices;
    this.tvCarBluetoothScanHint = tvCarBluetoothScanHint;
    this.tvCarBluetoothScanSettings = tvCarBluetoothScanSettings;
    this.tvCarBluetoothScanTitle = tvCarBluetoothScanTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentCarBluetoothScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent decides whether the root is added to parent here; the returned binding is the
   * same either way.
   */
  @NonNull
  public static DialogFragmentCarBluetoothScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching, then adding by hand, returns the layout's own root rather than
    // the parent.
    View root = inflater.inflate(R.layout.dialog_fragment_car_bluetooth_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentCarBluetoothScanBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its id before searching, so a break at any of the five lookups leaves id
    // pointing at that view.
    missingId: {
      id = R.id.iv_car_bluetooth_scan_close;
      ImageView ivCarBluetoothScanClose = ViewBindings.findChildViewById(rootView, id);
      if (ivCarBluetoothScanClose == null) {
        break missingId;
      }

      id = R.id.rv_car_bluetooth_devices;
      // If the first lookup passed but this one fails, the error names rv_car_bluetooth_devices
      // and the three TextViews are never searched.
      RecyclerView rvCarBluetoothDevices = ViewBindings.findChildViewById(rootView, id);
      if (rvCarBluetoothDevices == null) {
        break missingId;
      }

      id = R.id.tv_car_bluetooth_scan_hint;
      TextView tvCarBluetoothScanHint = ViewBindings.findChildViewById(rootView, id);
      if (tvCarBluetoothScanHint == null) {
        break missingId;
      }

      id = R.id.tv_car_bluetooth_scan_settings;
      TextView tvCarBluetoothScanSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvCarBluetoothScanSettings == null) {
        break missingId;
      }

      id = R.id.tv_car_bluetooth_scan_title;
      TextView tvCarBluetoothScanTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCarBluetoothScanTitle == null) {
        break missingId;
      }

      // Returned only after all five lookups succeed; the root must also be a LinearLayout or the
      // cast throws.
      return new DialogFragmentCarBluetoothScanBinding((LinearLayout) rootView, ivCarBluetoothScanClose, rvCarBluetoothDevices, tvCarBluetoothScanHint, tvCarBluetoothScanSettings, tvCarBluetoothScanTitle);
    }
    // Builds the exception text from the resource name of the first id that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
