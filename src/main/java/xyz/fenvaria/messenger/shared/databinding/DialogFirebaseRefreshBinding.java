/*
 * Wraps the dialog_firebase_refresh layout, whose LinearLayout root contains one EditText named
 * password. The inflate overloads inflate the layout and hand it to bind. bind returns the binding
 * only if that EditText is found, and otherwise throws with its resource name.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;

public final class DialogFirebaseRefreshBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText password;

  private DialogFirebaseRefreshBinding(@NonNull LinearLayout rootView,
      @NonNull EditText password) {
    this.rootView = rootView;
    this.password = password;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFirebaseRefreshBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFirebaseRefreshBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only informs the root's layout params here. Attaching is done by addView below, which
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_firebase_refresh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFirebaseRefreshBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.password;
      EditText password = (EditText) ViewFinder.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a different root type throws ClassCastException.
      return new DialogFirebaseRefreshBinding((LinearLayout) rootView, password);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
