/*
 * Wraps the preference category card layout, keeping typed references to its LinearLayout root and
 * the platform title TextView so callers avoid repeated lookups. Both inflate overloads end in
 * bind, which returns a complete holder or throws.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;

public final class PreferenceCategoryCardBinding {
  private final LinearLayout rootView;

  public final TextView title;

  private PreferenceCategoryCardBinding(LinearLayout rootView, TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static PreferenceCategoryCardBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PreferenceCategoryCardBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is given only for its layout params. Adding happens below when attachToParent is
    // set, and that path needs a non-null parent.
    View root = inflater.inflate(R.layout.preference_category_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PreferenceCategoryCardBinding bind(View rootView) {
    int id;
    missingId: {
      // The id is android.R.id.title from the platform, not the app's R, so the layout must use
      // that framework identifier.
      id = android.R.id.title;
      TextView title = (TextView) ViewFinder.findRequiredView(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new PreferenceCategoryCardBinding((LinearLayout) rootView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
