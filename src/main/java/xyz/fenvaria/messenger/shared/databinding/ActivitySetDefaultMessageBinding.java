/*
 * Binds eight views of the activity_set_default_message layout, whose root is a RelativeLayout, to
 * typed public fields. The inflate overloads inflate that layout and call bind. bind looks up each
 * id in field order and builds the instance through the private constructor only if all eight
 * exist; otherwise it throws, naming the first one missing.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;

public final class ActivitySetDefaultMessageBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomContainer;

  @NonNull
  public final TextView btn;

  @NonNull
  public final AppCompatImageView ivDefault;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvDescriptionTop;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWelcome;

  /**
   * Private, so every instance comes from bind and every field holds a view that bind found
   * non-null.
   */
  private ActivitySetDefaultMessageBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomContainer, @NonNull TextView btn,
      @NonNull AppCompatImageView ivDefault, @NonNull TextView tvContent,
      @NonNull TextView tvDescription, @NonNull TextView tvDescriptionTop,
      @NonNull TextView tvTitle, @NonNull TextView tvWelcome) {
    this.rootView = rootView;
    this.bottomContainer = bottomContainer;
    this.btn = btn;
    this.ivDefault = ivDefault;
    this.tvContent = tvContent;
    this.tvDescription = tvDescription;
    this.tvDescriptionTop = tvDescriptionTop;
    this.tvTitle = tvTitle;
    this.tvWelcome = tvWelcome;
  }

  @NonNull
  public RelativeLayout getRootView() {
    return rootView;
  }

  /**
   * Returns the RelativeLayout from getRootView, typed as View.
   */
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetDefaultMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetDefaultMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the inflated root, not parent, is returned for bind; parent
    // still supplies layout params for it.
    View root = inflater.inflate(R.layout.activity_set_default_message, parent, false);
    // Attached afterwards by hand, which needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetDefaultMessageBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup so that the throw can name it.
    int id;
    // Any null result breaks to the throw and the rest are skipped: with tv_description missing,
    // bottom_container through tv_content were found, id is R.id.tv_description, and
    // tv_description_top onward are never looked up.
    missingId: {
      id = R.id.bottom_container;
      LinearLayout bottomContainer = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.btn;
      // btn is typed TextView, so a view under this id must be a TextView or the cast throws
      // ClassCastException.
      TextView btn = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.iv_default;
      AppCompatImageView ivDefault = (AppCompatImageView) ViewFinder.findChildViewById(rootView, id);
      if (ivDefault == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_description_top;
      TextView tvDescriptionTop = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (tvDescriptionTop == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_welcome;
      TextView tvWelcome = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (tvWelcome == null) {
        break missingId;
      }

      // The root cast to RelativeLayout happens only after all eight lookups succeeded.
      return new ActivitySetDefaultMessageBinding((RelativeLayout) rootView, bottomContainer, btn,
          ivDefault, tvContent, tvDescription, tvDescriptionTop, tvTitle, tvWelcome);
    }
    // Resolves the numeric id left by the break to its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
