/*
 * Wraps the item_star_list_view layout: a LinearLayout root with eight required child views, among
 * them two circular images, a frame, a letter text view, two emoji-capable text views and a star
 * image. inflate builds the tree and calls bind. bind looks up every child in a fixed order and,
 * only if all are found, passes them to the private constructor. Instances are therefore
 * all-or-nothing: a layout missing any one of these ids yields an exception, never a half-filled
 * binding.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.hdodenhof.circleimageview.CircleImageView;

import xyz.fenvaria.messenger.shared.R;
import xyz.fenvaria.messenger.shared.view.emoji.EmojiableTextView;

public final class ItemStarListViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field is final and set once by the constructor, so a binding keeps pointing
   * at the views found when bind ran.
   */
  @NonNull
  public final CircleImageView color;

  /**
   * Typed as a plain ImageView, unlike image and color, which are CircleImageView.
   */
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
  public final AppCompatImageView star;

  @NonNull
  public final EmojiableTextView summary;

  /**
   * Private so that instances come only from bind, after all eight lookups have succeeded.
   */
  private ItemStarListViewBinding(@NonNull LinearLayout rootView, @NonNull CircleImageView color,
      @NonNull ImageView groupIcon, @NonNull CircleImageView image,
      @NonNull FrameLayout imageHolder, @NonNull TextView imageLetter,
      @NonNull EmojiableTextView name, @NonNull AppCompatImageView star,
      @NonNull EmojiableTextView summary) {
    this.rootView = rootView;
    this.color = color;
    this.groupIcon = groupIcon;
    this.image = image;
    this.imageHolder = imageHolder;
    this.imageLetter = imageLetter;
    this.name = name;
    this.star = star;
    this.summary = summary;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStarListViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStarListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to shape the root's LayoutParams; with attachToParent true it must
    // be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.item_star_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStarListViewBinding bind(@NonNull View rootView) {
    // When a child view is missing, 'id' holds the ID reported in the exception.
    int id;
    // Lookups run in the order color, group_icon, image, image_holder, image_letter, name, star,
    // summary, and the first null stops the block; for example, if name and star are both missing,
    // id holds R.id.name at the break and the message names only that view, while star and summary
    // are never looked up.
    missingId: {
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

      id = R.id.name;
      EmojiableTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.star;
      AppCompatImageView star = ViewBindings.findChildViewById(rootView, id);
      if (star == null) {
        break missingId;
      }

      id = R.id.summary;
      EmojiableTextView summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, even when every
      // child was found.
      return new ItemStarListViewBinding((LinearLayout) rootView, color, groupIcon, image,
          imageHolder, imageLetter, name, star, summary);
    }
    // id is the value assigned just before the failing lookup, so the message names the first
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
