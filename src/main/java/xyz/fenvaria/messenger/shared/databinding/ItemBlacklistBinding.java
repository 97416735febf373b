/*
 * Inflates or wraps the item_blacklist layout and binds nine required views under a
 * ConstraintLayout root, among them two EmojiableTextViews for name and summary, two
 * CircleImageViews and a FrameLayout holder. Both inflate overloads end in bind. bind searches for
 * the nine ids in a fixed order and calls the private constructor only if all are found, so the
 * public fields are never null on a returned binding. Callers work through the fields and place
 * getRoot() in a container when inflate was not asked to attach it.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import de.hdodenhof.circleimageview.CircleImageView;

import xyz.fenvaria.messenger.shared.R;
import xyz.fenvaria.messenger.shared.view.emoji.EmojiableTextView;

public final class ItemBlacklistBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A CircleImageView bound separately from image; both ids must be present.
   */
  @NonNull
  public final CircleImageView color;

  @NonNull
  public final ImageView groupIcon;

  @NonNull
  public final CircleImageView image;

  /**
   * The FrameLayout with id image_holder; it is looked up like any other child, so it must exist
   * even though image and imageLetter are bound directly.
   */
  @NonNull
  public final FrameLayout imageHolder;

  @NonNull
  public final TextView imageLetter;

  @NonNull
  public final ImageView ivSpamTypeImage;

  /**
   * Typed as EmojiableTextView, so the view with id name in this layout must be that class or a
   * subclass, unlike the plain TextView name in InviteListItemBinding.
   */
  @NonNull
  public final EmojiableTextView name;

  @NonNull
  public final EmojiableTextView summary;

  @NonNull
  public final TextView tvUnblock;

  private ItemBlacklistBinding(@NonNull ConstraintLayout rootView, @NonNull CircleImageView color,
      @NonNull ImageView groupIcon, @NonNull CircleImageView image,
      @NonNull FrameLayout imageHolder, @NonNull TextView imageLetter,
      @NonNull ImageView ivSpamTypeImage, @NonNull EmojiableTextView name,
      @NonNull EmojiableTextView summary, @NonNull TextView tvUnblock) {
    this.rootView = rootView;
    this.color = color;
    this.groupIcon = groupIcon;
    this.image = image;
    this.imageHolder = imageHolder;
    this.imageLetter = imageLetter;
    this.ivSpamTypeImage = ivSpamTypeImage;
    this.name = name;
    this.summary = summary;
    this.tvUnblock = tvUnblock;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBlacklistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBlacklistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent without attaching, so the root keeps layout params built from
    // the parent and bind gets the item root instead of the parent.
    View root = inflater.inflate(R.layout.item_blacklist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBlacklistBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // Nine lookups follow in the same order as the fields; the first null ends the block and
      // skips the rest.
      id = R.id.color;
      CircleImageView color = ViewBindings.findChildViewById(rootView, id);
      if (color == null) {
        break missingId;
      }

      id = R.id.group_icon;
      ImageView groupIcon = ViewBindings.findChildViewById(rootView, id);
      if (groupIcon == null) {
        break missingId;
      }

      id = R.id.image;
      CircleImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.image_holder;
      FrameLayout imageHolder = ViewBindings.findChildViewById(rootView, id);
      if (imageHolder == null) {
        break missingId;
      }

      id = R.id.image_letter;
      TextView imageLetter = ViewBindings.findChildViewById(rootView, id);
      if (imageLetter == null) {
        break missingId;
      }

      id = R.id.iv_spam_type_image;
      ImageView ivSpamTypeImage = ViewBindings.findChildViewById(rootView, id);
      if (ivSpamTypeImage == null) {
        break missingId;
      }

      id = R.id.name;
      EmojiableTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.summary;
      EmojiableTextView summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = R.id.tv_unblock;
      TextView tvUnblock = ViewBindings.findChildViewById(rootView, id);
      if (tvUnblock == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a ConstraintLayout.
      return new ItemBlacklistBinding((ConstraintLayout) rootView, color, groupIcon, image,
          imageHolder, imageLetter, ivSpamTypeImage, name, summary, tvUnblock);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
