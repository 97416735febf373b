/*
 * Wraps the activity_car_bluetooth_bubble layout, whose only bound view is its LinearLayout root,
 * so inflate builds the tree and bind just checks, casts and stores it.
 */
package xyz.fenvaria.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import xyz.fenvaria.messenger.R;

/**
 * Binding for activity_car_bluetooth_bubble, whose root is a LinearLayout.
 */
public final class ActivityCarBluetoothBubbleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivityCarBluetoothBubbleBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCarBluetoothBubbleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCarBluetoothBubbleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_car_bluetooth_bubble, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCarBluetoothBubbleBinding bind(@NonNull View rootView) {
    // With no child lookups here, this explicit check is the only guard against a null root before
    // the cast and construction.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than LinearLayout throws ClassCastException at this cast.
    return new ActivityCarBluetoothBubbleBinding((LinearLayout) rootView);
  }
}
