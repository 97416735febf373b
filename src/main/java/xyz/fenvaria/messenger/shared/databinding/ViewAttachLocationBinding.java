/*
 * Binds the single done FloatingActionButton of the location-attach layout, whose root is a
 * FrameLayout. inflate creates the view tree, optionally adds it to a parent, and hands it to
 * bind, which returns the holder or throws naming the missing id.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;

public final class ViewAttachLocationBinding {
  private final FrameLayout rootView;

  public final FloatingActionButton done;

  private ViewAttachLocationBinding(FrameLayout rootView, FloatingActionButton done) {
    this.rootView = rootView;
    this.done = done;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static ViewAttachLocationBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ViewAttachLocationBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_attach_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewAttachLocationBinding bind(View rootView) {
    int id;
    // With one required view the labeled block has one exit. If done is missing, id is R.id.done
    // and getResourceName reports that name.
    missingId: {
      id = R.id.done;
      FloatingActionButton done = (FloatingActionButton) ViewFinder.findRequiredView(rootView, id);
      if (done == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here.
      return new ViewAttachLocationBinding((FrameLayout) rootView, done);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
