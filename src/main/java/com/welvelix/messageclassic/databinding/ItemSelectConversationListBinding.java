/*
 * Binds one row of the item_select_conversation_list layout, whose top-level view is a
 * LinearLayout, to typed final fields. inflate creates the view tree and passes its root to bind.
 * bind looks up seventeen child views by id in a fixed order, takes one more field straight from
 * the root, and builds the object only if no lookup comes back null. The first missing id, when
 * there is one, becomes the message of a NullPointerException.
 */
package com.welvelix.messageclassic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.welvelix.message.R;

import de.hdodenhof.circleimageview.CircleImageView;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.view.emoji.EmojiableTextView;

public final class ItemSelectConversationListBinding implements ViewBinding {
  /**
   * This is the LinearLayout handed out by getRoot. The rowFG field refers to the same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbSelect;

  @NonNull
  public final CircleImageView color;

  @NonNull
  public final EmojiableTextView date;

  @NonNull
  public final ImageView groupIcon;

  @NonNull
  public final CircleImageView image;

  @NonNull
  public final FrameLayout imageHolder;

  @NonNull
  public final TextView imageLetter;

  @NonNull
  public final AppCompatImageView ivWarning;

  @NonNull
  public final EmojiableTextView name;

  @NonNull
  public final ImageView pinnedIndicator;

  @NonNull
  public final ImageView pinnedIndicatorImage;

  /**
   * bind sets this field from the root view itself, not from a lookup, so it is the same
   * LinearLayout as getRoot.
   */
  @NonNull
  public final LinearLayout rowFG;

  @NonNull
  public final EmojiableTextView summary;

  @NonNull
  public final FrameLayout unreadContainer;

  @NonNull
  public final AppCompatTextView unreadCount;

  @NonNull
  public final CircleImageView unreadIndicator;

  /**
   * This field and the one below are typed as plain View, so bind accepts any view class under
   * their ids.
   */
  @NonNull
  public final View vSelectConversationListItemDotLine;

  @NonNull
  public final View vSelectConversationListItemSolidLine;

