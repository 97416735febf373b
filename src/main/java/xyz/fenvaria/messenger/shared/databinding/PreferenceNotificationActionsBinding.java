/*
 * Binds the three Spinner controls of the notification-actions preference layout. A caller either
 * inflates the layout, optionally adding it to a parent, or passes an existing root to bind.
 * Either way, the returned object keeps the root and the three spinners for later reads.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;

public final class PreferenceNotificationActionsBinding {
  private final LinearLayout rootView;

  public final Spinner actionOne;

  public final Spinner actionThree;

  public final Spinner actionTwo;

  private PreferenceNotificationActionsBinding(LinearLayout rootView, Spinner actionOne,
      Spinner actionThree, Spinner actionTwo) {
    this.rootView = rootView;
    this.actionOne = actionOne;
    this.actionThree = actionThree;
    this.actionTwo = actionTwo;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static PreferenceNotificationActionsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PreferenceNotificationActionsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater. The root is added by hand only when the
    // flag is set, which needs a non-null parent.
    View root = inflater.inflate(R.layout.preference_notification_actions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PreferenceNotificationActionsBinding bind(View rootView) {
    int id;
    missingId: {
      // Lookups run action_one, action_three, action_two. If two are missing, the error names the
      // first in this order: a missing action_three is reported even when action_two is also
      // absent.
      id = R.id.action_one;
      Spinner actionOne = (Spinner) ViewFinder.findRequiredView(rootView, id);
      if (actionOne == null) {
        break missingId;
      }

      id = R.id.action_three;
      Spinner actionThree = (Spinner) ViewFinder.findRequiredView(rootView, id);
      if (actionThree == null) {
        break missingId;
      }

      id = R.id.action_two;
      Spinner actionTwo = (Spinner) ViewFinder.findRequiredView(rootView, id);
      if (actionTwo == null) {
        break missingId;
      }

      return new PreferenceNotificationActionsBinding((LinearLayout) rootView, actionOne,
          actionThree, actionTwo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
