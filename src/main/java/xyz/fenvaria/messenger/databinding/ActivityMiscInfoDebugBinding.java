/*
 * Holds typed references to the views of the activity_misc_info_debug layout, so callers can reach
 * them as fields instead of looking each one up. Either inflate method builds the layout and
 * passes its root to bind. bind resolves the four required children by id, in a fixed order, and
 * either returns a binding that holds all of them or throws an error naming the first id it could
 * not find.
 */
package xyz.fenvaria.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welvelix.common.ui.torvetor.TorveTor;

import views.ViewFinder;

import xyz.fenvaria.messenger.R;

public final class ActivityMiscInfoDebugBinding implements ViewBinding {
  /**
   * The view given to bind, cast to LinearLayout. getRoot returns it with that narrower type, so
   * callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivSettingsBack;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TorveTor tlvInfos;

  @NonNull
  public final TextView tvTitle;

  private ActivityMiscInfoDebugBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivSettingsBack, @NonNull RelativeLayout rlTitle,
      @NonNull TorveTor tlvInfos, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivSettingsBack = ivSettingsBack;
    this.rlTitle = rlTitle;
    this.tlvInfos = tlvInfos;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMiscInfoDebugBinding bind(@NonNull View view) {
    // id is set before each lookup, so after a break it still holds the id that came back null. If
    // all four views are found, the block is left only through the return.
    int id;
    missingId: {
      id = R.id.iv_settings_back;
      ImageView ivSettingsBack = (ImageView) ViewFinder.findChildViewById(view, id);
      if (ivSettingsBack == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = (RelativeLayout) ViewFinder.findChildViewById(view, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tlv_infos;
      TorveTor tlvInfos = (TorveTor) ViewFinder.findChildViewById(view, id);
      if (tlvInfos == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) ViewFinder.findChildViewById(view, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast only after every child has been found, so a root of another type throws
      // ClassCastException, not the missing-view error.
      return new ActivityMiscInfoDebugBinding((LinearLayout) view, ivSettingsBack, rlTitle,
          tlvInfos, tvTitle);
    }
    // getResourceName turns the numeric id into its resource name for the message. For example, a
    // missing tv_title is reported by that entry name.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ActivityMiscInfoDebugBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMiscInfoDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false, so the root gets its layout params from the
    // parent and is then added by hand. attachToParent true therefore needs a non-null parent,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.activity_misc_info_debug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
