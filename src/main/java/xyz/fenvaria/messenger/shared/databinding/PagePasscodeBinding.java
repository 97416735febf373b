/*
 * Wraps the page_passcode layout, whose LinearLayout root must hold a CodeInputView with ID
 * code_input and a TextView with ID passcode_summary. inflate creates the view tree and hands it
 * to bind, which checks both lookups before it builds the holder.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raycoarana.codeinputview.CodeInputView;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;

public final class PagePasscodeBinding {
  private final LinearLayout rootView;

  public final CodeInputView codeInput;

  public final TextView passcodeSummary;

  private PagePasscodeBinding(LinearLayout rootView, CodeInputView codeInput,
      TextView passcodeSummary) {
    this.rootView = rootView;
    this.codeInput = codeInput;
    this.passcodeSummary = passcodeSummary;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static PagePasscodeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PagePasscodeBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done separately below, so a null
    // parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.page_passcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PagePasscodeBinding bind(View rootView) {
    int id;
    // A null lookup breaks out with id still holding the view just searched for, which skips the
    // constructor call entirely.
    missingId: {
      id = R.id.code_input;
      // A view with this ID but of another class fails the cast with ClassCastException rather
      // than taking the missing-view path.
      CodeInputView codeInput = (CodeInputView) ViewFinder.findChildView(rootView, id);
      if (codeInput == null) {
        break missingId;
      }

      id = R.id.passcode_summary;
      TextView passcodeSummary = (TextView) ViewFinder.findChildView(rootView, id);
      if (passcodeSummary == null) {
        break missingId;
      }

      return new PagePasscodeBinding((LinearLayout) rootView, codeInput, passcodeSummary);
    }
    // Turns the failing ID into its resource name, so the message names the view, not a bare
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
