/*
 * Binds the tutorial page card: a contact ImageView, back and next MaterialButtons, a FrameLayout
 * for page content and a LinearLayout for progress, all under a CardView root. inflate creates the
 * card and optionally adds it to a parent before calling bind; bind can also take an existing
 * root. bind looks up the five views in a fixed order and builds the holder only when every lookup
 * succeeds, so each field is non-null afterwards.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.google.android.material.button.MaterialButton;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;

public final class TutorialPageRootBinding {
  /**
   * Unlike the LinearLayout and FrameLayout roots of the other bindings here, the root is a
   * CardView, and getRoot returns that type.
   */
  private final CardView rootView;

  public final ImageView ivContact;

  public final MaterialButton tutorialBackButton;

  public final MaterialButton tutorialNextButton;

  public final FrameLayout tutorialPageContent;

  public final LinearLayout tutorialProgress;

  private TutorialPageRootBinding(CardView rootView, ImageView ivContact,
      MaterialButton tutorialBackButton, MaterialButton tutorialNextButton,
      FrameLayout tutorialPageContent, LinearLayout tutorialProgress) {
    this.rootView = rootView;
    this.ivContact = ivContact;
    this.tutorialBackButton = tutorialBackButton;
    this.tutorialNextButton = tutorialNextButton;
    this.tutorialPageContent = tutorialPageContent;
    this.tutorialProgress = tutorialProgress;
  }

  public CardView getRoot() {
    return rootView;
  }

  public static TutorialPageRootBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TutorialPageRootBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // With attachToParent true and a null parent, addView below throws a NullPointerException
    // after the layout has already been inflated.
    View root = inflater.inflate(R.layout.tutorial_page_root, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TutorialPageRootBinding bind(View rootView) {
    int id;
    // Order is iv_contact, tutorial_back_button, tutorial_next_button, tutorial_page_content,
    // tutorial_progress. A missing back button is reported even if later views are missing too.
    missingId: {
      id = R.id.iv_contact;
      ImageView ivContact = (ImageView) ViewFinder.findRequiredView(rootView, id);
      if (ivContact == null) {
        break missingId;
      }

      id = R.id.tutorial_back_button;
      MaterialButton tutorialBackButton =
          (MaterialButton) ViewFinder.findRequiredView(rootView, id);
      if (tutorialBackButton == null) {
        break missingId;
      }

      id = R.id.tutorial_next_button;
      MaterialButton tutorialNextButton =
          (MaterialButton) ViewFinder.findRequiredView(rootView, id);
      if (tutorialNextButton == null) {
        break missingId;
      }

      id = R.id.tutorial_page_content;
      FrameLayout tutorialPageContent = (FrameLayout) ViewFinder.findRequiredView(rootView, id);
      if (tutorialPageContent == null) {
        break missingId;
      }

      id = R.id.tutorial_progress;
      LinearLayout tutorialProgress = (LinearLayout) ViewFinder.findRequiredView(rootView, id);
      if (tutorialProgress == null) {
        break missingId;
      }

      // Casting rootView to CardView throws ClassCastException when bind is given a root of
      // another type.
      return new TutorialPageRootBinding((CardView) rootView, ivContact, tutorialBackButton,
          tutorialNextButton, tutorialPageContent, tutorialProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
