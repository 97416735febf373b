/*
 * Binds the scheduled-send time dialog layout, a RelativeLayout holding a DateTimePicker and four
 * text views, to typed public fields. Both inflate overloads end in bind, which looks up each
 * child by ID in a fixed order and builds the binding only when all five are found; otherwise it
 * throws, naming the first missing ID.
 */
package xyz.fenvaria.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.loper7.date_time_picker.DateTimePicker;

import views.ViewFinder;

import xyz.fenvaria.messenger.R;

public final class DialogScheduledSendTimeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final DateTimePicker timePicker;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvOk;

  @NonNull
  public final TextView tvScheduleContent;

  @NonNull
  public final TextView tvScheduleTitle;

  private DialogScheduledSendTimeBinding(@NonNull RelativeLayout rootView,
      @NonNull DateTimePicker timePicker, @NonNull TextView tvCancel, @NonNull TextView tvOk,
      @NonNull TextView tvScheduleContent, @NonNull TextView tvScheduleTitle) {
    this.rootView = rootView;
    this.timePicker = timePicker;
    this.tvCancel = tvCancel;
    this.tvOk = tvOk;
    this.tvScheduleContent = tvScheduleContent;
    this.tvScheduleTitle = tvScheduleTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogScheduledSendTimeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no container-derived layout params and stays detached until
    // added elsewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogScheduledSendTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding manually keeps the return value the layout root, which bind
    // needs, while the parent, when given, still sets the root's layout params.
    View root = inflater.inflate(R.layout.dialog_scheduled_send_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogScheduledSendTimeBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first null, so with both the picker and tvOk
      // absent the message names only timePicker.
      id = R.id.timePicker;
      DateTimePicker timePicker = (DateTimePicker) ViewFinder.findView(rootView, id);
      if (timePicker == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = (TextView) ViewFinder.findView(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvOk;
      TextView tvOk = (TextView) ViewFinder.findView(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.tvScheduleContent;
      TextView tvScheduleContent = (TextView) ViewFinder.findView(rootView, id);
      if (tvScheduleContent == null) {
        break missingId;
      }

      id = R.id.tvScheduleTitle;
      TextView tvScheduleTitle = (TextView) ViewFinder.findView(rootView, id);
      if (tvScheduleTitle == null) {
        break missingId;
      }

      // The casts here and on each lookup assume the layout's types; a view of another type fails
      // with a ClassCastException, not the missing-view error.
      return new DialogScheduledSendTimeBinding((RelativeLayout) rootView, timePicker, tvCancel,
          tvOk, tvScheduleContent, tvScheduleTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
