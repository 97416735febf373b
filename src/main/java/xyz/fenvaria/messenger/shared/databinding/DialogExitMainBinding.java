/*
 * Wraps the dialog_exit_main layout: a LinearLayout root containing an ImageView ivClose, two
 * LinearLayouts named llAdContainer and llNativeContainer, and a TextView tvExitApp. Both inflate
 * overloads build the view tree and end in bind, which can also wrap an existing tree. bind
 * resolves the four children in field order and constructs the binding only when none is null. The
 * first missing one aborts with an exception naming its id.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;

public final class DialogExitMainBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llAdContainer;

  @NonNull
  public final LinearLayout llNativeContainer;

  @NonNull
  public final TextView tvExitApp;

  private DialogExitMainBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose,
      @NonNull LinearLayout llAdContainer, @NonNull LinearLayout llNativeContainer,
      @NonNull TextView tvExitApp) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.llAdContainer = llAdContainer;
    this.llNativeContainer = llNativeContainer;
    this.tvExitApp = tvExitApp;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExitMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExitMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params from parent without
    // attaching it, so the returned binding always wraps the inflated view. addView then attaches
    // it on request.
    View root = inflater.inflate(R.layout.dialog_exit_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExitMainBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_ad_container;
      LinearLayout llAdContainer = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (llAdContainer == null) {
        break missingId;
      }

      id = R.id.ll_native_container;
      LinearLayout llNativeContainer = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (llNativeContainer == null) {
        break missingId;
      }

      id = R.id.tv_exit_app;
      TextView tvExitApp = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (tvExitApp == null) {
        break missingId;
      }

      return new DialogExitMainBinding((LinearLayout) rootView, ivClose, llAdContainer,
          llNativeContainer, tvExitApp);
    }
    // Reached after a break. For example, if ivClose and llAdContainer are found but
    // llNativeContainer is not, id holds R.id.ll_native_container and tv_exit_app is never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
