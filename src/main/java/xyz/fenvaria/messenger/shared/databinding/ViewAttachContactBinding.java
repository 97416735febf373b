/*
 * Wraps the contact-attach view: a RecipientEditTextView for entering a contact and a
 * RecyclerView, both inside a LinearLayout root. Either inflate path ends in bind, which resolves
 * contact_entry then recycler_view and returns a holder only if both are found.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.android.ex.chips.RecipientEditTextView;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;

public final class ViewAttachContactBinding {
  private final LinearLayout rootView;

  public final RecipientEditTextView contactEntry;

  public final RecyclerView recyclerView;

  private ViewAttachContactBinding(LinearLayout rootView, RecipientEditTextView contactEntry,
      RecyclerView recyclerView) {
    this.rootView = rootView;
    this.contactEntry = contactEntry;
    this.recyclerView = recyclerView;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ViewAttachContactBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ViewAttachContactBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The inflater gets the parent for layout params only. Adding the root stays under the
    // caller's control through the separate addView.
    View root = inflater.inflate(R.layout.view_attach_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewAttachContactBinding bind(View rootView) {
    int id;
    // A null from either lookup breaks to the exception, and id names the failed view:
    // R.id.recycler_view when only the list is absent.
    missingId: {
      id = R.id.contact_entry;
      RecipientEditTextView contactEntry =
          (RecipientEditTextView) ViewFinder.findRequiredView(rootView, id);
      if (contactEntry == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) ViewFinder.findRequiredView(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ViewAttachContactBinding((LinearLayout) rootView, contactEntry, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
