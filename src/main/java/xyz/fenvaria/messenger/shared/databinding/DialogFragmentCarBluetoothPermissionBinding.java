/*
 * Wraps the dialog_fragment_car_bluetooth_permission layout, giving typed access to its root
 * LinearLayout, a close ImageView and a button TextView. inflate builds the tree and passes it to
 * bind, which finds both children by id and constructs the binding only when both exist. Otherwise
 * bind throws a NullPointerException naming the first missing id.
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
 * Binding for dialog_fragment_car_bluetooth_permission, whose root is a LinearLayout.
 */
public final class DialogFragmentCarBluetoothPermissionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCarBluetoothPermissionClose;

  @NonNull
  public final TextView tvCarBluetoothPermissionBtn;

  private DialogFragmentCarBluetoothPermissionBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivCarBluetoothPermissionClose,
      @NonNull TextView tvCarBluetoothPermissionBtn) {
    this.rootView = rootView;
    this.ivCarBluetoothPermissionClose = ivCarBluetoothPermissionClose;
    this.tvCarBluetoothPermissionBtn = tvCarBluetoothPermissionBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentCarBluetoothPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching and calls addView itself when asked, so a true attachToParent needs
   * a non-null parent.
   */
  @NonNull
  public static DialogFragmentCarBluetoothPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_fragment_car_bluetooth_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentCarBluetoothPermissionBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the error path knows which id failed. For example, if the
    // close icon is found but the button is not, id is R.id.tv_car_bluetooth_permission_btn and
    // the message ends with that id's resource name.
    int id;
    missingId: {
      id = R.id.iv_car_bluetooth_permission_close;
      ImageView ivCarBluetoothPermissionClose = ViewBindings.findChildViewById(rootView, id);
      if (ivCarBluetoothPermissionClose == null) {
        break missingId;
      }

      id = R.id.tv_car_bluetooth_permission_btn;
      TextView tvCarBluetoothPermissionBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvCarBluetoothPermissionBtn == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; the cast needs the root to be a LinearLayout.
      return new DialogFragmentCarBluetoothPermissionBinding((LinearLayout) rootView, ivCarBluetoothPermissionClose, tvCarBluetoothPermissionBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
