/*
 * Binds the dialog_fragment_bluetooth_enable layout, exposing its two TextViews as non-null fields
 * beneath a LinearLayout root. inflate creates the tree and delegates to bind; bind looks up both
 * ids in order and fails fast on the first one that is absent. Instances are immutable and hold
 * only references to views that already exist in the tree.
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
 * Binding for dialog_fragment_bluetooth_enable, whose root is a LinearLayout.
 */
public final class DialogFragmentBluetoothEnableBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvBluetoothEnableHint;

  @NonNull
  public final TextView tvCarBluetoothAdd;

  /**
   * Only bind calls this, after both lookups have succeeded.
   */
  private DialogFragmentBluetoothEnableBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvBluetoothEnableHint,
      @NonNull TextView tvCarBluetoothAdd) {
    this.rootView = rootView;
    this.tvBluetoothEnableHint = tvBluetoothEnableHint;
    this.tvCarBluetoothAdd = tvCarBluetoothAdd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentBluetoothEnableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Same flow as the one-argument overload, which passes a null parent and false for attachment.
   */
  @NonNull
  public static DialogFragmentBluetoothEnableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent here, even when not attaching, makes the inflater generate layout params
    // for the root from that parent.
    View root = inflater.inflate(R.layout.dialog_fragment_bluetooth_enable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentBluetoothEnableBinding bind(@NonNull View rootView) {
    // The labeled block lets any failed lookup jump to a single error path while id keeps the
    // failing resource.
    int id;
    missingId: {
      id = R.id.tv_bluetooth_enable_hint;
      TextView tvBluetoothEnableHint = ViewBindings.findChildViewById(rootView, id);
      if (tvBluetoothEnableHint == null) {
        break missingId;
      }

      id = R.id.tv_car_bluetooth_add;
      TextView tvCarBluetoothAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvCarBluetoothAdd == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is handed a root that is not a LinearLayout,
      // even when both ids are present.
      return new DialogFragmentBluetoothEnableBinding((LinearLayout) rootView, tvBluetoothEnableHint, tvCarBluetoothAdd);
    }
    // Reached only through a break, so id is always the first id that was not found, never a later
    // one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
