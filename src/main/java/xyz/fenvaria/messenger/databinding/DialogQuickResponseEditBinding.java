/*
 * Binds the quick-response edit dialog layout to typed fields: inflate builds the view tree and
 * passes it to bind, which looks up the message field and the add, cancel and title text views by
 * ID and hands them with the root to the private constructor. A binding exists only with every
 * view present; bind throws rather than return a partial one.
 */
package xyz.fenvaria.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import views.ViewFinder;

import xyz.fenvaria.messenger.R;

public final class DialogQuickResponseEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText etQuickResponseMsg;

  @NonNull
  public final AppCompatTextView tvQuickResponseAdd;

  @NonNull
  public final AppCompatTextView tvQuickResponseCancel;

  @NonNull
  public final AppCompatTextView tvQuickResponseTitle;

  private DialogQuickResponseEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText etQuickResponseMsg, @NonNull AppCompatTextView tvQuickResponseAdd,
      @NonNull AppCompatTextView tvQuickResponseCancel,
      @NonNull AppCompatTextView tvQuickResponseTitle) {
    this.rootView = rootView;
    this.etQuickResponseMsg = etQuickResponseMsg;
    this.tvQuickResponseAdd = tvQuickResponseAdd;
    this.tvQuickResponseCancel = tvQuickResponseCancel;
    this.tvQuickResponseTitle = tvQuickResponseTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogQuickResponseEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogQuickResponseEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the inflater returns the layout's own root
    // rather than the parent; the parent still supplies layout params, and the addView below does
    // the attaching.
    View root = inflater.inflate(R.layout.dialog_quick_response_edit, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, or this throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogQuickResponseEditBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      // id is set before each lookup so a break leaves it naming the view that was not found; if
      // the message and add views exist but the cancel view does not, id ends as
      // R.id.tv_quick_response_cancel.
      id = R.id.et_quick_response_msg;
      AppCompatEditText etQuickResponseMsg = (AppCompatEditText) ViewFinder.findView(rootView, id);
      if (etQuickResponseMsg == null) {
        break missingId;
      }

      id = R.id.tv_quick_response_add;
      AppCompatTextView tvQuickResponseAdd = (AppCompatTextView) ViewFinder.findView(rootView, id);
      if (tvQuickResponseAdd == null) {
        break missingId;
      }

      id = R.id.tv_quick_response_cancel;
      AppCompatTextView tvQuickResponseCancel = (AppCompatTextView) ViewFinder.findView(rootView, id);
      if (tvQuickResponseCancel == null) {
        break missingId;
      }

      id = R.id.tv_quick_response_title;
      AppCompatTextView tvQuickResponseTitle = (AppCompatTextView) ViewFinder.findView(rootView, id);
      if (tvQuickResponseTitle == null) {
        break missingId;
      }

      // The root cast throws a ClassCastException if the layout's root is not a ConstraintLayout.
      return new DialogQuickResponseEditBinding((ConstraintLayout) rootView, etQuickResponseMsg,
          tvQuickResponseAdd, tvQuickResponseCancel, tvQuickResponseTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
