/*
 * Wraps the fragment_call_info_setting layout, a LinearLayout root holding two TorveTor views, in
 * a binding object. inflate builds the tree and hands its root to bind. bind checks
 * tl_call_info_enable first and then tl_call_info_setting, and throws on the first one it cannot
 * find.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvelix.common.ui.torvetor.TorveTor;

import xyz.fenvaria.messenger.shared.R;

/**
 * Binding for fragment_call_info_setting. Both TorveTor fields come from bind and are never null
 * once the binding is built.
 */
public final class FragmentCallInfoSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TorveTor tlCallInfoEnable;

  @NonNull
  public final TorveTor tlCallInfoSetting;

  private FragmentCallInfoSettingBinding(@NonNull LinearLayout rootView,
      @NonNull TorveTor tlCallInfoEnable, @NonNull TorveTor tlCallInfoSetting) {
    this.rootView = rootView;
    this.tlCallInfoEnable = tlCallInfoEnable;
    this.tlCallInfoSetting = tlCallInfoSetting;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCallInfoSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCallInfoSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by addView rather than by the inflater, which gets parent only for
    // layout params; passing true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_call_info_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCallInfoSettingBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block by break skips the constructor and falls through to the throw, with id
    // still set to the lookup that returned null.
    missingId: {
      id = R.id.tl_call_info_enable;
      TorveTor tlCallInfoEnable = ViewBindings.findChildViewById(rootView, id);
      if (tlCallInfoEnable == null) {
        break missingId;
      }

      id = R.id.tl_call_info_setting;
      TorveTor tlCallInfoSetting = ViewBindings.findChildViewById(rootView, id);
      if (tlCallInfoSetting == null) {
        break missingId;
      }

      return new FragmentCallInfoSettingBinding((LinearLayout) rootView, tlCallInfoEnable,
          tlCallInfoSetting);
    }
    // If tl_call_info_setting is the view that is absent, the message reads "Missing required view
    // with ID: " followed by its resource name in the package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
