/*
 * Binds the item_search_contact layout: a LinearLayout root with two CircleImageView children
 * (color and image), a group icon, an image holder, a letter text and a name text. inflate builds
 * the tree without attaching it, optionally adds it to a parent, and delegates to bind, which
 * resolves all six children in declaration order. Either every field holds a non-null view or bind
 * throws for the first missing ID.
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

import de.hdodenhof.circleimageview.CircleImageView;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;

public final class ItemSearchContactBinding {
  @NonNull
  private final LinearLayout rootView;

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
  public final TextView name;

  private ItemSearchContactBinding(@NonNull LinearLayout rootView, @NonNull CircleImageView color,
      @NonNull ImageView groupIcon, @NonNull CircleImageView image,
      @NonNull FrameLayout imageHolder, @NonNull TextView imageLetter, @NonNull TextView name) {
    this.rootView = rootView;
    this.color = color;
    this.groupIcon = groupIcon;
    this.image = image;
    this.imageHolder = imageHolder;
    this.imageLetter = imageLetter;
    this.name = name;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchContactBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent; the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned view is the layout root that bind casts.
    View root = inflater.inflate(R.layout.item_search_contact, parent, false);
    // Needs a non-null parent when true, since the root is added to it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchContactBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id on the absent view. If group_icon is missing, color was found, the
    // remaining four are skipped and the message names group_icon.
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
      // A plain TextView here; a view of another class at this ID throws ClassCastException.
      TextView name = (TextView) ViewFinder.findView(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new ItemSearchContactBinding((LinearLayout) rootView, color, groupIcon, image,
          imageHolder, imageLetter, name);
    }
    // Reached only via a break; converts the ID to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
