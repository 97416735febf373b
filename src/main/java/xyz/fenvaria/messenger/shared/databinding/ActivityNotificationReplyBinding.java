/*
 * Gives typed, non-null access to the views of the activity_notification_reply layout. Either
 * inflate overload inflates that layout and passes its root to bind, or a caller hands bind a root
 * it inflated itself. bind looks up twelve child views by id, in field order, and calls the
 * private constructor only after all of them are found. A null lookup makes bind throw, so no
 * instance exists with a field unset. The root has to be a FrameLayout, because bind casts it to
 * one.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.hdodenhof.circleimageview.CircleImageView;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;

public final class ActivityNotificationReplyBinding {
  /**
   * Kept private and exposed through getRootView and getRoot; it is the view under which bind
   * found every public field's view.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView conversationIndicator;

  @NonNull
  public final View dimBackground;

  @NonNull
  public final CircleImageView image;

  @NonNull
  public final EditText messageEntry;

  @NonNull
  public final LinearLayout messagesInitial;

  @NonNull
  public final LinearLayout messagesInitialHolder;

  @NonNull
  public final LinearLayout messagesMore;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final View scrollviewFiller;

  @NonNull
  public final LinearLayout sendBar;

  @NonNull
  public final ImageButton sendButton;

  @NonNull
  public final ProgressBar sendProgress;

  private ActivityNotificationReplyBinding(@NonNull FrameLayout rootView,
      @NonNull TextView conversationIndicator, @NonNull View dimBackground,
      @NonNull CircleImageView image, @NonNull EditText messageEntry,
      @NonNull LinearLayout messagesInitial, @NonNull LinearLayout messagesInitialHolder,
      @NonNull LinearLayout messagesMore, @NonNull ScrollView scrollView,
      @NonNull View scrollviewFiller, @NonNull LinearLayout sendBar,
      @NonNull ImageButton sendButton, @NonNull ProgressBar sendProgress) {
    this.rootView = rootView;
    this.conversationIndicator = conversationIndicator;
    this.dimBackground = dimBackground;
    this.image = image;
    this.messageEntry = messageEntry;
    this.messagesInitial = messagesInitial;
    this.messagesInitialHolder = messagesInitialHolder;
    this.messagesMore = messagesMore;
    this.scrollView = scrollView;
    this.scrollviewFiller = scrollviewFiller;
    this.sendBar = sendBar;
    this.sendButton = sendButton;
    this.sendProgress = sendProgress;
  }

  @NonNull
  public FrameLayout getRootView() {
    return rootView;
  }

  /**
   * Same object as getRootView, declared only as View for callers that need nothing
   * FrameLayout-specific.
   */
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Shortcut for the three-argument form with no parent and no attaching; the caller must add
   * getRoot to a container itself.
   */
  @NonNull
  public static ActivityNotificationReplyBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificationReplyBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false even when attaching is wanted: the parent still lets the inflater
    // build layout params for the root, and with false the call returns the inflated root rather
    // than the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.activity_notification_reply, parent, false);
    // The root is attached by hand instead; with attachToParent true, parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotificationReplyBinding bind(@NonNull View rootView) {
    // Set to each id just before its lookup, so after an early exit it names the view that was
    // missing.
    int id;
    // A null lookup breaks out of this labelled block, skipping every later lookup and the return,
    // and falls through to the throw. For example, if dim_background is absent, the break leaves
    // id at R.id.dim_background and image is never looked up; the first missing view in this order
    // is the one reported.
    missingId: {
      id = R.id.conversation_indicator;
      // The cast expects a TextView; a view of another class under this id fails with
      // ClassCastException, not the missing-view error.
      TextView conversationIndicator = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (conversationIndicator == null) {
        break missingId;
      }

      id = R.id.dim_background;
      // No cast here, since the field is a plain View, so any view class under this id is
      // accepted.
      View dimBackground = ViewFinder.findChildViewById(rootView, id);
      if (dimBackground == null) {
        break missingId;
      }

      id = R.id.image;
      CircleImageView image = (CircleImageView) ViewFinder.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.message_entry;
      EditText messageEntry = (EditText) ViewFinder.findChildViewById(rootView, id);
      if (messageEntry == null) {
        break missingId;
      }

      id = R.id.messages_initial;
      LinearLayout messagesInitial = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (messagesInitial == null) {
        break missingId;
      }

      id = R.id.messages_initial_holder;
      LinearLayout messagesInitialHolder = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (messagesInitialHolder == null) {
        break missingId;
      }

      id = R.id.messages_more;
      LinearLayout messagesMore = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (messagesMore == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = (ScrollView) ViewFinder.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.scrollview_filler;
      View scrollviewFiller = ViewFinder.findChildViewById(rootView, id);
      if (scrollviewFiller == null) {
        break missingId;
      }

      id = R.id.send_bar;
      LinearLayout sendBar = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (sendBar == null) {
        break missingId;
      }

      id = R.id.send_button;
      ImageButton sendButton = (ImageButton) ViewFinder.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.send_progress;
      ProgressBar sendProgress = (ProgressBar) ViewFinder.findChildViewById(rootView, id);
      if (sendProgress == null) {
        break missingId;
      }

      // The root cast runs only after all lookups passed, so a non-FrameLayout root fails with
      // ClassCastException at this point.
      return new ActivityNotificationReplyBinding((FrameLayout) rootView, conversationIndicator,
          dimBackground, image, messageEntry, messagesInitial, messagesInitialHolder, messagesMore,
          scrollView, scrollviewFiller, sendBar, sendButton, sendProgress);
    }
    // Reached only via a break; getResourceName turns the numeric id into its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
