/*
 * Inflates or wraps the item_attach_image layout and holds its three required ImageViews under a
 * PercentFrameLayout root. Creation runs from inflate to bind to the private constructor. bind
 * checks image, play_button and selected_checkmark_layout in that order before building the
 * object, so each field is non-null on any returned binding. getRoot returns the same root view
 * that bind received.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.percentlayout.widget.PercentFrameLayout;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;

public final class ItemAttachImageBinding {
  @NonNull
  private final PercentFrameLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final ImageView selectedCheckmarkLayout;

  private ItemAttachImageBinding(@NonNull PercentFrameLayout rootView, @NonNull ImageView image,
      @NonNull ImageView playButton, @NonNull ImageView selectedCheckmarkLayout) {
    this.rootView = rootView;
    this.image = image;
    this.playButton = playButton;
    this.selectedCheckmarkLayout = selectedCheckmarkLayout;
  }

  @NonNull
  public PercentFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAttachImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller adds getRoot() to a container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAttachImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_attach_image, parent, false);
    if (attachToParent) {
      // Adding the view here, after a non-attaching inflate, keeps bind's input the item root
      // itself; an attaching inflate would return the parent instead.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAttachImageBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.play_button;
      ImageView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.selected_checkmark_layout;
      // The field is typed as an ImageView, so the view with this id must be an ImageView or a
      // subclass.
      ImageView selectedCheckmarkLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectedCheckmarkLayout == null) {
        break missingId;
      }

      return new ItemAttachImageBinding((PercentFrameLayout) rootView, image, playButton,
          selectedCheckmarkLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
