/*
 * Binds the item_select_conversation_tab layout, a RelativeLayout root holding one TextView, to a
 * typed field. inflate creates the view tree and passes its root to bind. bind finds tvTab by id
 * and builds the object, or throws NullPointerException naming the id if the view is absent.
 */
package com.welvelix.messageclassic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welvelix.message.R;

import views.ViewFinder;

public final class ItemSelectConversationTabBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvTab;

  /**
   * Private, so instances come only from bind after tvTab has been found.
   */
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
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectConversationTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that root is the tab view itself; attaching, when asked for, is
    // done by addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_select_conversation_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectConversationTabBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the required view if it is missing.
    int id;
    missingId: {
      id = R.id.tvTab;
      TextView tvTab = (TextView) ViewFinder.findRequiredView(rootView, id);
      if (tvTab == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout's top-level view is not a
      // RelativeLayout.
      return new ItemSelectConversationTabBinding((RelativeLayout) rootView, tvTab);
    }
    // getResourceName turns the numeric id into the name shown in the message, and throws
    // Resources.NotFoundException for an unknown id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
