/*
 * Wraps the item_smart_reply_suggestion layout, whose root is a LinearLayout holding the text view
 * named suggestion. inflate creates the tree and always ends in bind. bind resolves the child once
 * and throws if it is absent, so every instance holds a non-null suggestion view tied to its root.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;

public final class ItemSmartReplySuggestionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView suggestion;

  private ItemSmartReplySuggestionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView suggestion) {
    this.rootView = rootView;
    this.suggestion = suggestion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSmartReplySuggestionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's LayoutParams are not derived from a container until
    // one adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSmartReplySuggestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the root returned is the item itself rather than the
    // parent; attaching is done by the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_smart_reply_suggestion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSmartReplySuggestionBinding bind(@NonNull View rootView) {
    // When a child view is missing, 'id' holds the ID reported in the exception.
    int id;
    missingId: {
      id = R.id.suggestion;
      TextView suggestion = ViewBindings.findChildViewById(rootView, id);
      if (suggestion == null) {
        break missingId;
      }

      // The cast to LinearLayout fails with ClassCastException if bind is handed a root of another
      // type.
      return new ItemSmartReplySuggestionBinding((LinearLayout) rootView, suggestion);
    }
    // Only the failed lookup path gets here; id still holds R.id.suggestion, the sole child
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
