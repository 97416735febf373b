/*
 * Binds the add-new-contact prompt shown in a message view: a RelativeLayout root with twelve
 * required child views, made up of image views, containers and text views. Either inflate overload
 * builds R.layout.view_message_add_new_contact and passes its root to bind. bind checks each ID in
 * turn and either returns an immutable holder or throws NullPointerException naming the first ID
 * it could not find. The resource IDs mix underscore and camelCase spellings, so a field name
 * alone does not show how its ID is written; the lookups in bind give the exact names.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.hdodenhof.circleimageview.CircleImageView;

import xyz.fenvaria.messenger.shared.R;

/**
 * Every field is final and non-null once construction finishes, so callers never need null checks
 * on these views.
 */
public final class ViewMessageAddNewContactBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CircleImageView civTipBg;

  @NonNull
  public final FrameLayout flAvatarContainer;

  @NonNull
  public final FrameLayout flTipCardContainer;

  @NonNull
  public final ImageView ivAddContactClose;

  @NonNull
  public final ImageView ivAddContactIcon;

  @NonNull
  public final ImageView ivTipImage;

  @NonNull
  public final LinearLayout llTipContentContainer;

  @NonNull
  public final TextView tvAddContactBtn;

  @NonNull
  public final TextView tvAddContactContent;

  @NonNull
  public final TextView tvAddContactTitle;

  @NonNull
  public final TextView tvNumberInfoStatus;

  @NonNull
  public final TextView tvReportSpamBtn;

  /**
   * The constructor is private, so bind is the only way to get an instance, and it passes only
   * views it has already checked.
   */
  private ViewMessageAddNewContactBinding(@NonNull RelativeLayout rootView,
      @NonNull CircleImageView civTipBg, @NonNull FrameLayout flAvatarContainer,
      @NonNull FrameLayout flTipCardContainer, @NonNull ImageView ivAddContactClose,
      @NonNull ImageView ivAddContactIcon, @NonNull ImageView ivTipImage,
      @NonNull LinearLayout llTipContentContainer, @NonNull TextView tvAddContactBtn,
      @NonNull TextView tvAddContactContent, @NonNull TextView tvAddContactTitle,
      @NonNull TextView tvNumberInfoStatus, @NonNull TextView tvReportSpamBtn) {
    this.rootView = rootView;
    this.civTipBg = civTipBg;
    this.flAvatarContainer = flAvatarContainer;
    this.flTipCardContainer = flTipCardContainer;
    this.ivAddContactClose = ivAddContactClose;
    this.ivAddContactIcon = ivAddContactIcon;
    this.ivTipImage = ivTipImage;
    this.llTipContentContainer = llTipContentContainer;
    this.tvAddContactBtn = tvAddContactBtn;
    this.tvAddContactContent = tvAddContactContent;
    this.tvAddContactTitle = tvAddContactTitle;
    this.tvNumberInfoStatus = tvNumberInfoStatus;
    this.tvReportSpamBtn = tvReportSpamBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMessageAddNewContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only while attachToParent is false. Otherwise addView below throws
   * NullPointerException.
   */
  @NonNull
  public static ViewMessageAddNewContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the root gets matching LayoutParams. With false, the call
    // returns the inflated root, which is what bind needs.
    View root = inflater.inflate(R.layout.view_message_add_new_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMessageAddNewContactBinding bind(@NonNull View rootView) {
    int id;
    // A null from any lookup breaks out of this labeled block, so the constructor runs only when
    // all twelve views exist. Example: civ_tip_bg, fl_avatar_container and fl_tip_card_container
    // found, ivAddContactClose missing: id is R.id.ivAddContactClose and the message names it.
    missingId: {
      id = R.id.civ_tip_bg;
      // findChildViewById searches the root's descendants, not the root itself. A matching view of
      // the wrong class throws ClassCastException on assignment.
      CircleImageView civTipBg = ViewBindings.findChildViewById(rootView, id);
      if (civTipBg == null) {
        break missingId;
      }

      id = R.id.fl_avatar_container;
      FrameLayout flAvatarContainer = ViewBindings.findChildViewById(rootView, id);
      if (flAvatarContainer == null) {
        break missingId;
      }

      id = R.id.fl_tip_card_container;
      FrameLayout flTipCardContainer = ViewBindings.findChildViewById(rootView, id);
      if (flTipCardContainer == null) {
        break missingId;
      }

      id = R.id.ivAddContactClose;
      ImageView ivAddContactClose = ViewBindings.findChildViewById(rootView, id);
      if (ivAddContactClose == null) {
        break missingId;
      }

      id = R.id.ivAddContactIcon;
      ImageView ivAddContactIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAddContactIcon == null) {
        break missingId;
      }

      id = R.id.iv_tip_image;
      ImageView ivTipImage = ViewBindings.findChildViewById(rootView, id);
      if (ivTipImage == null) {
        break missingId;
      }

      id = R.id.llTipContentContainer;
      LinearLayout llTipContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTipContentContainer == null) {
        break missingId;
      }

      id = R.id.tvAddContactBtn;
      TextView tvAddContactBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvAddContactBtn == null) {
        break missingId;
      }

      id = R.id.tvAddContactContent;
      TextView tvAddContactContent = ViewBindings.findChildViewById(rootView, id);
      if (tvAddContactContent == null) {
        break missingId;
      }

      id = R.id.tvAddContactTitle;
      TextView tvAddContactTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAddContactTitle == null) {
        break missingId;
      }

      id = R.id.tv_number_info_status;
      TextView tvNumberInfoStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvNumberInfoStatus == null) {
        break missingId;
      }

      id = R.id.tvReportSpamBtn;
      TextView tvReportSpamBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvReportSpamBtn == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after every child is found. A different root type
      // throws ClassCastException here.
      return new ViewMessageAddNewContactBinding((RelativeLayout) rootView, civTipBg,
          flAvatarContainer, flTipCardContainer, ivAddContactClose, ivAddContactIcon, ivTipImage,
          llTipContentContainer, tvAddContactBtn, tvAddContactContent, tvAddContactTitle,
          tvNumberInfoStatus, tvReportSpamBtn);
    }
    // getResourceName reports the full package:type/entry name, which makes the message readable
    // even with the mixed ID spellings.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
