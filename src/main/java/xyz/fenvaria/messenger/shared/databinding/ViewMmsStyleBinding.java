/*
 * Binds the MMS style layout: a LinearLayout root holding an avatar area, images and three text
 * views. Both inflate overloads build R.layout.view_mms_style and hand the root to bind. bind
 * looks up eight required views in field order and either constructs the immutable holder or
 * throws NullPointerException naming the first missing ID.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.hdodenhof.circleimageview.CircleImageView;

import xyz.fenvaria.messenger.shared.R;

public final class ViewMmsStyleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView civMmsAvatarColor;

  @NonNull
  public final FrameLayout flContactAvatarContainer;

  @NonNull
  public final ImageView ivMmsAudio;

  @NonNull
  public final ImageView ivMmsGroupIcon;

  /**
   * Despite its prefix, this field is a CircleImageView, the same class as civMmsAvatarColor. Its
   * lookup fails with ClassCastException if the layout declares a plain ImageView under this ID.
   */
  @NonNull
  public final CircleImageView ivMmsImage;

  @NonNull
  public final TextView tvMmsImageLetter;

  @NonNull
  public final TextView tvMmsSummary;

  @NonNull
  public final TextView tvMmsTitle;

  /**
   * The constructor is private and reached only from bind, after all eight views have been checked
   * for null.
   */
  private ViewMmsStyleBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView civMmsAvatarColor,
      @NonNull FrameLayout flContactAvatarContainer, @NonNull ImageView ivMmsAudio,
      @NonNull ImageView ivMmsGroupIcon, @NonNull CircleImageView ivMmsImage,
      @NonNull TextView tvMmsImageLetter, @NonNull TextView tvMmsSummary,
      @NonNull TextView tvMmsTitle) {
    this.rootView = rootView;
    this.civMmsAvatarColor = civMmsAvatarColor;
    this.flContactAvatarContainer = flContactAvatarContainer;
    this.ivMmsAudio = ivMmsAudio;
    this.ivMmsGroupIcon = ivMmsGroupIcon;
    this.ivMmsImage = ivMmsImage;
    this.tvMmsImageLetter = tvMmsImageLetter;
    this.tvMmsSummary = tvMmsSummary;
    this.tvMmsTitle = tvMmsTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMmsStyleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMmsStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root receives parent-typed LayoutParams. With false, the
    // returned view is the root itself, and attaching is left to addView.
    View root = inflater.inflate(R.layout.view_mms_style, parent, false);
    // A true flag with a null parent throws NullPointerException on the next line.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMmsStyleBinding bind(@NonNull View rootView) {
    // id always holds the ID currently being looked up, which is the one reported if that lookup
    // fails.
    int id;
    // Any null breaks to the throw, so a return means all eight views were found. Example:
    // civ_mms_avatar_color and fl_contact_avatar_container found, iv_mms_audio absent: id is
    // R.id.iv_mms_audio and the exception names it.
    missingId: {
      id = R.id.civ_mms_avatar_color;
      CircleImageView civMmsAvatarColor = ViewBindings.findChildViewById(rootView, id);
      if (civMmsAvatarColor == null) {
        break missingId;
      }

      id = R.id.fl_contact_avatar_container;
      FrameLayout flContactAvatarContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContactAvatarContainer == null) {
        break missingId;
      }

      id = R.id.iv_mms_audio;
      ImageView ivMmsAudio = ViewBindings.findChildViewById(rootView, id);
      if (ivMmsAudio == null) {
        break missingId;
      }

      id = R.id.iv_mms_group_icon;
      ImageView ivMmsGroupIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivMmsGroupIcon == null) {
        break missingId;
      }

      id = R.id.iv_mms_image;
      // The generic return is cast to CircleImageView on assignment. A view of another class under
      // iv_mms_image throws ClassCastException rather than breaking out as missing.
      CircleImageView ivMmsImage = ViewBindings.findChildViewById(rootView, id);
      if (ivMmsImage == null) {
        break missingId;
      }

      id = R.id.tv_mms_image_letter;
      TextView tvMmsImageLetter = ViewBindings.findChildViewById(rootView, id);
      if (tvMmsImageLetter == null) {
        break missingId;
      }

      id = R.id.tv_mms_summary;
      TextView tvMmsSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvMmsSummary == null) {
        break missingId;
      }

      id = R.id.tv_mms_title;
      TextView tvMmsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMmsTitle == null) {
        break missingId;
      }

      // The root cast to LinearLayout happens last, so a wrong root type is reported only after
      // all children are found.
      return new ViewMmsStyleBinding((LinearLayout) rootView, civMmsAvatarColor,
          flContactAvatarContainer, ivMmsAudio, ivMmsGroupIcon, ivMmsImage, tvMmsImageLetter,
          tvMmsSummary, tvMmsTitle);
    }
    // getResourceName converts the stored integer into its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
