/*
 * Binds the fragment_car_bluetooth_add layout, rooted at a CardView, to six typed fields: two
 * AppCompatImageViews, a LinearLayout and three AppCompatTextViews. The two inflate overloads
 * create the view tree and defer to bind, which resolves each child by ID in the order the fields
 * are declared and calls the private constructor once all six are found. Any absent child stops
 * the lookup and makes bind throw, so a returned binding never holds a null field.
 */
package xyz.fenvaria.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import views.ViewFinder;

import xyz.fenvaria.messenger.R;

public final class FragmentCarBluetoothAddBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView ivCarBluetoothAddPlaceholder;

  @NonNull
  public final AppCompatImageView ivCarBluetoothManagerBack;

  @NonNull
  public final LinearLayout llCarBluetoothAddTop;

  @NonNull
  public final AppCompatTextView tvCarBluetoothAdd;

  @NonNull
  public final AppCompatTextView tvCarBluetoothAddHint;

  @NonNull
  public final AppCompatTextView tvCarBluetoothAddName;

  private FragmentCarBluetoothAddBinding(@NonNull CardView rootView,
      @NonNull AppCompatImageView ivCarBluetoothAddPlaceholder,
      @NonNull AppCompatImageView ivCarBluetoothManagerBack,
      @NonNull LinearLayout llCarBluetoothAddTop, @NonNull AppCompatTextView tvCarBluetoothAdd,
      @NonNull AppCompatTextView tvCarBluetoothAddHint,
      @NonNull AppCompatTextView tvCarBluetoothAddName) {
    this.rootView = rootView;
    this.ivCarBluetoothAddPlaceholder = ivCarBluetoothAddPlaceholder;
    this.ivCarBluetoothManagerBack = ivCarBluetoothManagerBack;
    this.llCarBluetoothAddTop = llCarBluetoothAddTop;
    this.tvCarBluetoothAdd = tvCarBluetoothAdd;
    this.tvCarBluetoothAddHint = tvCarBluetoothAddHint;
    this.tvCarBluetoothAddName = tvCarBluetoothAddName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCarBluetoothAddBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no container layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCarBluetoothAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the result is the layout's root, not the parent, which is what
    // bind must receive; the parent, if non-null, still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_car_bluetooth_add, parent, false);
    if (attachToParent) {
      // Only this branch touches parent, so a null parent is accepted when attachToParent is false
      // and throws a NullPointerException when it is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCarBluetoothAddBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      // Each step records its ID before the lookup; if the placeholder image is found but the back
      // image is not, id is R.id.iv_car_bluetooth_manager_back when the block is left and the
      // error names that view.
      id = R.id.iv_car_bluetooth_add_placeholder;
      AppCompatImageView ivCarBluetoothAddPlaceholder = (AppCompatImageView) ViewFinder.findView(rootView, id);
      if (ivCarBluetoothAddPlaceholder == null) {
        break missingId;
      }

      id = R.id.iv_car_bluetooth_manager_back;
      AppCompatImageView ivCarBluetoothManagerBack = (AppCompatImageView) ViewFinder.findView(rootView, id);
      if (ivCarBluetoothManagerBack == null) {
        break missingId;
      }

      id = R.id.ll_car_bluetooth_add_top;
      LinearLayout llCarBluetoothAddTop = (LinearLayout) ViewFinder.findView(rootView, id);
      if (llCarBluetoothAddTop == null) {
        break missingId;
      }

      id = R.id.tv_car_bluetooth_add;
      AppCompatTextView tvCarBluetoothAdd = (AppCompatTextView) ViewFinder.findView(rootView, id);
      if (tvCarBluetoothAdd == null) {
        break missingId;
      }

      id = R.id.tv_car_bluetooth_add_hint;
      AppCompatTextView tvCarBluetoothAddHint = (AppCompatTextView) ViewFinder.findView(rootView, id);
      if (tvCarBluetoothAddHint == null) {
        break missingId;
      }

      id = R.id.tv_car_bluetooth_add_name;
      AppCompatTextView tvCarBluetoothAddName = (AppCompatTextView) ViewFinder.findView(rootView, id);
      if (tvCarBluetoothAddName == null) {
        break missingId;
      }

      return new FragmentCarBluetoothAddBinding((CardView) rootView, ivCarBluetoothAddPlaceholder,
          ivCarBluetoothManagerBack, llCarBluetoothAddTop, tvCarBluetoothAdd, tvCarBluetoothAddHint,
          tvCarBluetoothAddName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
