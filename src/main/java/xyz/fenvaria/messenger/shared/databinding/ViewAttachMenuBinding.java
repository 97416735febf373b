/*
 * Wraps the attach menu layout so callers reach its views through final fields instead of repeated
 * ID lookups. Both inflate overloads build R.layout.view_attach_menu and pass the root to bind.
 * bind looks up fourteen required views by ID among the root's descendants and either builds the
 * holder or throws, naming the first ID it could not find. The fifteenth public field,
 * attachLayout, is the LinearLayout root itself. Once built, every field is final, so the holder
 * keeps pointing at the same view objects for its whole life.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;

public final class ViewAttachMenuBinding implements ViewBinding {
  @NonNull
  public final ImageButton applySchedule;

  @NonNull
  public final ImageButton applyTemplate;

  @NonNull
  public final LinearLayout attachButtonHolder;

  @NonNull
  public final ImageButton attachContact;

  @NonNull
  public final ImageButton attachEmoji;

  @NonNull
  public final ImageButton attachGif;

  @NonNull
  public final FrameLayout attachHolder;

  @NonNull
  public final ImageButton attachImage;

  /**
   * No ID lookup fills this field: bind assigns the root view itself here, so attachLayout and
   * getRoot() return the same object.
   */
  @NonNull
  public final LinearLayout attachLayout;

  @NonNull
  public final ImageButton attachLocation;

  @NonNull
  public final ImageButton attachSticker;

  @NonNull
  public final ImageButton captureImage;

  @NonNull
  public final HorizontalScrollView item;

  @NonNull
  public final ImageButton recordAudio;

  @NonNull
  public final ImageButton recordVideo;

  /**
   * The constructor is private, so instances come only from bind, which has already rejected every
   * null view before this call.
   */
  private ViewAttachMenuBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton applySchedule, @NonNull ImageButton applyTemplate,
      @NonNull LinearLayout attachButtonHolder, @NonNull ImageButton attachContact,
      @NonNull ImageButton attachEmoji, @NonNull ImageButton attachGif,
      @NonNull FrameLayout attachHolder, @NonNull ImageButton attachImage,
      @NonNull LinearLayout attachLayout, @NonNull ImageButton attachLocation,
      @NonNull ImageButton attachSticker, @NonNull ImageButton captureImage,
      @NonNull HorizontalScrollView item, @NonNull ImageButton recordAudio,
      @NonNull ImageButton recordVideo) {
    this.rootView = rootView;
    this.applySchedule = applySchedule;
    this.applyTemplate = applyTemplate;
    this.attachButtonHolder = attachButtonHolder;
    this.attachContact = attachContact;
    this.attachEmoji = attachEmoji;
    this.attachGif = attachGif;
    this.attachHolder = attachHolder;
    this.attachImage = attachImage;
    this.attachLayout = attachLayout;
    this.attachLocation = attachLocation;
    this.attachSticker = attachSticker;
    this.captureImage = captureImage;
    this.item = item;
    this.recordAudio = recordAudio;
    this.recordVideo = recordVideo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  private final LinearLayout rootView;

  /**
   * With no parent, the inflater has no container to build LayoutParams from, so the root's XML
   * layout_ attributes are not applied until the caller adds it somewhere with params of its own.
   */
  @NonNull
  public static ViewAttachMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAttachMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed, but with false, so the inflater builds LayoutParams that match the
    // parent's type. The call then returns the inflated root rather than the parent, and any
    // attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.view_attach_menu, parent, false);
    // If attachToParent is true while parent is null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * bind accepts any view tree already inflated from this layout. The root must be a LinearLayout,
   * or the casts below throw ClassCastException.
   */
  @NonNull
  public static ViewAttachMenuBinding bind(@NonNull View rootView) {
    // id is set before each lookup so that, after a break, it still holds the ID that was not
    // found.
    int id;
    // Every null lookup breaks out of this labeled block to the throw below, so the return is
    // reached only when all fourteen lookups succeed. Example: if apply_schedule is found but
    // apply_template is not, id equals R.id.apply_template at the break, and the exception names
    // that resource.
    missingId: {
      id = R.id.apply_schedule;
      // findChildViewById returns its generic type through an unchecked cast, so a view with this
      // ID but of another class fails with ClassCastException on this assignment rather than
      // returning null.
      ImageButton applySchedule = ViewBindings.findChildViewById(rootView, id);
      if (applySchedule == null) {
        break missingId;
      }

      id = R.id.apply_template;
      ImageButton applyTemplate = ViewBindings.findChildViewById(rootView, id);
      if (applyTemplate == null) {
        break missingId;
      }

      id = R.id.attach_button_holder;
      LinearLayout attachButtonHolder = ViewBindings.findChildViewById(rootView, id);
      if (attachButtonHolder == null) {
        break missingId;
      }

      id = R.id.attach_contact;
      ImageButton attachContact = ViewBindings.findChildViewById(rootView, id);
      if (attachContact == null) {
        break missingId;
      }

      id = R.id.attach_emoji;
      ImageButton attachEmoji = ViewBindings.findChildViewById(rootView, id);
      if (attachEmoji == null) {
        break missingId;
      }

      id = R.id.attach_gif;
      ImageButton attachGif = ViewBindings.findChildViewById(rootView, id);
      if (attachGif == null) {
        break missingId;
      }

      id = R.id.attach_holder;
      FrameLayout attachHolder = ViewBindings.findChildViewById(rootView, id);
      if (attachHolder == null) {
        break missingId;
      }

      id = R.id.attach_image;
      ImageButton attachImage = ViewBindings.findChildViewById(rootView, id);
      if (attachImage == null) {
        break missingId;
      }

      // The root is used directly, so id is not changed here. A root that is not a LinearLayout
      // fails at this cast before the remaining lookups run.
      LinearLayout attachLayout = (LinearLayout) rootView;

      id = R.id.attach_location;
      ImageButton attachLocation = ViewBindings.findChildViewById(rootView, id);
      if (attachLocation == null) {
        break missingId;
      }

      id = R.id.attach_sticker;
      ImageButton attachSticker = ViewBindings.findChildViewById(rootView, id);
      if (attachSticker == null) {
        break missingId;
      }

      id = R.id.capture_image;
      ImageButton captureImage = ViewBindings.findChildViewById(rootView, id);
      if (captureImage == null) {
        break missingId;
      }

      id = R.id.item;
      HorizontalScrollView item = ViewBindings.findChildViewById(rootView, id);
      if (item == null) {
        break missingId;
      }

      id = R.id.record_audio;
      ImageButton recordAudio = ViewBindings.findChildViewById(rootView, id);
      if (recordAudio == null) {
        break missingId;
      }

      id = R.id.record_video;
      ImageButton recordVideo = ViewBindings.findChildViewById(rootView, id);
      if (recordVideo == null) {
        break missingId;
      }

      return new ViewAttachMenuBinding((LinearLayout) rootView, applySchedule, applyTemplate,
          attachButtonHolder, attachContact, attachEmoji, attachGif, attachHolder, attachImage,
          attachLayout, attachLocation, attachSticker, captureImage, item, recordAudio,
          recordVideo);
    }
    // getResourceName turns the integer into its full package:type/entry name, so the message
    // shows the XML id instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
