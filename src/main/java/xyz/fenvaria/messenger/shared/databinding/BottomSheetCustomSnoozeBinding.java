/*
 * Wraps the custom snooze bottom sheet layout, exposing the hours and minutes EditText fields and
 * the snooze button as final fields. inflate builds the view tree and passes its root to bind.
 * bind finds the three children in the order hours, minutes, snooze, then either constructs the
 * holder or throws naming the first absent ID.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;

public final class BottomSheetCustomSnoozeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText hours;

  @NonNull
  public final EditText minutes;

  @NonNull
  public final Button snooze;

  private BottomSheetCustomSnoozeBinding(@NonNull LinearLayout rootView,
      @NonNull EditText hours, @NonNull EditText minutes, @NonNull Button snooze) {
    this.rootView = rootView;
    this.hours = hours;
    this.minutes = minutes;
    this.snooze = snooze;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetCustomSnoozeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetCustomSnoozeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a null parent, as from the one-argument inflate, the root's layout_* attributes have no
    // parent to build layout params from. They only take effect once a real parent is passed.
    View root = inflater.inflate(R.layout.bottom_sheet_custom_snooze, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetCustomSnoozeBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, reported when that view is missing.
    int id;
    missingId: {
      id = R.id.hours;
      // findChildViewById returns the view cast to the variable's type. If a view with this ID
      // exists but is not an EditText, the assignment fails with ClassCastException instead of
      // reaching the null check.
      EditText hours = ViewBindings.findChildViewById(rootView, id);
      if (hours == null) {
        break missingId;
      }

      id = R.id.minutes;
      EditText minutes = ViewBindings.findChildViewById(rootView, id);
      if (minutes == null) {
        break missingId;
      }

      id = R.id.snooze;
      Button snooze = ViewBindings.findChildViewById(rootView, id);
      if (snooze == null) {
        break missingId;
      }

      return new BottomSheetCustomSnoozeBinding((LinearLayout) rootView, hours, minutes, snooze);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
