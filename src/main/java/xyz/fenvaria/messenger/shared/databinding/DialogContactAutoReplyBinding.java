/*
 * Wraps the dialog_contact_auto_reply layout, exposing its LinearLayout root, a
 * RecipientEditTextView named contact and an EditText named response. The inflate overloads build
 * the tree and hand it to bind. bind checks contact first and then response, and constructs the
 * binding only when both are found.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.ex.chips.RecipientEditTextView;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;

public final class DialogContactAutoReplyBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecipientEditTextView contact;

  @NonNull
  public final EditText response;

  private DialogContactAutoReplyBinding(@NonNull LinearLayout rootView,
      @NonNull RecipientEditTextView contact, @NonNull EditText response) {
    this.rootView = rootView;
    this.contact = contact;
    this.response = response;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogContactAutoReplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogContactAutoReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater give the root layout params from
    // parent without attaching it. addView then attaches it, and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_contact_auto_reply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogContactAutoReplyBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.contact;
      RecipientEditTextView contact = (RecipientEditTextView) ViewFinder.findChildViewById(rootView, id);
      if (contact == null) {
        break missingId;
      }

      id = R.id.response;
      EditText response = (EditText) ViewFinder.findChildViewById(rootView, id);
      if (response == null) {
        break missingId;
      }

      return new DialogContactAutoReplyBinding((LinearLayout) rootView, contact, response);
    }
    // If contact is missing, response is never looked up, so only the first absent id appears in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
