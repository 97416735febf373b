/*
 * Binds the item_unselect_conversation_tab layout, a RelativeLayout root holding one ImageView, to
 * a typed field. inflate creates the view tree and passes its root to bind. bind finds tvAddTab by
 * id and builds the object only if it is present. Otherwise it throws NullPointerException with
 * the resource name.
 */
package com.welvelix.messageclassic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welvelix.message.R;

import views.ViewFinder;

public final class ItemUnselectConversationTabBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as ImageView, so bind's cast throws ClassCastException if the view under this id is of
   * another class.
   */
  @NonNull
  public final ImageView tvAddTab;

  /**
   * Private, so the only way in is bind, which calls it only after tvAddTab was found.
   */
  private ItemUnselectConversationTabBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView tvAddTab) {
    this.rootView = rootView;
    this.tvAddTab = tvAddTab;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUnselectConversationTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUnselectConversationTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that root stays the inflated tab rather than the parent; with
    // attachToParent true, the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.item_unselect_conversation_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUnselectConversationTabBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the required view if it is missing.
    int id;
    missingId: {
      id = R.id.tvAddTab;
      ImageView tvAddTab = (ImageView) ViewFinder.findRequiredView(rootView, id);
      if (tvAddTab == null) {
        break missingId;
      }

      // The root cast throws ClassCastException unless the layout's top-level view is a
      // RelativeLayout.
      return new ItemUnselectConversationTabBinding((RelativeLayout) rootView, tvAddTab);
    }
    // Turns the numeric id into its resource name for the error. It throws
    // Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
