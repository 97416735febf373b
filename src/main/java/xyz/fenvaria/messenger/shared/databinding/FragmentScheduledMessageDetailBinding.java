/*
 * Binds the views of the fragment_scheduled_message_detail layout, rooted in a RelativeLayout,
 * into one object with twelve final fields. The inflate overloads inflate that layout and hand the
 * result to bind, which is also the entry point for a tree inflated elsewhere. bind resolves every
 * child by ID in a fixed sequence. It throws a NullPointerException carrying the resource name of
 * the first absent view, so a returned binding always has all twelve references set.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.ex.chips.RecipientEditTextView;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;
import xyz.fenvaria.messenger.shared.view.WhitableToolbar;

public final class FragmentScheduledMessageDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout btnContainer;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final LinearLayout date;

  @NonNull
  public final RecipientEditTextView editText;

  @NonNull
  public final EditText etText;

  @NonNull
  public final LinearLayout notice;

  @NonNull
  public final TextView ok;

  @NonNull
  public final LinearLayout repeat;

  @NonNull
  public final Spinner repeatInterval;

  @NonNull
  public final WhitableToolbar toolbar;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvTimeAfter;

  /**
   * Private, so instances come only from bind, which passes it only non-null views.
   */
  private FragmentScheduledMessageDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout btnContainer, @NonNull TextView cancel, @NonNull LinearLayout date,
      @NonNull RecipientEditTextView editText, @NonNull EditText etText,
      @NonNull LinearLayout notice, @NonNull TextView ok, @NonNull LinearLayout repeat,
      @NonNull Spinner repeatInterval, @NonNull WhitableToolbar toolbar, @NonNull TextView tvDate,
      @NonNull TextView tvTimeAfter) {
    this.rootView = rootView;
    this.btnContainer = btnContainer;
    this.cancel = cancel;
    this.date = date;
    this.editText = editText;
    this.etText = etText;
    this.notice = notice;
    this.ok = ok;
    this.repeat = repeat;
    this.repeatInterval = repeatInterval;
    this.toolbar = toolbar;
    this.tvDate = tvDate;
    this.tvTimeAfter = tvTimeAfter;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScheduledMessageDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container until it is added to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScheduledMessageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, because attaching happens in the next step.
    // attachToParent true therefore needs a non-null parent, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_scheduled_message_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScheduledMessageDetailBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its resource name.
    int id;
    // id is set before each lookup, so a break leaves it holding the missing view's ID. Views are
    // checked in constructor-parameter order: if date and ok are both absent, the message names
    // date, because date is checked first.
    missingId: {
      id = R.id.btn_container;
      LinearLayout btnContainer = ViewFinder.findChildViewById(rootView, id);
      if (btnContainer == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewFinder.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.date;
      LinearLayout date = ViewFinder.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.edit_text;
      // This field is typed as a RecipientEditTextView, unlike etText below, which is a plain
      // EditText.
      RecipientEditTextView editText = ViewFinder.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.et_text;
      EditText etText = ViewFinder.findChildViewById(rootView, id);
      if (etText == null) {
        break missingId;
      }

      id = R.id.notice;
      LinearLayout notice = ViewFinder.findChildViewById(rootView, id);
      if (notice == null) {
        break missingId;
      }

      id = R.id.ok;
      TextView ok = ViewFinder.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.repeat;
      LinearLayout repeat = ViewFinder.findChildViewById(rootView, id);
      if (repeat == null) {
        break missingId;
      }

      id = R.id.repeat_interval;
      Spinner repeatInterval = ViewFinder.findChildViewById(rootView, id);
      if (repeatInterval == null) {
        break missingId;
      }

      id = R.id.toolbar;
      WhitableToolbar toolbar = ViewFinder.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewFinder.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_time_after;
      TextView tvTimeAfter = ViewFinder.findChildViewById(rootView, id);
      if (tvTimeAfter == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout, or a ClassCastException is
      // thrown.
      return new FragmentScheduledMessageDetailBinding((RelativeLayout) rootView, btnContainer,
          cancel, date, editText, etText, notice, ok, repeat, repeatInterval, toolbar, tvDate,
          tvTimeAfter);
    }
    // Reached only through a break, so id is always one of the twelve IDs above. getResourceName
    // turns it into the full package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
