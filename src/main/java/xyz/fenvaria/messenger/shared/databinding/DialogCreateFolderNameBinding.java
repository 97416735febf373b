/*
 * Wraps the dialog_create_folder_name layout: a LinearLayout root holding an EditText, an
 * ImageView ivClearCategory, two AppCompatTextViews for cancel and confirm, and a TextView title.
 * Either inflate overload inflates the layout and delegates to bind, and bind can also wrap a tree
 * inflated elsewhere. Lookups run in field order, and the constructor is called only once all five
 * views are non-null, so no field of a built instance is null.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;

public final class DialogCreateFolderNameBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editText;

  @NonNull
  public final ImageView ivClearCategory;

  @NonNull
  public final AppCompatTextView tvEditDialogCancel;

  @NonNull
  public final AppCompatTextView tvEditDialogConfirm;

  @NonNull
  public final TextView tvEditDialogTitle;

  private DialogCreateFolderNameBinding(@NonNull LinearLayout rootView, @NonNull EditText editText,
      @NonNull ImageView ivClearCategory, @NonNull AppCompatTextView tvEditDialogCancel,
      @NonNull AppCompatTextView tvEditDialogConfirm, @NonNull TextView tvEditDialogTitle) {
    this.rootView = rootView;
    this.editText = editText;
    this.ivClearCategory = ivClearCategory;
    this.tvEditDialogCancel = tvEditDialogCancel;
    this.tvEditDialogConfirm = tvEditDialogConfirm;
    this.tvEditDialogTitle = tvEditDialogTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCreateFolderNameBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not derived from a container, and the view
    // stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCreateFolderNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_create_folder_name, parent, false);
    // attachToRoot is passed as false above and attachment is done here instead, so the returned
    // root is the inflated view itself rather than parent. parent must be non-null on this path.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCreateFolderNameBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.edit_text;
      EditText editText = (EditText) ViewFinder.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.iv_clear_category;
      ImageView ivClearCategory = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (ivClearCategory == null) {
        break missingId;
      }

      id = R.id.tv_edit_dialog_cancel;
      // Unlike the TextView lookup for the title, this cast requires the view to be an
      // AppCompatTextView; any other class throws ClassCastException.
      AppCompatTextView tvEditDialogCancel = (AppCompatTextView) ViewFinder.findChildViewById(rootView, id);
      if (tvEditDialogCancel == null) {
        break missingId;
      }

      id = R.id.tv_edit_dialog_confirm;
      AppCompatTextView tvEditDialogConfirm = (AppCompatTextView) ViewFinder.findChildViewById(rootView, id);
      if (tvEditDialogConfirm == null) {
        break missingId;
      }

      id = R.id.tv_edit_dialog_title;
      TextView tvEditDialogTitle = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (tvEditDialogTitle == null) {
        break missingId;
      }

      return new DialogCreateFolderNameBinding((LinearLayout) rootView, editText, ivClearCategory,
          tvEditDialogCancel, tvEditDialogConfirm, tvEditDialogTitle);
    }
    // id still holds the value set just before the failing lookup, for example
    // R.id.iv_clear_category when editText is found but ivClearCategory is not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
