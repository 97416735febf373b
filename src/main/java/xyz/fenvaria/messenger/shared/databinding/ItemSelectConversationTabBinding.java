/*
 * Wraps the item_select_conversation_tab layout, whose root is a RelativeLayout holding one text
 * view, tvTab. Either inflate overload builds the view tree and hands it to bind. bind finds tvTab
 * once and keeps it in a final field, so callers skip repeated lookups; bind also works on a view
 * inflated elsewhere.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;

public final class ItemSelectConversationTabBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvTab;

  private ItemSelectConversationTabBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvTab) {
    this.rootView = rootView;
    this.tvTab = tvTab;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectConversationTabBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the inflater gives the root no LayoutParams taken from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectConversationTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater build LayoutParams suited to
    // that parent, and the add happens separately below; when attachToParent is true, parent must
    // be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.item_select_conversation_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectConversationTabBinding bind(@NonNull View rootView) {
    // When a child view is missing, 'id' holds the ID reported in the exception.
    int id;
    missingId: {
      id = R.id.tvTab;
      TextView tvTab = ViewBindings.findChildViewById(rootView, id);
      if (tvTab == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a RelativeLayout.
      return new ItemSelectConversationTabBinding((RelativeLayout) rootView, tvTab);
    }
    // Reached only through break; getResourceName gives the name in package:type/entry form for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
