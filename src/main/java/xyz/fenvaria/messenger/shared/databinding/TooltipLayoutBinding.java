/*
 * Holds the got-it Button and tip TextView of the tooltip layout, found under its LinearLayout
 * root. inflate creates the layout, optionally adds it to a parent, and passes it to bind. bind
 * checks got_it_button before tip_text and throws naming the first absent one.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;

public final class TooltipLayoutBinding {
  private final LinearLayout rootView;

  public final Button gotItButton;

  public final TextView tipText;

  private TooltipLayoutBinding(LinearLayout rootView, Button gotItButton, TextView tipText) {
    this.rootView = rootView;
    this.gotItButton = gotItButton;
    this.tipText = tipText;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static TooltipLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TooltipLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with false gives the root the parent's layout params without adding it. The
    // one-argument inflate passes null, so the root then gets no parent params.
    View root = inflater.inflate(R.layout.tooltip_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TooltipLayoutBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.got_it_button;
      Button gotItButton = (Button) ViewFinder.findRequiredView(rootView, id);
      if (gotItButton == null) {
        break missingId;
      }

      id = R.id.tip_text;
      TextView tipText = (TextView) ViewFinder.findRequiredView(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      // Only reached when both lookups returned non-null views.
      return new TooltipLayoutBinding((LinearLayout) rootView, gotItButton, tipText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
