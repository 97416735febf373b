/*
 * Binds the fragment_car_bluetooth_empty layout, a CardView root with two AppCompatImageViews and
 * four AppCompatTextViews, to public final fields. inflate turns the layout resource into views
 * and calls bind, the single place a binding is made; bind resolves the six children by ID one
 * after another and only then calls the private constructor. If any lookup yields null the labeled
 * block is exited early and bind throws with the resource name of that view, so callers get either
 * a complete binding or an exception.
 */
package xyz.fenvaria.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import views.ViewFinder;

import xyz.fenvaria.messenger.R;

public final class FragmentCarBluetoothEmptyBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView ivCarBluetoothEmpty;

  @NonNull
  public final AppCompatImageView ivCarBluetoothEmptyClose;

  @NonNull
  public final AppCompatTextView tvCarBluetoothEmptyHint;

  @NonNull
  public final AppCompatTextView tvCarBluetoothEmptyResHint;

  @NonNull
  public final AppCompatTextView tvCarBluetoothEmptyResult;

  @NonNull
  public final AppCompatTextView tvCarBluetoothEmptyTitle;

  private FragmentCarBluetoothEmptyBinding(@NonNull CardView rootView,
      @NonNull AppCompatImageView ivCarBluetoothEmpty,
      @NonNull AppCompatImageView ivCarBluetoothEmptyClose,
      @NonNull AppCompatTextView tvCarBluetoothEmptyHint,
      @NonNull AppCompatTextView tvCarBluetoothEmptyResHint,
      @NonNull AppCompatTextView tvCarBluetoothEmptyResult,
      @NonNull AppCompatTextView tvCarBluetoothEmptyTitle) {
    this.rootView = rootView;
    this.ivCarBluetoothEmpty = ivCarBluetoothEmpty;
    this.ivCarBluetoothEmptyClose = ivCarBluetoothEmptyClose;
    this.tvCarBluetoothEmptyHint = tvCarBluetoothEmptyHint;
    this.tvCarBluetoothEmptyResHint = tvCarBluetoothEmptyResHint;
    this.tvCarBluetoothEmptyResult = tvCarBluetoothEmptyResult;
    this.tvCarBluetoothEmptyTitle = tvCarBluetoothEmptyTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCarBluetoothEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attachment, so the root gets no layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCarBluetoothEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: the inflater then returns the layout root itself, which
    // bind casts to CardView, while a non-null parent still shapes its layout params.
    View root = inflater.inflate(R.layout.fragment_car_bluetooth_empty, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true; a null one throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCarBluetoothEmptyBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      // id is overwritten before every lookup, so at a break it holds the ID that failed; with the
      // first four views present and tv_car_bluetooth_empty_result absent, the message names that
      // result view, and the title is never looked up.
      id = R.id.iv_car_bluetooth_empty;
      AppCompatImageView ivCarBluetoothEmpty = (AppCompatImageView) ViewFinder.findView(rootView, id);
      if (ivCarBluetoothEmpty == null) {
        break missingId;
      }

      id = R.id.iv_car_bluetooth_empty_close;
      AppCompatImageView ivCarBluetoothEmptyClose = (AppCompatImageView) ViewFinder.findView(rootView, id);
      if (ivCarBluetoothEmptyClose == null) {
        break missingId;
      }

      id = R.id.tv_car_bluetooth_empty_hint;
      AppCompatTextView tvCarBluetoothEmptyHint = (AppCompatTextView) ViewFinder.findView(rootView, id);
      if (tvCarBluetoothEmptyHint == null) {
        break missingId;
      }

      id = R.id.tv_car_bluetooth_empty_res_hint;
      AppCompatTextView tvCarBluetoothEmptyResHint = (AppCompatTextView) ViewFinder.findView(rootView, id);
      if (tvCarBluetoothEmptyResHint == null) {
        break missingId;
      }

      id = R.id.tv_car_bluetooth_empty_result;
      AppCompatTextView tvCarBluetoothEmptyResult = (AppCompatTextView) ViewFinder.findView(rootView, id);
      if (tvCarBluetoothEmptyResult == null) {
        break missingId;
      }

      id = R.id.tv_car_bluetooth_empty_title;
      AppCompatTextView tvCarBluetoothEmptyTitle = (AppCompatTextView) ViewFinder.findView(rootView, id);
      if (tvCarBluetoothEmptyTitle == null) {
        break missingId;
      }

      return new FragmentCarBluetoothEmptyBinding((CardView) rootView, ivCarBluetoothEmpty,
          ivCarBluetoothEmptyClose, tvCarBluetoothEmptyHint, tvCarBluetoothEmptyResHint,
          tvCarBluetoothEmptyResult, tvCarBluetoothEmptyTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
