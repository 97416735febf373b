/*
 * Gives typed access to the three RecipientEditTextView contact fields of the quick-text favorites
 * preference layout. The inflate overloads create the layout and hand the root to bind, which
 * finds each contact field by id. bind returns a holder only when all three are present; otherwise
 * it throws with the missing id's name.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.ex.chips.RecipientEditTextView;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;

public final class PreferenceQuickTextFavoritesBinding {
  private final LinearLayout rootView;

  /**
   * RecipientEditTextView comes from the chips library, so the layout must declare that class or a
   * subclass under contact_one for the cast in bind to succeed.
   */
  public final RecipientEditTextView contactOne;

  public final RecipientEditTextView contactThree;

  public final RecipientEditTextView contactTwo;

  private PreferenceQuickTextFavoritesBinding(LinearLayout rootView,
      RecipientEditTextView contactOne, RecipientEditTextView contactThree,
      RecipientEditTextView contactTwo) {
    this.rootView = rootView;
    this.contactOne = contactOne;
    this.contactThree = contactThree;
    this.contactTwo = contactTwo;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static PreferenceQuickTextFavoritesBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PreferenceQuickTextFavoritesBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.preference_quick_text_favorites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PreferenceQuickTextFavoritesBinding bind(View rootView) {
    int id;
    // Order is contact_one, contact_three, contact_two, matching the constructor's argument order
    // rather than numeric order. A null at any step skips to the exception with id still set to
    // that step's identifier.
    missingId: {
      id = R.id.contact_one;
      RecipientEditTextView contactOne =
          (RecipientEditTextView) ViewFinder.findRequiredView(rootView, id);
      if (contactOne == null) {
        break missingId;
      }

      id = R.id.contact_three;
      RecipientEditTextView contactThree =
          (RecipientEditTextView) ViewFinder.findRequiredView(rootView, id);
      if (contactThree == null) {
        break missingId;
      }

      id = R.id.contact_two;
      RecipientEditTextView contactTwo =
          (RecipientEditTextView) ViewFinder.findRequiredView(rootView, id);
      if (contactTwo == null) {
        break missingId;
      }

      return new PreferenceQuickTextFavoritesBinding((LinearLayout) rootView, contactOne,
          contactThree, contactTwo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
