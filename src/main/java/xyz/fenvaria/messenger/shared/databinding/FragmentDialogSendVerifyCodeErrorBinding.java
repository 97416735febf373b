/*
 * Binds the fragment_dialog_send_verify_code_error layout, a RelativeLayout root with a Button, an
 * ImageView and a TextView, to typed fields. inflate creates the tree and hands the root to bind.
 * bind checks btn_ok, then img_sync_result, then tv_message, and builds the binding only when all
 * three are found.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;

public final class FragmentDialogSendVerifyCodeErrorBinding implements ViewBinding {
  /**
   * The view bind receives is cast to RelativeLayout, so the layout root must be of that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final ImageView imgSyncResult;

  @NonNull
  public final TextView tvMessage;

  private FragmentDialogSendVerifyCodeErrorBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnOk, @NonNull ImageView imgSyncResult, @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.imgSyncResult = imgSyncResult;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogSendVerifyCodeErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogSendVerifyCodeErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, so a true attachToParent requires a non-null parent, and
    // parent otherwise only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_dialog_send_verify_code_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogSendVerifyCodeErrorBinding bind(@NonNull View rootView) {
    int id;
    // A break on any null lookup jumps past the constructor to the throw, with id still naming the
    // view that was not found.
    missingId: {
      id = R.id.btn_ok;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.img_sync_result;
      ImageView imgSyncResult = ViewBindings.findChildViewById(rootView, id);
      if (imgSyncResult == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      return new FragmentDialogSendVerifyCodeErrorBinding((RelativeLayout) rootView, btnOk,
          imgSyncResult, tvMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
