/*
 * Binds the menu_item_with_private layout: a RelativeLayout root holding three ImageViews and two
 * TextViews, which are found by id and kept in public final fields. inflate builds the view tree
 * and passes it to bind. bind alone resolves the children and throws if any is absent, so every
 * field of a constructed binding is set.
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

public final class MenuItemWithPrivateBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivMenuPrivateBadge;

  @NonNull
  public final ImageView ivMenuPrivateIcon;

  @NonNull
  public final ImageView ivPrivateNewTag;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvMenuNumber;

  private MenuItemWithPrivateBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivMenuPrivateBadge, @NonNull ImageView ivMenuPrivateIcon,
      @NonNull ImageView ivPrivateNewTag, @NonNull TextView title, @NonNull TextView tvMenuNumber) {
    this.rootView = rootView;
    this.ivMenuPrivateBadge = ivMenuPrivateBadge;
    this.ivMenuPrivateIcon = ivMenuPrivateIcon;
    this.ivPrivateNewTag = ivPrivateNewTag;
    this.title = title;
    this.tvMenuNumber = tvMenuNumber;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuItemWithPrivateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuItemWithPrivateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching and then calling addView gives bind the inflated view itself
    // rather than parent. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.menu_item_with_private, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuItemWithPrivateBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The lookups run in a fixed order, and the first one that returns null breaks out with id
    // naming that view. With badge and icon both missing, for example, the error reports the
    // badge.
    missingId: {
      id = R.id.iv_menu_private_badge;
      ImageView ivMenuPrivateBadge = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (ivMenuPrivateBadge == null) {
        break missingId;
      }

      id = R.id.iv_menu_private_icon;
      ImageView ivMenuPrivateIcon = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (ivMenuPrivateIcon == null) {
        break missingId;
      }

      // The new-tag image is required like the others. A layout variant without it fails binding
      // rather than leaving the field null.
      id = R.id.iv_private_new_tag;
      ImageView ivPrivateNewTag = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (ivPrivateNewTag == null) {
        break missingId;
      }

      // This id comes from a different package's R class than the rest, so the layout's title view
      // must use that exact id.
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
      return new MenuItemWithPrivateBinding((RelativeLayout) rootView, ivMenuPrivateBadge,
          ivMenuPrivateIcon, ivPrivateNewTag, title, tvMenuNumber);
    }
    // getResourceName converts the int id to its package:type/entry form, which makes the
    // exception message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
