/*
 * Holds typed references to the title and summary TextViews of the preference row layout, looked
 * up once from the inflated or supplied root. Inflation goes through bind, which checks the views
 * in a fixed order and reports the first one it cannot find.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;

public final class PreferenceLayoutBinding {
  private final LinearLayout rootView;

  public final TextView summary;

  public final TextView title;

  private PreferenceLayoutBinding(LinearLayout rootView, TextView summary, TextView title) {
    this.rootView = rootView;
    this.summary = summary;
    this.title = title;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static PreferenceLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PreferenceLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.preference_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PreferenceLayoutBinding bind(View rootView) {
    int id;
    // The labeled block lets any failed lookup break out past the return. id still holds the
    // identifier just tried, so the exception names that view.
    missingId: {
      id = android.R.id.summary;
      TextView summary = (TextView) ViewFinder.findRequiredView(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = android.R.id.title;
      TextView title = (TextView) ViewFinder.findRequiredView(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of another type throws ClassCastException
      // here.
      return new PreferenceLayoutBinding((LinearLayout) rootView, summary, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
