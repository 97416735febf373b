/*
 * Binds a color swatch row from the background settings, exposing a status view and a color view
 * as plain Views under a LinearLayout root. inflate loads item_conversation_bg_settings_color and
 * hands the root to bind. bind fetches the two children by id, in order, and returns the binding
 * only if both exist.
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
 * Binding for item_conversation_bg_settings_color, whose root is a LinearLayout.
 */
public final class ItemConversationBgSettingsColorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View vConversationBgSettingsColorItemStatus;

  @NonNull
  public final View vConversationBgSettingsItemColor;

  private ItemConversationBgSettingsColorBinding(@NonNull LinearLayout rootView,
      @NonNull View vConversationBgSettingsColorItemStatus,
      @NonNull View vConversationBgSettingsItemColor) {
    this.rootView = rootView;
    this.vConversationBgSettingsColorItemStatus = vConversationBgSettingsColorItemStatus;
    this.vConversationBgSettingsItemColor = vConversationBgSettingsItemColor;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConversationBgSettingsColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConversationBgSettingsColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, contributes layout params only; attaching is a separate explicit
    // addView, which needs a non-null parent when requested.
    View root = inflater.inflate(R.layout.item_conversation_bg_settings_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConversationBgSettingsColorBinding bind(@NonNull View rootView) {
    int id;
    // Status is looked up before color. A break leaves id on the failing one, so if both are
    // absent, the error reports the status id.
    missingId: {
      id = R.id.v_conversation_bg_settings_color_item_status;
      View vConversationBgSettingsColorItemStatus = ViewBindings.findChildViewById(rootView, id);
      if (vConversationBgSettingsColorItemStatus == null) {
        break missingId;
      }

      id = R.id.v_conversation_bg_settings_item_color;
      View vConversationBgSettingsItemColor = ViewBindings.findChildViewById(rootView, id);
      if (vConversationBgSettingsItemColor == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; otherwise ClassCastException is thrown rather than
      // the missing-view exception.
      return new ItemConversationBgSettingsColorBinding((LinearLayout) rootView, vConversationBgSettingsColorItemStatus, vConversationBgSettingsItemColor);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
