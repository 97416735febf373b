/*
 * Holds references to the share bottom sheet's three action rows: copy text, forward to a contact
 * and share externally, all of them LinearLayouts. Callers obtain it through inflate, which
 * inflates the layout and defers to bind, or call bind on an existing root. bind checks the rows
 * in that order and throws on the first one missing.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;

public final class BottomSheetShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout copyText;

  @NonNull
  public final LinearLayout forwardToContact;

  @NonNull
  public final LinearLayout shareExternal;

  private BottomSheetShareBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout copyText,
      @NonNull LinearLayout forwardToContact, @NonNull LinearLayout shareExternal) {
    this.rootView = rootView;
    this.copyText = copyText;
    this.forwardToContact = forwardToContact;
    this.shareExternal = shareExternal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller must add getRoot() to a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_sheet_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetShareBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, reported when that view is missing.
    int id;
    // If only share_external is missing, the first two lookups succeed, and id is left at
    // R.id.share_external when the block breaks. The thrown message therefore names
    // share_external.
    missingId: {
      id = R.id.copy_text;
      LinearLayout copyText = ViewBindings.findChildViewById(rootView, id);
      if (copyText == null) {
        break missingId;
      }

      id = R.id.forward_to_contact;
      LinearLayout forwardToContact = ViewBindings.findChildViewById(rootView, id);
      if (forwardToContact == null) {
        break missingId;
      }

      id = R.id.share_external;
      LinearLayout shareExternal = ViewBindings.findChildViewById(rootView, id);
      if (shareExternal == null) {
        break missingId;
      }

      return new BottomSheetShareBinding((LinearLayout) rootView, copyText, forwardToContact,
          shareExternal);
    }
    // The NullPointerException carries the resolved resource name, in package:type/entry form, so
    // the missing view can be identified without mapping the integer back by hand.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
