/*
 * Wraps the dialog_edit_folder layout, exposing its LinearLayout root, a RecyclerView named
 * conversationList and an EditText. The inflate overloads inflate the layout and pass the result
 * to bind. bind looks up conversationList before editText and returns a binding only when both are
 * present.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;

public final class DialogEditFolderBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field is cast from the looked-up view, so the id must resolve to a RecyclerView or bind
   * throws ClassCastException.
   */
  @NonNull
  public final RecyclerView conversationList;

  @NonNull
  public final EditText editText;

  private DialogEditFolderBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView conversationList, @NonNull EditText editText) {
    this.rootView = rootView;
    this.conversationList = conversationList;
    this.editText = editText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent for layout params but does not attach the view. The addView below
    // does so when requested, and fails if attachToParent is true with a null parent.
    View root = inflater.inflate(R.layout.dialog_edit_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditFolderBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.conversation_list;
      RecyclerView conversationList = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
      if (conversationList == null) {
        break missingId;
      }

      id = R.id.edit_text;
      EditText editText = (EditText) ViewFinder.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      return new DialogEditFolderBinding((LinearLayout) rootView, conversationList, editText);
    }
    // id is the last one assigned before the break, so a tree lacking both views reports
    // conversation_list, the first one checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