  /**
   * The constructor is private and reached only from bind once every required view is found. It
   * stores each reference unchanged.
   */
  private ItemSelectConversationListBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox cbSelect, @NonNull CircleImageView color, @NonNull EmojiableTextView date,
      @NonNull ImageView groupIcon, @NonNull CircleImageView image,
      @NonNull FrameLayout imageHolder, @NonNull TextView imageLetter,
      @NonNull AppCompatImageView ivWarning, @NonNull EmojiableTextView name,
      @NonNull ImageView pinnedIndicator, @NonNull ImageView pinnedIndicatorImage,
      @NonNull LinearLayout rowFG, @NonNull EmojiableTextView summary,
      @NonNull FrameLayout unreadContainer, @NonNull AppCompatTextView unreadCount,
      @NonNull CircleImageView unreadIndicator, @NonNull View vSelectConversationListItemDotLine,
      @NonNull View vSelectConversationListItemSolidLine) {
    this.rootView = rootView;
    this.cbSelect = cbSelect;
    this.color = color;
    this.date = date;
    this.groupIcon = groupIcon;
    this.image = image;
    this.imageHolder = imageHolder;
    this.imageLetter = imageLetter;
    this.ivWarning = ivWarning;
    this.name = name;
    this.pinnedIndicator = pinnedIndicator;
    this.pinnedIndicatorImage = pinnedIndicatorImage;
    this.rowFG = rowFG;
    this.summary = summary;
    this.unreadContainer = unreadContainer;
    this.unreadCount = unreadCount;
    this.unreadIndicator = unreadIndicator;
    this.vSelectConversationListItemDotLine = vSelectConversationListItemDotLine;
    this.vSelectConversationListItemSolidLine = vSelectConversationListItemSolidLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectConversationListBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload inflates with a null parent, so the row is created without container layout
    // params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectConversationListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that root is the row itself rather than the parent. The parent, if
    // given, only supplies layout params, and attaching is done below.
    View root = inflater.inflate(R.layout.item_select_conversation_list, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectConversationListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is set before each lookup, so a break leaves it holding the id of the first view that
      // was not found.
      id = R.id.cb_select;
      CheckBox cbSelect = (CheckBox) ViewFinder.findRequiredView(rootView, id);
      if (cbSelect == null) {
        break missingId;
      }

      id = R.id.color;
      CircleImageView color = (CircleImageView) ViewFinder.findRequiredView(rootView, id);
      if (color == null) {
        break missingId;
      }

      id = R.id.date;
      EmojiableTextView date = (EmojiableTextView) ViewFinder.findRequiredView(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.group_icon;
      ImageView groupIcon = (ImageView) ViewFinder.findRequiredView(rootView, id);
      if (groupIcon == null) {
        break missingId;
      }

      // This id is read from com.yalantis.ucrop.R, not the app's R, so both the lookup and any
      // reported name use that class's value.
      id = com.yalantis.ucrop.R.id.image;
      CircleImageView image = (CircleImageView) ViewFinder.findRequiredView(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.image_holder;
      FrameLayout imageHolder = (FrameLayout) ViewFinder.findRequiredView(rootView, id);
      if (imageHolder == null) {
        break missingId;
      }

      id = R.id.image_letter;
      TextView imageLetter = (TextView) ViewFinder.findRequiredView(rootView, id);
      if (imageLetter == null) {
        break missingId;
      }

      id = R.id.iv_warning;
      AppCompatImageView ivWarning = (AppCompatImageView) ViewFinder.findRequiredView(rootView, id);
      if (ivWarning == null) {
        break missingId;
      }

      id = R.id.name;
      EmojiableTextView name = (EmojiableTextView) ViewFinder.findRequiredView(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.pinned_indicator;
      ImageView pinnedIndicator = (ImageView) ViewFinder.findRequiredView(rootView, id);
      if (pinnedIndicator == null) {
        break missingId;
      }

      id = R.id.pinned_indicator_image;
      ImageView pinnedIndicatorImage = (ImageView) ViewFinder.findRequiredView(rootView, id);
      if (pinnedIndicatorImage == null) {
        break missingId;
      }

      // rowFG is the root itself, taken by cast with no lookup, so this step cannot break and
      // leaves id unchanged. A root that is not a LinearLayout throws ClassCastException here,
      // after eleven lookups.
      LinearLayout rowFG = (LinearLayout) rootView;

      id = R.id.summary;
      EmojiableTextView summary = (EmojiableTextView) ViewFinder.findRequiredView(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = R.id.unread_container;
      FrameLayout unreadContainer = (FrameLayout) ViewFinder.findRequiredView(rootView, id);
      if (unreadContainer == null) {
        break missingId;
      }

      id = R.id.unread_count;
      AppCompatTextView unreadCount = (AppCompatTextView) ViewFinder.findRequiredView(rootView, id);
      if (unreadCount == null) {
        break missingId;
      }

      id = R.id.unread_indicator;
      CircleImageView unreadIndicator = (CircleImageView) ViewFinder.findRequiredView(rootView, id);
      if (unreadIndicator == null) {
        break missingId;
      }

      id = R.id.v_select_conversation_list_item_dot_line;
      // The result is not cast, so any view under this id satisfies the lookup. Only a null result
      // breaks out.
      View vSelectConversationListItemDotLine = ViewFinder.findRequiredView(rootView, id);
      if (vSelectConversationListItemDotLine == null) {
        break missingId;
      }

      id = R.id.v_select_conversation_list_item_solid_line;
      View vSelectConversationListItemSolidLine = ViewFinder.findRequiredView(rootView, id);
      if (vSelectConversationListItemSolidLine == null) {
        break missingId;
      }

      // This is reached only after all seventeen lookups succeed. For example, if unread_count
      // were missing, fourteen lookups would pass and the break would leave id at
      // R.id.unread_count.
      return new ItemSelectConversationListBinding((LinearLayout) rootView, cbSelect, color, date,
          groupIcon, image, imageHolder, imageLetter, ivWarning, name, pinnedIndicator,
          pinnedIndicatorImage, rowFG, summary, unreadContainer, unreadCount, unreadIndicator,
          vSelectConversationListItemDotLine, vSelectConversationListItemSolidLine);
    }
    // getResourceName turns the numeric id into its resource name. It throws
    // Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
