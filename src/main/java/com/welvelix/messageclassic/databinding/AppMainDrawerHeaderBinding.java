/*
 * Binds the twelve views of the app_main_drawer_header layout, whose top-level view is a
 * RelativeLayout, to typed final fields. inflate creates the view tree and passes its root to
 * bind. bind looks up each child by id in a fixed order and builds the object only when none is
 * missing. Callers then use the public fields and getRoot instead of finding views themselves.
 */
package com.welvelix.messageclassic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welvelix.message.R;

import de.hdodenhof.circleimageview.CircleImageView;

import views.ViewFinder;

public final class AppMainDrawerHeaderBinding implements ViewBinding {
  /**
   * This is the object getRoot returns. bind fills it by casting the passed root, so that root
   * must be a RelativeLayout or bind throws ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView drawerHeaderMyName;

  @NonNull
  public final TextView drawerHeaderMyPhoneNumber;

  @NonNull
  public final CircleImageView drawerHeaderRevealImage;

  @NonNull
  public final TextView drawerHeaderRevealName;

  @NonNull
  public final TextView drawerHeaderRevealPhoneNumber;

  /**
   * This is a separate RelativeLayout found under the id header, distinct from the rootView field.
   */
  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final LinearLayout headerReveal;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivTitle;

  @NonNull
  public final LinearLayout llMessageContainer;

  @NonNull
  public final ImageButton snooze;

  @NonNull
  public final TextView tvNotice;

  /**
   * Only bind calls this constructor, after every lookup has returned a view, so each field is set
   * to a found view.
   */
  private AppMainDrawerHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView drawerHeaderMyName, @NonNull TextView drawerHeaderMyPhoneNumber,
      @NonNull CircleImageView drawerHeaderRevealImage, @NonNull TextView drawerHeaderRevealName,
      @NonNull TextView drawerHeaderRevealPhoneNumber, @NonNull RelativeLayout header,
      @NonNull LinearLayout headerReveal, @NonNull ImageView ivIcon, @NonNull ImageView ivTitle,
      @NonNull LinearLayout llMessageContainer, @NonNull ImageButton snooze,
      @NonNull TextView tvNotice) {
    this.rootView = rootView;
    this.drawerHeaderMyName = drawerHeaderMyName;
    this.drawerHeaderMyPhoneNumber = drawerHeaderMyPhoneNumber;
    this.drawerHeaderRevealImage = drawerHeaderRevealImage;
    this.drawerHeaderRevealName = drawerHeaderRevealName;
    this.drawerHeaderRevealPhoneNumber = drawerHeaderRevealPhoneNumber;
    this.header = header;
    this.headerReveal = headerReveal;
    this.ivIcon = ivIcon;
    this.ivTitle = ivTitle;
    this.llMessageContainer = llMessageContainer;
    this.snooze = snooze;
    this.tvNotice = tvNotice;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppMainDrawerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload inflates with no parent and no attach, which is the same as calling the
    // three-argument form with null and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppMainDrawerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false here so that root is the inflated header itself; any attaching is
    // done by the explicit addView below. The parent, when given, still supplies layout params.
    View root = inflater.inflate(R.layout.app_main_drawer_header, parent, false);
    // Passing true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppMainDrawerHeaderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The id is assigned before each lookup, so the break carries the id of the view that came
      // back null.
      id = R.id.drawer_header_my_name;
      TextView drawerHeaderMyName = (TextView) ViewFinder.findRequiredView(rootView, id);
      if (drawerHeaderMyName == null) {
        break missingId;
      }

      id = R.id.drawer_header_my_phone_number;
      TextView drawerHeaderMyPhoneNumber = (TextView) ViewFinder.findRequiredView(rootView, id);
      if (drawerHeaderMyPhoneNumber == null) {
        break missingId;
      }

      id = R.id.drawer_header_reveal_image;
      CircleImageView drawerHeaderRevealImage = (CircleImageView) ViewFinder.findRequiredView(rootView, id);
      if (drawerHeaderRevealImage == null) {
        break missingId;
      }

      id = R.id.drawer_header_reveal_name;
      TextView drawerHeaderRevealName = (TextView) ViewFinder.findRequiredView(rootView, id);
      if (drawerHeaderRevealName == null) {
        break missingId;
      }

      id = R.id.drawer_header_reveal_phone_number;
      TextView drawerHeaderRevealPhoneNumber = (TextView) ViewFinder.findRequiredView(rootView, id);
      if (drawerHeaderRevealPhoneNumber == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = (RelativeLayout) ViewFinder.findRequiredView(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.header_reveal;
      LinearLayout headerReveal = (LinearLayout) ViewFinder.findRequiredView(rootView, id);
      if (headerReveal == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = (ImageView) ViewFinder.findRequiredView(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_title;
      ImageView ivTitle = (ImageView) ViewFinder.findRequiredView(rootView, id);
      if (ivTitle == null) {
        break missingId;
      }

      id = R.id.ll_message_container;
      LinearLayout llMessageContainer = (LinearLayout) ViewFinder.findRequiredView(rootView, id);
      if (llMessageContainer == null) {
        break missingId;
      }

      id = R.id.snooze;
      // For example, if snooze is absent, ten lookups succeed, id holds R.id.snooze at the break,
      // and the exception below names that resource.
      ImageButton snooze = (ImageButton) ViewFinder.findRequiredView(rootView, id);
      if (snooze == null) {
        break missingId;
      }

      id = R.id.tv_notice;
      TextView tvNotice = (TextView) ViewFinder.findRequiredView(rootView, id);
      if (tvNotice == null) {
        break missingId;
      }

      // This is reached only when all twelve lookups succeed. The root cast throws
      // ClassCastException if the layout's top-level view is not a RelativeLayout.
      return new AppMainDrawerHeaderBinding((RelativeLayout) rootView, drawerHeaderMyName,
          drawerHeaderMyPhoneNumber, drawerHeaderRevealImage, drawerHeaderRevealName,
          drawerHeaderRevealPhoneNumber, header, headerReveal, ivIcon, ivTitle, llMessageContainer,
          snooze, tvNotice);
    }
    // getResourceName turns the saved numeric id into its resource name for the message. It throws
    // Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing required view is reported as NullPointerException rather than through a null
    // return, so bind never returns null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
