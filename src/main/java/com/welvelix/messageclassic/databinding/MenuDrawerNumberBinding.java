/*
 * Wraps the menu_drawer_number layout, whose root view is itself the only TextView, so the binding
 * holds one view twice: as its root and as tvMenuNumber. Both inflate overloads end in bind, which
 * does the casting.
 */
package com.welvelix.messageclassic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvelix.message.R;

public final class MenuDrawerNumberBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvMenuNumber;

  private MenuDrawerNumberBinding(@NonNull TextView rootView, @NonNull TextView tvMenuNumber) {
    this.rootView = rootView;
    this.tvMenuNumber = tvMenuNumber;
  }

  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuDrawerNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuDrawerNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attachToParent false so that bind runs on the inflated view
    // itself, and it is added to parent afterwards only if asked. When attachToParent is true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.menu_drawer_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuDrawerNumberBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is needed here; a root that is not a TextView makes this cast throw
    // ClassCastException.
    TextView tvMenuNumber = (TextView) rootView;

    return new MenuDrawerNumberBinding((TextView) rootView, tvMenuNumber);
  }
}
