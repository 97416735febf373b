/*
 * Binds the permission_request_exact_alarm layout, whose root must be a RelativeLayout holding two
 * TextViews. inflate builds the tree and defers to bind, which finds tv_request_permission and
 * then tv_request_permission_btn. It returns a holder only when both are found, and otherwise
 * throws naming the first absent view.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;

public final class PermissionRequestExactAlarmBinding {
  private final RelativeLayout rootView;

  /**
   * The message label and the text used as a button are both plain TextView fields.
   */
  public final TextView tvRequestPermission;

  public final TextView tvRequestPermissionBtn;

  private PermissionRequestExactAlarmBinding(RelativeLayout rootView,
      TextView tvRequestPermission, TextView tvRequestPermissionBtn) {
    this.rootView = rootView;
    this.tvRequestPermission = tvRequestPermission;
    this.tvRequestPermissionBtn = tvRequestPermissionBtn;
  }

  /**
   * The return type is RelativeLayout, unlike the LinearLayout roots of the sibling bindings,
   * because the root is cast to RelativeLayout in bind.
   */
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static PermissionRequestExactAlarmBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PermissionRequestExactAlarmBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Only layout params come from the parent here; attachment is the separate step below.
    View root = inflater.inflate(R.layout.permission_request_exact_alarm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PermissionRequestExactAlarmBinding bind(View rootView) {
    int id;
    // id is set before each lookup, so the error code after the block knows which view was
    // missing.
    missingId: {
      id = R.id.tv_request_permission;
      TextView tvRequestPermission = (TextView) ViewFinder.findChildView(rootView, id);
      if (tvRequestPermission == null) {
        break missingId;
      }

      id = R.id.tv_request_permission_btn;
      TextView tvRequestPermissionBtn = (TextView) ViewFinder.findChildView(rootView, id);
      if (tvRequestPermissionBtn == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, after both lookups
      // pass.
      return new PermissionRequestExactAlarmBinding((RelativeLayout) rootView, tvRequestPermission,
          tvRequestPermissionBtn);
    }
    // For example, if tv_request_permission_btn is absent, id is still that ID and its resource
    // name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
