/*
 * Wraps the item_car_bluetooth layout, exposing its root LinearLayout, connect and delete
 * ImageViews and a name TextView. inflate builds the tree and passes it to bind, which finds the
 * three children by id in a fixed order. The binding is built only when all three are present; the
 * first missing child halts the search and is named in a NullPointerException.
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
 * Binding for item_car_bluetooth, whose root is a LinearLayout.
 */
public final class ItemCarBluetoothBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCarBluetoothItemConnect;

  @NonNull
  public final ImageView ivCarBluetoothItemDelete;

  @NonNull
  public final TextView tvCarBluetoothItemName;

  private ItemCarBluetoothBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivCarBluetoothItemConnect,
      @NonNull ImageView ivCarBluetoothItemDelete,
      @NonNull TextView tvCarBluetoothItemName) {
    this.rootView = rootView;
    this.ivCarBluetoothItemConnect = ivCarBluetoothItemConnect;
    this.ivCarBluetoothItemDelete = ivCarBluetoothItemDelete;
    this.tvCarBluetoothItemName = tvCarBluetoothItemName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCarBluetoothBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Lets a caller inflate against a parent for layout params without attaching. addView runs here
   * only when attachToParent is true, which needs a non-null parent.
   */
  @NonNull
  public static ItemCarBluetoothBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_car_bluetooth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCarBluetoothBinding bind(@NonNull View rootView) {
    // Records which lookup is in progress. For example, if the connect icon is found but the
    // delete icon is not, the break leaves id at R.id.iv_car_bluetooth_item_delete and the name
    // TextView is skipped.
    int id;
    missingId: {
      id = R.id.iv_car_bluetooth_item_connect;
      ImageView ivCarBluetoothItemConnect = ViewBindings.findChildViewById(rootView, id);
      if (ivCarBluetoothItemConnect == null) {
        break missingId;
      }

      id = R.id.iv_car_bluetooth_item_delete;
      ImageView ivCarBluetoothItemDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivCarBluetoothItemDelete == null) {
        break missingId;
      }

      id = R.id.tv_car_bluetooth_item_name;
      TextView tvCarBluetoothItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvCarBluetoothItemName == null) {
        break missingId;
      }

      // Reached only after all three lookups succeeded; the root must be a LinearLayout.
      return new ItemCarBluetoothBinding((LinearLayout) rootView, ivCarBluetoothItemConnect, ivCarBluetoothItemDelete, tvCarBluetoothItemName);
    }
    // getResourceName gives the id's full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
