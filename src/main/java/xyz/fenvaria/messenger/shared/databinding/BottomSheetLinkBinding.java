/*
 * Binds the link bottom sheet layout, whose three actions (copy text, open externally, open
 * internally) are LinearLayout rows rather than buttons. inflate inflates the layout and calls
 * bind, which looks up the three rows and either constructs the holder or throws naming the first
 * missing ID.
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

public final class BottomSheetLinkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout copyText;

  @NonNull
  public final LinearLayout openExternal;

  @NonNull
  public final LinearLayout openInternal;

  private BottomSheetLinkBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout copyText,
      @NonNull LinearLayout openExternal, @NonNull LinearLayout openInternal) {
    this.rootView = rootView;
    this.copyText = copyText;
    this.openExternal = openExternal;
    this.openInternal = openInternal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching, so it comes back as the layout root. attachToParent
    // alone decides whether addView is called, and when it is true parent must not be null.
    View root = inflater.inflate(R.layout.bottom_sheet_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetLinkBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, reported when that view is missing.
    int id;
    missingId: {
      id = R.id.copy_text;
      LinearLayout copyText = ViewBindings.findChildViewById(rootView, id);
      if (copyText == null) {
        break missingId;
      }

      id = R.id.open_external;
      LinearLayout openExternal = ViewBindings.findChildViewById(rootView, id);
      if (openExternal == null) {
        break missingId;
      }

      id = R.id.open_internal;
      LinearLayout openInternal = ViewBindings.findChildViewById(rootView, id);
      if (openInternal == null) {
        break missingId;
      }

      // All three rows share the type LinearLayout, so only argument order, not type checking,
      // puts each row in the right field.
      return new BottomSheetLinkBinding((LinearLayout) rootView, copyText, openExternal,
          openInternal);
    }
    // id is definitely assigned here, because every path that breaks out of the block sets it just
    // before its lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
