/*
 * Gives typed access to the views of the scheduled-message editing sheet: contact name and send
 * time labels, the message field, a repeat interval spinner, and delete, save and send buttons.
 * inflate produces the view tree and passes its root to bind, which resolves seven child IDs one
 * after another. The private constructor runs only when every lookup succeeds, so a built instance
 * never holds a null field.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;

public final class BottomSheetEditScheduledMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView contactName;

  @NonNull
  public final Button delete;

  @NonNull
  public final EditText message;

  @NonNull
  public final Spinner repeatInterval;

  @NonNull
  public final Button save;

  @NonNull
  public final Button send;

  @NonNull
  public final TextView sendTime;

  private BottomSheetEditScheduledMessageBinding(@NonNull LinearLayout rootView,
      @NonNull TextView contactName, @NonNull Button delete, @NonNull EditText message,
      @NonNull Spinner repeatInterval, @NonNull Button save, @NonNull Button send,
      @NonNull TextView sendTime) {
    this.rootView = rootView;
    this.contactName = contactName;
    this.delete = delete;
    this.message = message;
    this.repeatInterval = repeatInterval;
    this.save = save;
    this.send = send;
    this.sendTime = sendTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetEditScheduledMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetEditScheduledMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never inflated straight into parent, so the returned View is always the
    // sheet's root. attachToParent decides afterwards whether addView runs, and that step needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.bottom_sheet_edit_scheduled_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetEditScheduledMessageBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, reported when that view is missing.
    int id;
    // Lookups run in the field order below and stop at the first miss. For example, if
    // repeat_interval is absent, contact_name, delete and message have already been found, but id
    // now equals R.id.repeat_interval. That is the name in the exception, and save, send and
    // send_time are never looked up.
    missingId: {
      id = R.id.contact_name;
      TextView contactName = ViewBindings.findChildViewById(rootView, id);
      if (contactName == null) {
        break missingId;
      }

      id = R.id.delete;
      Button delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.message;
      EditText message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.repeat_interval;
      Spinner repeatInterval = ViewBindings.findChildViewById(rootView, id);
      if (repeatInterval == null) {
        break missingId;
      }

      id = R.id.save;
      Button save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.send;
      Button send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      id = R.id.send_time;
      TextView sendTime = ViewBindings.findChildViewById(rootView, id);
      if (sendTime == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast. Arguments must follow the constructor's
      // parameter order, because delete, save and send are all Buttons and swapping them would
      // still compile.
      return new BottomSheetEditScheduledMessageBinding((LinearLayout) rootView, contactName,
          delete, message, repeatInterval, save, send, sendTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
