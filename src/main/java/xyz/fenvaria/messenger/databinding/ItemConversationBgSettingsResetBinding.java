/*
 * Binds the reset entry of the background settings, a LinearLayout root with one required status
 * view. inflate creates it from item_conversation_bg_settings_reset and bind verifies that the
 * status view exists before building the binding.
 */
package xyz.fenvaria.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.R;

/**
 * Binding for item_conversation_bg_settings_reset, whose root is a LinearLayout.
 */
public final class ItemConversationBgSettingsResetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View vConversationBgSettingsResetItemStatus;

  private ItemConversationBgSettingsResetBinding(@NonNull LinearLayout rootView,
      @NonNull View vConversationBgSettingsResetItemStatus) {
    this.rootView = rootView;
    this.vConversationBgSettingsResetItemStatus = vConversationBgSettingsResetItemStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConversationBgSettingsResetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConversationBgSettingsResetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here so the root is measured with the parent's params but stays
    // detached until the explicit addView, for which a non-null parent is needed.
    View root = inflater.inflate(R.layout.item_conversation_bg_settings_reset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConversationBgSettingsResetBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, the only way out of the block by break is a missing status view, so
    // any failure names that id.
    missingId: {
      id = R.id.v_conversation_bg_settings_reset_item_status;
      View vConversationBgSettingsResetItemStatus = ViewBindings.findChildViewById(rootView, id);
      if (vConversationBgSettingsResetItemStatus == null) {
        break missingId;
      }

      return new ItemConversationBgSettingsResetBinding((LinearLayout) rootView, vConversationBgSettingsResetItemStatus);
    }
    // The resource name gives the exception a readable id string instead of the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
