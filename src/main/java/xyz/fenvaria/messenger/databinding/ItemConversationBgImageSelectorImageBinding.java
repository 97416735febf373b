/*
 * Binds one image tile of the background image selector: a picture, a selected marker and a status
 * image, all ImageViews under a LinearLayout root. inflate produces the tree from
 * item_conversation_bg_image_selector_image and delegates to bind. bind checks every child in
 * turn, so a returned binding always has all three references set; otherwise it throws
 * NullPointerException naming the absent view.
 */
package xyz.fenvaria.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.R;

/**
 * Binding for item_conversation_bg_image_selector_image, whose root is a LinearLayout.
 */
public final class ItemConversationBgImageSelectorImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivConversationBgImageSelectorImageItem;

  @NonNull
  public final ImageView ivMsgBgImageSelectorImageItemSelected;

  @NonNull
  public final ImageView vConversationBgImageSelectorImageItemStatus;

  private ItemConversationBgImageSelectorImageBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivConversationBgImageSelectorImageItem,
      @NonNull ImageView ivMsgBgImageSelectorImageItemSelected,
      @NonNull ImageView vConversationBgImageSelectorImageItemStatus) {
    this.rootView = rootView;
    this.ivConversationBgImageSelectorImageItem = ivConversationBgImageSelectorImageItem;
    this.ivMsgBgImageSelectorImageItemSelected = ivMsgBgImageSelectorImageItemSelected;
    this.vConversationBgImageSelectorImageItemStatus = vConversationBgImageSelectorImageItemStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConversationBgImageSelectorImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConversationBgImageSelectorImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; the optional addView below does that step. This
    // keeps one code path whether or not the caller attaches, and requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_conversation_bg_image_selector_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConversationBgImageSelectorImageBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is image, selected, status. id is assigned just before each lookup, so the
    // error always names the first view in this order that is missing. For example, if selected
    // and status both fail, the message names selected.
    missingId: {
      id = R.id.iv_conversation_bg_image_selector_image_item;
      ImageView ivConversationBgImageSelectorImageItem = ViewBindings.findChildViewById(rootView, id);
      if (ivConversationBgImageSelectorImageItem == null) {
        break missingId;
      }

      id = R.id.iv_msg_bg_image_selector_image_item_selected;
      ImageView ivMsgBgImageSelectorImageItemSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivMsgBgImageSelectorImageItemSelected == null) {
        break missingId;
      }

      id = R.id.v_conversation_bg_image_selector_image_item_status;
      ImageView vConversationBgImageSelectorImageItemStatus = ViewBindings.findChildViewById(rootView, id);
      if (vConversationBgImageSelectorImageItemStatus == null) {
        break missingId;
      }

      // All three views were found; the root must also be a LinearLayout for this cast to succeed.
      return new ItemConversationBgImageSelectorImageBinding((LinearLayout) rootView, ivConversationBgImageSelectorImageItem, ivMsgBgImageSelectorImageItemSelected, vConversationBgImageSelectorImageItemStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
