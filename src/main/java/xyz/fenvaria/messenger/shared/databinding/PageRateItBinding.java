/*
 * Wraps the page_rate_it layout: under a LinearLayout root it holds three TextView fields and five
 * ImageView fields numbered one to five. inflate builds the tree and passes the root to bind. bind
 * looks the children up by ID in a fixed order and constructs the holder only when none is
 * missing. On the first absent view it throws with that view's resource name, so callers never
 * receive a binding with null fields.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;

public final class PageRateItBinding {
  private final LinearLayout rootView;

  /**
   * bottomText1 and bottomText2 each come from their own ID lookup, so either one can be reported
   * missing.
   */
  public final TextView bottomText1;

  public final TextView bottomText2;

  public final ImageView star1;

  public final ImageView star2;

  public final ImageView star3;

  public final ImageView star4;

  public final ImageView star5;

  public final TextView topText;

  private PageRateItBinding(LinearLayout rootView, TextView bottomText1,
      TextView bottomText2, ImageView star1, ImageView star2,
      ImageView star3, ImageView star4, ImageView star5,
      TextView topText) {
    this.rootView = rootView;
    this.bottomText1 = bottomText1;
    this.bottomText2 = bottomText2;
    this.star1 = star1;
    this.star2 = star2;
    this.star3 = star3;
    this.star4 = star4;
    this.star5 = star5;
    this.topText = topText;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static PageRateItBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent, so no container layout params are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  public static PageRateItBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here; attaching happens separately below, so
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.page_rate_it, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PageRateItBinding bind(View rootView) {
    int id;
    // Order of checks: both bottom texts, then stars one to five, then top_text. The first failing
    // lookup is the one reported.
    missingId: {
      id = R.id.bottom_text_1;
      TextView bottomText1 = (TextView) ViewFinder.findChildView(rootView, id);
      if (bottomText1 == null) {
        break missingId;
      }

      id = R.id.bottom_text_2;
      TextView bottomText2 = (TextView) ViewFinder.findChildView(rootView, id);
      if (bottomText2 == null) {
        break missingId;
      }

      // The five star lookups differ only in ID; each needs its own view, since none is derived
      // from another.
      id = R.id.star_1;
      ImageView star1 = (ImageView) ViewFinder.findChildView(rootView, id);
      if (star1 == null) {
        break missingId;
      }

      id = R.id.star_2;
      ImageView star2 = (ImageView) ViewFinder.findChildView(rootView, id);
      if (star2 == null) {
        break missingId;
      }

      id = R.id.star_3;
      ImageView star3 = (ImageView) ViewFinder.findChildView(rootView, id);
      if (star3 == null) {
        break missingId;
      }

      id = R.id.star_4;
      ImageView star4 = (ImageView) ViewFinder.findChildView(rootView, id);
      if (star4 == null) {
        break missingId;
      }

      id = R.id.star_5;
      ImageView star5 = (ImageView) ViewFinder.findChildView(rootView, id);
      if (star5 == null) {
        break missingId;
      }

      id = R.id.top_text;
      TextView topText = (TextView) ViewFinder.findChildView(rootView, id);
      if (topText == null) {
        break missingId;
      }

      // The root is cast only here, after all eight lookups pass, so a non-LinearLayout root
      // throws ClassCastException only when every child exists.
      return new PageRateItBinding((LinearLayout) rootView, bottomText1, bottomText2, star1, star2,
          star3, star4, star5, topText);
    }
    // For example, if star_4 is absent but star_5 also is, id stops at R.id.star_4 and only that
    // name appears.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
