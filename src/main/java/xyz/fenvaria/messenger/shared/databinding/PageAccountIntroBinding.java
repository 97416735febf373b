/*
 * Wraps the page_account_intro layout in a typed holder whose fields point at its views. inflate
 * builds the view tree from the layout resource, optionally adds it to a parent, and passes it to
 * bind. bind looks up each required child by ID, and a null from any lookup raises an exception
 * instead of returning a partly filled holder. So every field of a returned binding is non-null,
 * and the root, which must be a LinearLayout, is stored both as rootView and as initialLayout.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;

public final class PageAccountIntroBinding {
  /**
   * Same object as initialLayout; bind passes the root for both.
   */
  private final LinearLayout rootView;

  public final ImageView iconComputer;

  public final ImageView iconNotify;

  public final ImageView iconPhone;

  public final ImageView iconTablet;

  public final ImageView iconWatch;

  public final LinearLayout initialLayout;

  public final LinearLayout tryIt;

  private PageAccountIntroBinding(LinearLayout rootView, ImageView iconComputer,
      ImageView iconNotify, ImageView iconPhone, ImageView iconTablet,
      ImageView iconWatch, LinearLayout initialLayout,
      LinearLayout tryIt) {
    this.rootView = rootView;
    this.iconComputer = iconComputer;
    this.iconNotify = iconNotify;
    this.iconPhone = iconPhone;
    this.iconTablet = iconTablet;
    this.iconWatch = iconWatch;
    this.initialLayout = initialLayout;
    this.tryIt = tryIt;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static PageAccountIntroBinding inflate(LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is never
    // attached.
    return inflate(inflater, null, false);
  }

  public static PageAccountIntroBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; a non-null parent only supplies layout
    // params. Attaching happens just below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.page_account_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PageAccountIntroBinding bind(View rootView) {
    int id;
    // Each lookup sets id first, so a break out of this labeled block leaves id naming the view
    // just looked for. The first missing view in this order is the one reported.
    missingId: {
      id = R.id.icon_computer;
      ImageView iconComputer = (ImageView) ViewFinder.findChildView(rootView, id);
      if (iconComputer == null) {
        break missingId;
      }

      id = R.id.icon_notify;
      ImageView iconNotify = (ImageView) ViewFinder.findChildView(rootView, id);
      if (iconNotify == null) {
        break missingId;
      }

      id = R.id.icon_phone;
      ImageView iconPhone = (ImageView) ViewFinder.findChildView(rootView, id);
      if (iconPhone == null) {
        break missingId;
      }

      id = R.id.icon_tablet;
      ImageView iconTablet = (ImageView) ViewFinder.findChildView(rootView, id);
      if (iconTablet == null) {
        break missingId;
      }

      id = R.id.icon_watch;
      ImageView iconWatch = (ImageView) ViewFinder.findChildView(rootView, id);
      if (iconWatch == null) {
        break missingId;
      }

      // The root is reused without a lookup, so id is not updated and this step can never cause
      // the missing-view error. A root that is not a LinearLayout fails here with
      // ClassCastException.
      LinearLayout initialLayout = (LinearLayout) rootView;

      id = R.id.try_it;
      LinearLayout tryIt = (LinearLayout) ViewFinder.findChildView(rootView, id);
      if (tryIt == null) {
        break missingId;
      }

      return new PageAccountIntroBinding((LinearLayout) rootView, iconComputer, iconNotify,
          iconPhone, iconTablet, iconWatch, initialLayout, tryIt);
    }
    // Reached only through a break. For example, with icon_notify absent, id is R.id.icon_notify
    // and the message ends with that view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
