/*
 * Binds the item_private layout to typed fields. inflate loads the layout without attaching it,
 * optionally adds it to a parent, then passes the root to bind, which looks up eight child views
 * by ID in a fixed order. The only constructor is private and is called only from bind after every
 * lookup succeeded, so each public field is non-null on any instance. One missing child ends the
 * whole bind with a NullPointerException naming that ID.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.hdodenhof.circleimageview.CircleImageView;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;
import xyz.fenvaria.messenger.shared.view.emoji.EmojiableTextView;

public final class ItemPrivateBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CircleImageView color;

  @NonNull
  public final ImageView groupIcon;

  @NonNull
  public final CircleImageView image;

  @NonNull
  public final FrameLayout imageHolder;

  @NonNull
  public final TextView imageLetter;

  @NonNull
  public final EmojiableTextView name;

  @NonNull
  public final TextView summary;

  @NonNull
  public final TextView tvUnblock;

  private ItemPrivateBinding(@NonNull FrameLayout rootView, @NonNull CircleImageView color,
      @NonNull ImageView groupIcon, @NonNull CircleImageView image,
      @NonNull FrameLayout imageHolder, @NonNull TextView imageLetter,
      @NonNull EmojiableTextView name, @NonNull TextView summary, @NonNull TextView tvUnblock) {
    this.rootView = rootView;
    this.color = color;
    this.groupIcon = groupIcon;
    this.image = image;
    this.imageHolder = imageHolder;
    this.imageLetter = imageLetter;
    this.name = name;
    this.summary = summary;
    this.tvUnblock = tvUnblock;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPrivateBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the root is left standalone for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPrivateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout root rather than the
    // parent; a non-null parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.item_private, parent, false);
    // Attaching happens by hand here, so passing true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPrivateBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id on the view that was absent. If
    // image is missing, id is R.id.image, the search stops there and later views are never looked
    // up.
    missingId: {
      id = R.id.color;
      CircleImageView color = (CircleImageView) ViewFinder.findView(rootView, id);
      if (color == null) {
        break missingId;
      }

      id = R.id.group_icon;
      ImageView groupIcon = (ImageView) ViewFinder.findView(rootView, id);
      if (groupIcon == null) {
        break missingId;
      }

      id = R.id.image;
      CircleImageView image = (CircleImageView) ViewFinder.findView(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.image_holder;
      FrameLayout imageHolder = (FrameLayout) ViewFinder.findView(rootView, id);
      if (imageHolder == null) {
        break missingId;
      }

      id = R.id.image_letter;
      TextView imageLetter = (TextView) ViewFinder.findView(rootView, id);
      if (imageLetter == null) {
        break missingId;
      }

      id = R.id.name;
      EmojiableTextView name = (EmojiableTextView) ViewFinder.findView(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.summary;
      TextView summary = (TextView) ViewFinder.findView(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = R.id.tv_unblock;
      TextView tvUnblock = (TextView) ViewFinder.findView(rootView, id);
      if (tvUnblock == null) {
        break missingId;
      }

      // The root is cast last; a root that is not a FrameLayout throws ClassCastException only
      // after all children were found.
      return new ItemPrivateBinding((FrameLayout) rootView, color, groupIcon, image, imageHolder,
          imageLetter, name, summary, tvUnblock);
    }
    // Reached only by a break; the numeric ID becomes its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
