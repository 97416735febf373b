/*
 * Wraps the page_purchase_options layout in a holder of six LinearLayout fields and one TextView,
 * all final. inflate inflates the layout and defers to bind. bind looks each child up by ID, uses
 * the root itself as purchaseLayout, and returns only after every lookup has found its view. A
 * lookup that returns null instead ends in an exception that names the absent view.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;

public final class PagePurchaseOptionsBinding {
  private final LinearLayout rootView;

  public final LinearLayout lifetime;

  public final LinearLayout monthly;

  /**
   * The same object as rootView.
   */
  public final LinearLayout purchaseLayout;

  public final TextView signIn;

  public final LinearLayout subscription;

  public final LinearLayout threeMonth;

  public final LinearLayout yearly;

  private PagePurchaseOptionsBinding(LinearLayout rootView, LinearLayout lifetime,
      LinearLayout monthly, LinearLayout purchaseLayout,
      TextView signIn, LinearLayout subscription,
      LinearLayout threeMonth, LinearLayout yearly) {
    this.rootView = rootView;
    this.lifetime = lifetime;
    this.monthly = monthly;
    this.purchaseLayout = purchaseLayout;
    this.signIn = signIn;
    this.subscription = subscription;
    this.threeMonth = threeMonth;
    this.yearly = yearly;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static PagePurchaseOptionsBinding inflate(LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  public static PagePurchaseOptionsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the view is added only once, by the addView call below, and only
    // if asked.
    View root = inflater.inflate(R.layout.page_purchase_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PagePurchaseOptionsBinding bind(View rootView) {
    int id;
    // id is set before each lookup, so breaking from this labeled block keeps the ID that failed.
    missingId: {
      id = R.id.lifetime;
      // Casting to LinearLayout means a view of another class with this ID throws
      // ClassCastException, not the missing-view error.
      LinearLayout lifetime = (LinearLayout) ViewFinder.findChildView(rootView, id);
      if (lifetime == null) {
        break missingId;
      }

      id = R.id.monthly;
      LinearLayout monthly = (LinearLayout) ViewFinder.findChildView(rootView, id);
      if (monthly == null) {
        break missingId;
      }

      // Reuses the root without a lookup; id is not updated, so this can never be the view
      // reported as missing.
      LinearLayout purchaseLayout = (LinearLayout) rootView;

      id = R.id.sign_in;
      TextView signIn = (TextView) ViewFinder.findChildView(rootView, id);
      if (signIn == null) {
        break missingId;
      }

      id = R.id.subscription;
      LinearLayout subscription = (LinearLayout) ViewFinder.findChildView(rootView, id);
      if (subscription == null) {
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

      // All six lookups succeeded to get here, so every field is non-null.
      return new PagePurchaseOptionsBinding((LinearLayout) rootView, lifetime, monthly,
          purchaseLayout, signIn, subscription, threeMonth, yearly);
    }
    // For example, if subscription is absent, id is R.id.subscription and its resource name ends
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
