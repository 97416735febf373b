/*
 * Binds the fragment_chat_setting layout, a LinearLayout root with one TorveTor child, to a typed
 * object. inflate builds the view tree and bind checks for that single child, then wraps it
 * together with the root.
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

public final class FragmentChatSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TorveTor tlChatSettingGeneral;

  private FragmentChatSettingBinding(@NonNull LinearLayout rootView,
      @NonNull TorveTor tlChatSettingGeneral) {
    this.rootView = rootView;
    this.tlChatSettingGeneral = tlChatSettingGeneral;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_chat_setting, parent, false);
    // A true attachToParent adds the root with addView here, so parent must then be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatSettingBinding bind(@NonNull View rootView) {
    // With only one required view there is no chain of lookups to break out of, so a missing id
    // throws right here.
    int id = R.id.tl_chat_setting_general;
    TorveTor tlChatSettingGeneral = ViewBindings.findChildViewById(rootView, id);
    if (tlChatSettingGeneral == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires the root view to be a LinearLayout; any other root throws
    // ClassCastException.
    return new FragmentChatSettingBinding((LinearLayout) rootView, tlChatSettingGeneral);
  }
}
