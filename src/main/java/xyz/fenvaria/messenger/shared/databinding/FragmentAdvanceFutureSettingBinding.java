/*
 * Binds the fragment_advance_future_setting layout, a LinearLayout root holding one TorveTor, and
 * rejects a tree that lacks it.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvelix.common.ui.torvetor.TorveTor;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;

public final class FragmentAdvanceFutureSettingBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TorveTor tlAdvancedSetting;

  private FragmentAdvanceFutureSettingBinding(@NonNull LinearLayout rootView,
      @NonNull TorveTor tlAdvancedSetting) {
    this.rootView = rootView;
    this.tlAdvancedSetting = tlAdvancedSetting;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAdvanceFutureSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAdvanceFutureSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, so a true attachToParent with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.fragment_advance_future_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAdvanceFutureSettingBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    // Only one view is looked up, so any failure here always names tl_advanced_setting.
    missingId: {
      id = R.id.tl_advanced_setting;
      TorveTor tlAdvancedSetting = (TorveTor) ViewFinder.find(rootView, id);
      if (tlAdvancedSetting == null) {
        break missingId;
      }

      // Reached only when the lookup succeeded. A root that is not a LinearLayout throws
      // ClassCastException at this cast.
      return new FragmentAdvanceFutureSettingBinding((LinearLayout) rootView, tlAdvancedSetting);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
