/*
 * Binds the activity_full_conversation layout, whose LinearLayout root holds one required
 * FrameLayout, message_list_container. The inflate methods create the layout and pass its root to
 * bind, which looks up that single child and throws with its resource name if it is absent.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;

public final class ActivityFullConversationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout messageListContainer;

  private ActivityFullConversationBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout messageListContainer) {
    this.rootView = rootView;
    this.messageListContainer = messageListContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFullConversationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFullConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching happens below, so bind receives the
    // layout root rather than parent.
    View root = inflater.inflate(R.layout.activity_full_conversation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFullConversationBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.message_list_container;
      FrameLayout messageListContainer = ViewFinder.findChildView(rootView, id);
      if (messageListContainer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new ActivityFullConversationBinding((LinearLayout) rootView, messageListContainer);
    }
    // Reached only through the break above, when message_list_container was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
