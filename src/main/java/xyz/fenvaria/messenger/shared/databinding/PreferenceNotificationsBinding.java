/*
 * Collects the disclaimer TextView and five LinearLayout rows of the notification preferences
 * layout into one holder. Callers build it through inflate, which inflates the layout and
 * optionally adds it to a parent, or through bind on an already inflated root. bind resolves the
 * six views one after another and stops at the first missing one, so it never returns a partial
 * holder.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;

public final class PreferenceNotificationsBinding {
  private final LinearLayout rootView;

  public final TextView channelsDisclaimer;

  /**
   * The five row fields are typed as LinearLayout. The casts in bind throw ClassCastException if a
   * view under these ids is not a LinearLayout.
   */
  public final LinearLayout headsUp;

  public final LinearLayout repeat;

  public final LinearLayout ringtone;

  public final LinearLayout vibrate;

  public final LinearLayout wakeScreen;

  private PreferenceNotificationsBinding(LinearLayout rootView, TextView channelsDisclaimer,
      LinearLayout headsUp, LinearLayout repeat, LinearLayout ringtone, LinearLayout vibrate,
      LinearLayout wakeScreen) {
    this.rootView = rootView;
    this.channelsDisclaimer = channelsDisclaimer;
    this.headsUp = headsUp;
    this.repeat = repeat;
    this.ringtone = ringtone;
    this.vibrate = vibrate;
    this.wakeScreen = wakeScreen;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static PreferenceNotificationsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PreferenceNotificationsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.preference_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PreferenceNotificationsBinding bind(View rootView) {
    int id;
    // Each step overwrites id before its lookup, so after a break the variable names the view that
    // came back null. With channels_disclaimer present but ringtone absent, id equals
    // R.id.ringtone and the message reports it.
    missingId: {
      id = R.id.channels_disclaimer;
      TextView channelsDisclaimer = (TextView) ViewFinder.findRequiredView(rootView, id);
      if (channelsDisclaimer == null) {
        break missingId;
      }

      id = R.id.heads_up;
      LinearLayout headsUp = (LinearLayout) ViewFinder.findRequiredView(rootView, id);
      if (headsUp == null) {
        break missingId;
      }

      id = R.id.repeat;
      LinearLayout repeat = (LinearLayout) ViewFinder.findRequiredView(rootView, id);
      if (repeat == null) {
        break missingId;
      }

      id = R.id.ringtone;
      LinearLayout ringtone = (LinearLayout) ViewFinder.findRequiredView(rootView, id);
      if (ringtone == null) {
        break missingId;
      }

      id = R.id.vibrate;
      LinearLayout vibrate = (LinearLayout) ViewFinder.findRequiredView(rootView, id);
      if (vibrate == null) {
        break missingId;
      }

      id = R.id.wake_screen;
      LinearLayout wakeScreen = (LinearLayout) ViewFinder.findRequiredView(rootView, id);
      if (wakeScreen == null) {
        break missingId;
      }

      return new PreferenceNotificationsBinding((LinearLayout) rootView, channelsDisclaimer,
          headsUp, repeat, ringtone, vibrate, wakeScreen);
    }
    // getResourceName turns the numeric id back into its package:type/entry name, so the
    // NullPointerException message is readable rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
