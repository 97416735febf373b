/*
 * Wraps the item_car_bluetooth_scan layout, giving typed access to its root LinearLayout, an icon
 * ImageView and a name TextView. inflate creates the tree and hands its root to bind, which finds
 * the icon and then the name by id. The binding is built only when both are present; a missing
 * child stops bind with a NullPointerException naming that id.
 */
package xyz.fenvaria.messenger.shared.databinding;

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

import xyz.fenvaria.messenger.shared.R;

/**
 * Binding for item_car_bluetooth_scan, whose root is a LinearLayout.
 */
public final class ItemCarBluetoothScanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCarBluetoothScanItemIcon;

  @NonNull
  public final TextView tvCarBluetoothScanItemName;

  private ItemCarBluetoothScanBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivCarBluetoothScanItemIcon,
      @NonNull TextView tvCarBluetoothScanItemName) {
    this.rootView = rootView;
    this.ivCarBluetoothScanItemIcon = ivCarBluetoothScanItemIcon;
    this.tvCarBluetoothScanItemName = tvCarBluetoothScanItemName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCarBluetoothScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation is always detached; the root is added to parent here only when attachToParent is
   * true, which then needs a non-null parent.
   */
  @NonNull
  public static ItemCarBluetoothScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_car_bluetooth_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCarBluetoothScanBinding bind(@NonNull View rootView) {
    // Set before each lookup so the error path names the right view. With the icon missing, id
    // holds R.id.iv_car_bluetooth_scan_item_icon and the name lookup never runs.
    int id;
    missingId: {
      id = R.id.iv_car_bluetooth_scan_item_icon;
      ImageView ivCarBluetoothScanItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCarBluetoothScanItemIcon == null) {
        break missingId;
      }

      id = R.id.tv_car_bluetooth_scan_item_name;
      TextView tvCarBluetoothScanItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvCarBluetoothScanItemName == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root.
      return new ItemCarBluetoothScanBinding((LinearLayout) rootView, ivCarBluetoothScanItemIcon, tvCarBluetoothScanItemName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
