/*
 * Wraps the dialog_fragment_auto_reply_message layout so callers reach its EditText and three
 * TextViews through typed, non-null fields instead of repeated lookups. A caller either calls
 * inflate, which inflates the layout and passes its root to bind, or calls bind on a tree inflated
 * elsewhere. bind resolves every required id before it builds the object, so an instance exists
 * only when all four views were found. Nothing is cached: each call builds a new binding over the
 * views it is given.
 */
package xyz.fenvaria.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.R;

/**
 * Binding for dialog_fragment_auto_reply_message, whose root is a LinearLayout.
 */
public final class DialogFragmentAutoReplyMessageBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; every public field is a view found beneath it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etAutoReplyMessageMsg;

  @NonNull
  public final TextView tvAutoReplyMessageCancel;

  @NonNull
  public final TextView tvAutoReplyMessageConfirm;

  @NonNull
  public final TextView tvAutoReplyMessageTitle;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private DialogFragmentAutoReplyMessageBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etAutoReplyMessageMsg,
      @NonNull TextView tvAutoReplyMessageCancel,
      @NonNull TextView tvAutoReplyMessageConfirm,
      @NonNull TextView tvAutoReplyMessageTitle) {
    this.rootView = rootView;
    this.etAutoReplyMessageMsg = etAutoReplyMessageMsg;
    this.tvAutoReplyMessageCancel = tvAutoReplyMessageCancel;
    this.tvAutoReplyMessageConfirm = tvAutoReplyMessageConfirm;
    this.tvAutoReplyMessageTitle = tvAutoReplyMessageTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentAutoReplyMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's XML layout parameters are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentAutoReplyMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater; inflating with false and adding the view below
    // still lets a non-null parent supply the root's layout params.
    View root = inflater.inflate(R.layout.dialog_fragment_auto_reply_message, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent this throws NullPointerException, because
      // parent is never checked.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentAutoReplyMessageBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the view that was missing.
    int id;
    missingId: {
      id = R.id.et_auto_reply_message_msg;
      EditText etAutoReplyMessageMsg = ViewBindings.findChildViewById(rootView, id);
      if (etAutoReplyMessageMsg == null) {
        break missingId;
      }

      id = R.id.tv_auto_reply_message_cancel;
      TextView tvAutoReplyMessageCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoReplyMessageCancel == null) {
        break missingId;
      }

      id = R.id.tv_auto_reply_message_confirm;
      TextView tvAutoReplyMessageConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoReplyMessageConfirm == null) {
        break missingId;
      }

      id = R.id.tv_auto_reply_message_title;
      TextView tvAutoReplyMessageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoReplyMessageTitle == null) {
        break missingId;
      }

      return new DialogFragmentAutoReplyMessageBinding((LinearLayout) rootView, etAutoReplyMessageMsg, tvAutoReplyMessageCancel, tvAutoReplyMessageConfirm, tvAutoReplyMessageTitle);
    }
    // Example: if et_auto_reply_message_msg is found but tv_auto_reply_message_cancel is not, id
    // still holds the cancel id, so the message names that resource and the later ids are never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
