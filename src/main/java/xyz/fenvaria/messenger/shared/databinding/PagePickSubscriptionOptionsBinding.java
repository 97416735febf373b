/*
 * Wraps the page_pick_subscription_options layout in a holder with eight LinearLayout fields and
 * two TextView fields. inflate creates the tree from the layout resource and passes its root to
 * bind. bind finds seven of those views by ID in a fixed order, reusing the root itself as
 * purchaseLayout. It returns the holder only when every lookup finds a view; the first lookup that
 * returns null makes it throw with that view's resource name.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;

public final class PagePickSubscriptionOptionsBinding {
  private final LinearLayout rootView;

  public final LinearLayout buttons;

  public final LinearLayout cancelTrial;

  public final LinearLayout lifetime;

  public final LinearLayout monthly;

  /**
   * Refers to the same object as rootView, not to a child.
   */
  public final LinearLayout purchaseLayout;

  public final TextView selectPurchaseTitle;

  public final TextView signIn;

  public final LinearLayout threeMonth;

  public final LinearLayout yearly;

  private PagePickSubscriptionOptionsBinding(LinearLayout rootView,
      LinearLayout buttons, LinearLayout cancelTrial,
      LinearLayout lifetime, LinearLayout monthly,
      LinearLayout purchaseLayout, TextView selectPurchaseTitle,
      TextView signIn, LinearLayout threeMonth, LinearLayout yearly) {
    this.rootView = rootView;
    this.buttons = buttons;
    this.cancelTrial = cancelTrial;
    this.lifetime = lifetime;
    this.monthly = monthly;
    this.purchaseLayout = purchaseLayout;
    this.selectPurchaseTitle = selectPurchaseTitle;
    this.signIn = signIn;
    this.threeMonth = threeMonth;
    this.yearly = yearly;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static PagePickSubscriptionOptionsBinding inflate(LayoutInflater inflater) {
    // No parent: the root keeps no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  public static PagePickSubscriptionOptionsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent here only supplies layout params; attachToParent true requires a non-null parent,
    // since addView is then called on it.
    View root = inflater.inflate(R.layout.page_pick_subscription_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PagePickSubscriptionOptionsBinding bind(View rootView) {
    int id;
    // Lookups run in field order, so which ID is reported depends on that order. With both monthly
    // and yearly absent, monthly is checked first and is the one named.
    missingId: {
      id = R.id.buttons;
      LinearLayout buttons = (LinearLayout) ViewFinder.findChildView(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.cancel_trial;
      LinearLayout cancelTrial = (LinearLayout) ViewFinder.findChildView(rootView, id);
      if (cancelTrial == null) {
        break missingId;
      }

      id = R.id.lifetime;
      LinearLayout lifetime = (LinearLayout) ViewFinder.findChildView(rootView, id);
      if (lifetime == null) {
        break missingId;
      }

      id = R.id.monthly;
      LinearLayout monthly = (LinearLayout) ViewFinder.findChildView(rootView, id);
      if (monthly == null) {
        break missingId;
      }

      // No lookup and no change to id here, so this step never breaks out; a root of another type
      // throws ClassCastException instead.
      LinearLayout purchaseLayout = (LinearLayout) rootView;

      id = R.id.select_purchase_title;
      TextView selectPurchaseTitle = (TextView) ViewFinder.findChildView(rootView, id);
      if (selectPurchaseTitle == null) {
        break missingId;
      }

      id = R.id.sign_in;
      TextView signIn = (TextView) ViewFinder.findChildView(rootView, id);
      if (signIn == null) {
        break missingId;
      }

      id = R.id.three_month;
      LinearLayout threeMonth = (LinearLayout) ViewFinder.findChildView(rootView, id);
      if (threeMonth == null) {
        break missingId;
      }

      id = R.id.yearly;
      LinearLayout yearly = (LinearLayout) ViewFinder.findChildView(rootView, id);
      if (yearly == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned views, so no field of the new holder is null.
      return new PagePickSubscriptionOptionsBinding((LinearLayout) rootView, buttons, cancelTrial,
          lifetime, monthly, purchaseLayout, selectPurchaseTitle, signIn, threeMonth, yearly);
    }
    // Runs only after a break, with id left at the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
