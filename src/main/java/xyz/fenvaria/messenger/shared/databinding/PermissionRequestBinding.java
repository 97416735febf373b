/*
 * Binds the permission_request layout, whose LinearLayout root must contain a Button with ID
 * permission_needed. inflate creates the tree and hands it to bind, which returns a holder only if
 * that button is found and otherwise throws with its resource name.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;

public final class PermissionRequestBinding {
  private final LinearLayout rootView;

  public final Button permissionNeeded;

  private PermissionRequestBinding(LinearLayout rootView,
      Button permissionNeeded) {
    this.rootView = rootView;
    this.permissionNeeded = permissionNeeded;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static PermissionRequestBinding inflate(LayoutInflater inflater) {
    // No parent: the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  public static PermissionRequestBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; the explicit addView below does it, so a null
    // parent must not be paired with attachToParent true.
    View root = inflater.inflate(R.layout.permission_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PermissionRequestBinding bind(View rootView) {
    int id;
    // With a single lookup, a break here can only mean permission_needed is absent.
    missingId: {
      id = R.id.permission_needed;
      // A view with this ID that is not a Button throws ClassCastException instead of the
      // missing-view error.
      Button permissionNeeded = (Button) ViewFinder.findChildView(rootView, id);
      if (permissionNeeded == null) {
        break missingId;
      }

      return new PermissionRequestBinding((LinearLayout) rootView, permissionNeeded);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
