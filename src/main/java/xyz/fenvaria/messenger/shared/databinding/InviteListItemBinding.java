/*
 * Inflates or wraps the invite_list_item layout and keeps typed references to its six required
 * child views, with the LinearLayout root held privately. Both inflate overloads end in bind. bind
 * is the only caller of the private constructor, so every instance holds non-null views found
 * under a root that was a LinearLayout. Callers either inflate a fresh tree or pass an existing
 * tree to bind, then read the public fields and use getRoot() wherever the item view is needed.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import de.hdodenhof.circleimageview.CircleImageView;

import xyz.fenvaria.messenger.shared.R;

public final class InviteListItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final ImageView groupIcon;

  @NonNull
  public final CircleImageView image;

  @NonNull
  public final TextView imageLetter;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView summary;

  /**
   * Private so that instances come only from bind, after every lookup has succeeded.
   */
  private InviteListItemBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkbox,
      @NonNull ImageView groupIcon, @NonNull CircleImageView image,
      @NonNull TextView imageLetter, @NonNull TextView name, @NonNull TextView summary) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.groupIcon = groupIcon;
    this.image = image;
    this.imageLetter = imageLetter;
    this.name = name;
    this.summary = summary;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InviteListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root is left detached and the layout_ attributes on its root
    // element are not turned into layout params; use the three-argument overload when the item
    // goes into a ViewGroup.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InviteListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes the parent so its layout params apply, but never attaches here; attaching happens
    // separately below, and a true attachToParent with a null parent throws NullPointerException
    // at addView.
    View root = inflater.inflate(R.layout.invite_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InviteListItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.checkbox;
      // The id is set before each lookup so the throw below can name whichever one failed; for
      // example, a found checkbox and a missing group_icon leave id at R.id.group_icon.
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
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

      id = R.id.image_letter;
      TextView imageLetter = ViewBindings.findChildViewById(rootView, id);
      if (imageLetter == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.summary;
      TextView summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the passed root is not a LinearLayout, even when
      // every child was found.
      return new InviteListItemBinding((LinearLayout) rootView, checkbox, groupIcon, image,
          imageLetter, name, summary);
    }
    // Reached only through a break; the local String may share the label's name because Java keeps
    // labels in their own namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
