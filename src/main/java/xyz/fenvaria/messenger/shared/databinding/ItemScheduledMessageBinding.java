/*
 * Binds the item_scheduled_message layout: a LinearLayout root holding an image, an
 * EmojiableTextView message, a message holder layout and a date title. inflate produces a detached
 * tree, attaches it only when asked, and delegates to bind. bind resolves the four children in
 * order and builds no binding if any is absent.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;
import xyz.fenvaria.messenger.shared.view.emoji.EmojiableTextView;

public final class ItemScheduledMessageBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final EmojiableTextView message;

  @NonNull
  public final LinearLayout messageHolder;

  @NonNull
  public final TextView titleDate;

  private ItemScheduledMessageBinding(@NonNull LinearLayout rootView, @NonNull ImageView image,
      @NonNull EmojiableTextView message, @NonNull LinearLayout messageHolder,
      @NonNull TextView titleDate) {
    this.rootView = rootView;
    this.image = image;
    this.message = message;
    this.messageHolder = messageHolder;
    this.titleDate = titleDate;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScheduledMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate without a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScheduledMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_scheduled_message, parent, false);
    // A true flag requires a non-null parent; the view is added after inflation rather than by the
    // inflater.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScheduledMessageBinding bind(@NonNull View rootView) {
    int id;
    // The lookups share one id variable, so a break leaves it on the failing view. With image and
    // message found but message_holder missing, the error names message_holder and title_date is
    // skipped.
    missingId: {
      id = R.id.image;
      ImageView image = (ImageView) ViewFinder.findView(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.message;
      EmojiableTextView message = (EmojiableTextView) ViewFinder.findView(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.message_holder;
      LinearLayout messageHolder = (LinearLayout) ViewFinder.findView(rootView, id);
      if (messageHolder == null) {
        break missingId;
      }

      id = R.id.title_date;
      TextView titleDate = (TextView) ViewFinder.findView(rootView, id);
      if (titleDate == null) {
        break missingId;
      }

      // The root cast to LinearLayout happens only after all four children resolved.
      return new ItemScheduledMessageBinding((LinearLayout) rootView, image, message, messageHolder,
          titleDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
