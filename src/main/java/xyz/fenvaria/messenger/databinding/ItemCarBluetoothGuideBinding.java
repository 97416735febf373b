/*
 * Binds the car Bluetooth guide row, a LinearLayout whose only required child is a message text
 * view. Both inflate overloads load item_car_bluetooth_guide and hand the root to bind, which
 * fails fast if the text view is not found.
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
 * Binding for item_car_bluetooth_guide, whose root is a LinearLayout.
 */
public final class ItemCarBluetoothGuideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCarBluetoothGuideItemMsg;

  private ItemCarBluetoothGuideBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvCarBluetoothGuideItemMsg) {
    this.rootView = rootView;
    this.tvCarBluetoothGuideItemMsg = tvCarBluetoothGuideItemMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCarBluetoothGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCarBluetoothGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_car_bluetooth_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCarBluetoothGuideBinding bind(@NonNull View rootView) {
    int id;
    // With one required view, the labeled block exits only when that lookup returns null, so any
    // failure always reports the message text's id.
    missingId: {
      id = R.id.tv_car_bluetooth_guide_item_msg;
      TextView tvCarBluetoothGuideItemMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvCarBluetoothGuideItemMsg == null) {
        break missingId;
      }

      // Success path; the cast requires the root to be a LinearLayout.
      return new ItemCarBluetoothGuideBinding((LinearLayout) rootView, tvCarBluetoothGuideItemMsg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
