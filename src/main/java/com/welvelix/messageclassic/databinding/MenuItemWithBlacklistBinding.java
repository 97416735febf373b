/*
 * Binds the menu_item_with_blacklist layout: a RelativeLayout root holding two ImageViews and two
 * TextViews, which are found by id and kept in public final fields. inflate builds the view tree
 * and hands it to bind. bind alone looks up the children and throws if any is absent, so a
 * constructed binding has every field set.
 */
package com.welvelix.messageclassic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvelix.message.R;

import views.ViewFinder;

public final class MenuItemWithBlacklistBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivMenuBlacklistBadge;

  @NonNull
  public final ImageView ivMenuBlacklistIcon;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvMenuNumber;

  private MenuItemWithBlacklistBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivMenuBlacklistBadge, @NonNull ImageView ivMenuBlacklistIcon,
      @NonNull TextView title, @NonNull TextView tvMenuNumber) {
    this.rootView = rootView;
    this.ivMenuBlacklistBadge = ivMenuBlacklistBadge;
    this.ivMenuBlacklistIcon = ivMenuBlacklistIcon;
    this.title = title;
    this.tvMenuNumber = tvMenuNumber;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuItemWithBlacklistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuItemWithBlacklistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so that layout params are created from it. The view is attached below,
    // if asked, before it is bound.
    View root = inflater.inflate(R.layout.menu_item_with_blacklist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuItemWithBlacklistBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // A lookup that returns null breaks out of this labelled block with id still holding that
    // view's id. Only when all four lookups succeed does the return inside the block run.
    missingId: {
      id = R.id.iv_menu_blacklist_badge;
      ImageView ivMenuBlacklistBadge = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (ivMenuBlacklistBadge == null) {
        break missingId;
      }

      id = R.id.iv_menu_blacklist_icon;
      ImageView ivMenuBlacklistIcon = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (ivMenuBlacklistIcon == null) {
        break missingId;
      }

      // This id comes from a different package's R class than the other three, so the layout's
      // title view must carry that same id for the lookup to succeed.
      id = com.vungle.ads.R.id.title;
      TextView title = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_menu_number;
      TextView tvMenuNumber = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (tvMenuNumber == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after every child has been found; a root of
      // another type throws ClassCastException here.
      return new MenuItemWithBlacklistBinding((RelativeLayout) rootView, ivMenuBlacklistBadge,
          ivMenuBlacklistIcon, title, tvMenuNumber);
    }
    // getResourceName turns the int id into its full package:type/entry name, so the exception
    // names the view that was missing rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
