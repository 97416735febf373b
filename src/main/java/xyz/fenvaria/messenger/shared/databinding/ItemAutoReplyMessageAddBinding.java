/*
 * Inflates or wraps the item_auto_reply_message_add layout and keeps its one required
 * AppCompatImageView under a LinearLayout root. inflate creates the tree and passes it to bind.
 * bind finds ivAutoReplyMessageIcon or throws, and only then constructs the binding, so the field
 * is never null on a returned instance.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;

public final class ItemAutoReplyMessageAddBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivAutoReplyMessageIcon;

  private ItemAutoReplyMessageAddBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivAutoReplyMessageIcon) {
    this.rootView = rootView;
    this.ivAutoReplyMessageIcon = ivAutoReplyMessageIcon;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAutoReplyMessageAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAutoReplyMessageAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching lets the parent's layout params apply while keeping the
    // returned view the item root; a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_auto_reply_message_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAutoReplyMessageAddBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.iv_auto_reply_message_icon;
      AppCompatImageView ivAutoReplyMessageIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAutoReplyMessageIcon == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new ItemAutoReplyMessageAddBinding((LinearLayout) rootView, ivAutoReplyMessageIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
