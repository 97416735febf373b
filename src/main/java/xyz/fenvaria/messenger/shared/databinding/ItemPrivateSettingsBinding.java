/*
 * Binds the item_private_settings layout: a FrameLayout root whose iv_image, text and tv_unblock
 * children bind looks up in that order and stores as non-null fields. inflate inflates without
 * attaching, optionally adds the root to a parent, then calls bind.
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

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;

public final class ItemPrivateSettingsBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView tvUnblock;

  private ItemPrivateSettingsBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivImage,
      @NonNull TextView text, @NonNull TextView tvUnblock) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.text = text;
    this.tvUnblock = tvUnblock;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPrivateSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflate with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPrivateSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached, so the returned view is the layout root that bind expects,
    // not the parent.
    View root = inflater.inflate(R.layout.item_private_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPrivateSettingsBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id still set to that view's ID. If text is missing, iv_image
    // was already found and tv_unblock is never searched.
    missingId: {
      id = R.id.iv_image;
      ImageView ivImage = (ImageView) ViewFinder.findView(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = (TextView) ViewFinder.findView(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.tv_unblock;
      TextView tvUnblock = (TextView) ViewFinder.findView(rootView, id);
      if (tvUnblock == null) {
        break missingId;
      }

      return new ItemPrivateSettingsBinding((FrameLayout) rootView, ivImage, text, tvUnblock);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name of the first absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
