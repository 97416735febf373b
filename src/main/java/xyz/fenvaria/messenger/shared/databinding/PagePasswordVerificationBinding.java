/*
 * Binds the page_password_verification layout to a holder with two FixAutofillEditText fields and
 * one TextView, all found by ID under a LinearLayout root. inflate builds the tree and defers to
 * bind. bind looks up login_email, login_password and passcode_summary in that order and
 * constructs the holder only once all three are non-null; otherwise it throws naming the first
 * absent one.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import views.ViewFinder;

import xyz.fenvaria.messenger.api.implementation.FixAutofillEditText;
import xyz.fenvaria.messenger.shared.R;

public final class PagePasswordVerificationBinding {
  private final LinearLayout rootView;

  public final FixAutofillEditText loginEmail;

  public final FixAutofillEditText loginPassword;

  public final TextView passcodeSummary;

  private PagePasswordVerificationBinding(LinearLayout rootView,
      FixAutofillEditText loginEmail, FixAutofillEditText loginPassword,
      TextView passcodeSummary) {
    this.rootView = rootView;
    this.loginEmail = loginEmail;
    this.loginPassword = loginPassword;
    this.passcodeSummary = passcodeSummary;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static PagePasswordVerificationBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PagePasswordVerificationBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching, so the view is added at most once, by the explicit
    // addView below.
    View root = inflater.inflate(R.layout.page_password_verification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PagePasswordVerificationBinding bind(View rootView) {
    int id;
    // Every lookup writes id before it runs, which is what lets the code after this block name the
    // missing view.
    missingId: {
      id = R.id.login_email;
      // The cast needs the view to be a FixAutofillEditText or a subclass; a plain EditText with
      // this ID throws ClassCastException.
      FixAutofillEditText loginEmail = (FixAutofillEditText) ViewFinder.findChildView(rootView, id);
      if (loginEmail == null) {
        break missingId;
      }

      id = R.id.login_password;
      FixAutofillEditText loginPassword = (FixAutofillEditText) ViewFinder.findChildView(rootView, id);
      if (loginPassword == null) {
        break missingId;
      }

      id = R.id.passcode_summary;
      TextView passcodeSummary = (TextView) ViewFinder.findChildView(rootView, id);
      if (passcodeSummary == null) {
        break missingId;
      }

      // The root is cast here, after all lookups pass, so a non-LinearLayout root fails only when
      // every child was found.
      return new PagePasswordVerificationBinding((LinearLayout) rootView, loginEmail, loginPassword,
          passcodeSummary);
    }
    // For example, if login_password is absent, id still holds R.id.login_password and that name
    // goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
