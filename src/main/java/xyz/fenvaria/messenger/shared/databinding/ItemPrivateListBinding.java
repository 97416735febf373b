/*
 * Binds the item_private_list layout: a FrameLayout root with nine required children, including a
 * selection checkbox and a plain divider view. inflate builds the tree without attaching it, adds
 * it to the parent when asked, then defers to bind; bind can also be used on a view inflated
 * elsewhere. Lookups run in declaration order, and the first absent ID ends the bind with a
 * NullPointerException, so a binding either has all nine views or is never created.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.hdodenhof.circleimageview.CircleImageView;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;
import xyz.fenvaria.messenger.shared.view.emoji.EmojiableTextView;

public final class ItemPrivateListBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CheckBox cbSelect;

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
  public final EmojiableTextView summary;

  @NonNull
  public final View vPrivateListItemDotLine;

  private ItemPrivateListBinding(@NonNull FrameLayout rootView, @NonNull CheckBox cbSelect,
      @NonNull CircleImageView color, @NonNull ImageView groupIcon,
      @NonNull CircleImageView image, @NonNull FrameLayout imageHolder,
      @NonNull TextView imageLetter, @NonNull EmojiableTextView name,
      @NonNull EmojiableTextView summary, @NonNull View vPrivateListItemDotLine) {
    this.rootView = rootView;
    this.cbSelect = cbSelect;
    this.color = color;
    this.groupIcon = groupIcon;
    this.image = image;
    this.imageHolder = imageHolder;
    this.imageLetter = imageLetter;
    this.name = name;
    this.summary = summary;
    this.vPrivateListItemDotLine = vPrivateListItemDotLine;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPrivateListBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPrivateListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets it generate layout params for the root while
    // returning the root itself, which bind needs.
    View root = inflater.inflate(R.layout.item_private_list, parent, false);
    // Passing true requires a non-null parent, since the view is added to it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPrivateListBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so it names the view being searched when a break occurs.
    // With cb_select present but color missing, the block exits at the second step and the message
    // names color.
    missingId: {
      id = R.id.cb_select;
      CheckBox cbSelect = (CheckBox) ViewFinder.findView(rootView, id);
      if (cbSelect == null) {
        break missingId;
      }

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
      // summary is cast to EmojiableTextView in this layout; a view of another class at this ID
      // throws ClassCastException rather than the missing-view error.
      EmojiableTextView summary = (EmojiableTextView) ViewFinder.findView(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = R.id.v_private_list_item_dot_line;
      // Kept as a plain View, so any view type is accepted for this ID.
      View vPrivateListItemDotLine = ViewFinder.findView(rootView, id);
      if (vPrivateListItemDotLine == null) {
        break missingId;
      }

      return new ItemPrivateListBinding((FrameLayout) rootView, cbSelect, color, groupIcon, image,
          imageHolder, imageLetter, name, summary, vPrivateListItemDotLine);
    }
    // Only a break reaches here; getResourceName turns the integer ID into its readable resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
