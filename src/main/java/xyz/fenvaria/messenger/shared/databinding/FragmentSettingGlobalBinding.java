/*
 * Turns a fragment_setting_global tree into a binding. The tree comes either from the inflate
 * overloads, which end in bind, or from an existing root passed to bind directly. bind checks each
 * child in turn and throws a NullPointerException naming the first ID it cannot find.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welvelix.common.ui.torvetor.TorveTor;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;

/**
 * Holds the views of fragment_setting_global: one progress bar and four TorveTor views. All five
 * are required and non-null once bound.
 */
public final class FragmentSettingGlobalBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar pbSyncData;

  @NonNull
  public final TorveTor tlFirst;

  @NonNull
  public final TorveTor tlFourth;

  @NonNull
  public final TorveTor tlSecond;

  @NonNull
  public final TorveTor tlThird;

  /**
   * Private, so bind is the only caller, and it has already rejected any null view.
   */
  private FragmentSettingGlobalBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar pbSyncData, @NonNull TorveTor tlFirst, @NonNull TorveTor tlFourth,
      @NonNull TorveTor tlSecond, @NonNull TorveTor tlThird) {
    this.rootView = rootView;
    this.pbSyncData = pbSyncData;
    this.tlFirst = tlFirst;
    this.tlFourth = tlFourth;
    this.tlSecond = tlSecond;
    this.tlThird = tlThird;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingGlobalBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root carries no container layout params until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingGlobalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params, and attaching is left to addView. attachToParent true
    // therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_setting_global, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingGlobalBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its resource name.
    int id;
    // Lookups run pb_sync_data, tl_first, tl_fourth, tl_second, tl_third, which is the constructor
    // order rather than first to fourth. With tl_second and tl_fourth both missing, the message
    // names tl_fourth.
    missingId: {
      id = R.id.pb_sync_data;
      ProgressBar pbSyncData = ViewFinder.findChildViewById(rootView, id);
      if (pbSyncData == null) {
        break missingId;
      }

      id = R.id.tl_first;
      TorveTor tlFirst = ViewFinder.findChildViewById(rootView, id);
      if (tlFirst == null) {
        break missingId;
      }

      id = R.id.tl_fourth;
      TorveTor tlFourth = ViewFinder.findChildViewById(rootView, id);
      if (tlFourth == null) {
        break missingId;
      }

      id = R.id.tl_second;
      TorveTor tlSecond = ViewFinder.findChildViewById(rootView, id);
      if (tlSecond == null) {
        break missingId;
      }

      id = R.id.tl_third;
      TorveTor tlThird = ViewFinder.findChildViewById(rootView, id);
      if (tlThird == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout, or a ClassCastException is
      // thrown.
      return new FragmentSettingGlobalBinding((RelativeLayout) rootView, pbSyncData, tlFirst,
          tlFourth, tlSecond, tlThird);
    }
    // id still holds the ID set just before the failed lookup, and getResourceName expands it into
    // the full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
