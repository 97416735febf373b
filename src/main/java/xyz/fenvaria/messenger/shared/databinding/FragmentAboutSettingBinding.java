/*
 * Binds the fragment_about_setting layout, whose root is a LinearLayout, to a holder with two
 * TorveTor views. inflate builds the tree and passes it to bind, which fails with
 * NullPointerException naming the first absent id.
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

/**
 * Holds the two TorveTor sections of R.layout.fragment_about_setting, resolved once in bind.
 */
public final class FragmentAboutSettingBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TorveTor tlAboutAppInfo;

  @NonNull
  public final TorveTor tlAboutPlatform;

  /**
   * Only bind calls this, and it does so after both lookups have returned non-null.
   */
  private FragmentAboutSettingBinding(@NonNull LinearLayout rootView,
      @NonNull TorveTor tlAboutAppInfo, @NonNull TorveTor tlAboutPlatform) {
    this.rootView = rootView;
    this.tlAboutAppInfo = tlAboutAppInfo;
    this.tlAboutPlatform = tlAboutPlatform;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAboutSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; a true attachToParent adds it to parent
    // afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_about_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutSettingBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    // tl_about_app_info is checked before tl_about_platform, so if both are missing, the message
    // names tl_about_app_info.
    missingId: {
      id = R.id.tl_about_app_info;
      TorveTor tlAboutAppInfo = (TorveTor) ViewFinder.find(rootView, id);
      if (tlAboutAppInfo == null) {
        break missingId;
      }

      id = R.id.tl_about_platform;
      TorveTor tlAboutPlatform = (TorveTor) ViewFinder.find(rootView, id);
      if (tlAboutPlatform == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new FragmentAboutSettingBinding((LinearLayout) rootView, tlAboutAppInfo,
          tlAboutPlatform);
    }
    // Runs only after a break, when id holds the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
