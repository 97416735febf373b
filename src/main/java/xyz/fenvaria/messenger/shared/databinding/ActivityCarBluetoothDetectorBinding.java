/*
 * Gives typed access to the views of the activity_car_bluetooth_detector layout. inflate builds
 * the layout and passes its root to bind, which finds the five required children by id in a fixed
 * order and throws on the first one that is absent. The private constructor then keeps them in
 * final fields, and getRoot returns the root LinearLayout.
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
 * Binding for activity_car_bluetooth_detector, whose root is a LinearLayout.
 */
public final class ActivityCarBluetoothDetectorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCarBluetoothDetectorClose;

  @NonNull
  public final ImageView ivCarBluetoothDetectorPlaceholder;

  @NonNull
  public final TextView tvCarBluetoothDetectorAdd;

  @NonNull
  public final TextView tvCarBluetoothDetectorHint;

  @NonNull
  public final TextView tvCarBluetoothDetectorName;

  /**
   * Reached only from bind, after every view has been found, so no field is ever null.
   */
  private ActivityCarBluetoothDetectorBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivCarBluetoothDetectorClose,
      @NonNull ImageView ivCarBluetoothDetectorPlaceholder,
      @NonNull TextView tvCarBluetoothDetectorAdd,
      @NonNull TextView tvCarBluetoothDetectorHint,
      @NonNull TextView tvCarBluetoothDetectorName) {
    this.rootView = rootView;
    this.ivCarBluetoothDetectorClose = ivCarBluetoothDetectorClose;
    this.ivCarBluetoothDetectorPlaceholder = ivCarBluetoothDetectorPlaceholder;
    this.tvCarBluetoothDetectorAdd = tvCarBluetoothDetectorAdd;
    this.tvCarBluetoothDetectorHint = tvCarBluetoothDetectorHint;
    this.tvCarBluetoothDetectorName = tvCarBluetoothDetectorName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCarBluetoothDetectorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching; the caller places the root wherever it needs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCarBluetoothDetectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because inflate would otherwise return the parent, not the
    // layout's root. Attaching is done with addView instead.
    View root = inflater.inflate(R.layout.activity_car_bluetooth_detector, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCarBluetoothDetectorBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so the throw below can report the id that failed.
    int id;
    // Lookups run in declaration order; the first null breaks out, and the remaining lookups are
    // skipped.
    missingId: {
      id = R.id.iv_car_bluetooth_detector_close;
      ImageView ivCarBluetoothDetectorClose = ViewBindings.findChildViewById(rootView, id);
      if (ivCarBluetoothDetectorClose == null) {
        break missingId;
      }

      id = R.id.iv_car_bluetooth_detector_placeholder;
      ImageView ivCarBluetoothDetectorPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (ivCarBluetoothDetectorPlaceholder == null) {
        break missingId;
      }

      id = R.id.tv_car_bluetooth_detector_add;
      TextView tvCarBluetoothDetectorAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvCarBluetoothDetectorAdd == null) {
        break missingId;
      }

      id = R.id.tv_car_bluetooth_detector_hint;
      TextView tvCarBluetoothDetectorHint = ViewBindings.findChildViewById(rootView, id);
      if (tvCarBluetoothDetectorHint == null) {
        break missingId;
      }

      id = R.id.tv_car_bluetooth_detector_name;
      TextView tvCarBluetoothDetectorName = ViewBindings.findChildViewById(rootView, id);
      if (tvCarBluetoothDetectorName == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a LinearLayout.
      return new ActivityCarBluetoothDetectorBinding((LinearLayout) rootView, ivCarBluetoothDetectorClose, ivCarBluetoothDetectorPlaceholder, tvCarBluetoothDetectorAdd, tvCarBluetoothDetectorHint, tvCarBluetoothDetectorName);
    }
    // For example, a missing hint view gives a message ending in the full resource name, such as
    // one ending in id/tv_car_bluetooth_detector_hint.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported as a NullPointerException, not as a resource or inflation exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
