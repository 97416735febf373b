/*
 * Binds the five child views of the fragment_star_detail layout, rooted in a LinearLayout, into
 * one object. The inflate overloads inflate the layout and pass it to bind, and bind also takes an
 * existing tree. A missing child ends bind with a NullPointerException naming that child's
 * resource, so no partly filled binding is ever returned.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;

public final class FragmentStarDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final ImageView ivStarImage;

  @NonNull
  public final TextView number;

  @NonNull
  public final TextView text;

  /**
   * Despite its name, this field is typed as an AppCompatImageView, and bind looks it up with that
   * type.
   */
  @NonNull
  public final AppCompatImageView tvBack;

  private FragmentStarDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView date,
      @NonNull ImageView ivStarImage, @NonNull TextView number, @NonNull TextView text,
      @NonNull AppCompatImageView tvBack) {
    this.rootView = rootView;
    this.date = date;
    this.ivStarImage = ivStarImage;
    this.number = number;
    this.text = text;
    this.tvBack = tvBack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStarDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStarDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. attachToParent true with a null parent throws a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_star_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStarDetailBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its resource name.
    int id;
    // Each step sets id before its lookup, so a break leaves the missing ID in id. If number and
    // text are both absent, the message names number, because it is checked first.
    missingId: {
      id = R.id.date;
      TextView date = ViewFinder.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.iv_star_image;
      ImageView ivStarImage = ViewFinder.findChildViewById(rootView, id);
      if (ivStarImage == null) {
        break missingId;
      }

      id = R.id.number;
      TextView number = ViewFinder.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewFinder.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.tv_back;
      AppCompatImageView tvBack = ViewFinder.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout, or a ClassCastException is thrown.
      return new FragmentStarDetailBinding((LinearLayout) rootView, date, ivStarImage, number, text,
          tvBack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
