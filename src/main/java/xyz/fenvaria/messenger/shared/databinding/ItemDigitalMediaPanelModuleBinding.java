/*
 * Holds the views of one item_digital_media_panel_module cell: a LinearLayout root and its single
 * icon ImageView. inflate creates the tree from the layout and hands it to bind. bind finds the
 * icon by id and wraps both views, or throws when the icon is absent; the binding keeps no other
 * state.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;

/**
 * Binding for item_digital_media_panel_module, whose root is a LinearLayout.
 */
public final class ItemDigitalMediaPanelModuleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDigitalMediaPanelModuleItemIcon;

  private ItemDigitalMediaPanelModuleBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivDigitalMediaPanelModuleItemIcon) {
    this.rootView = rootView;
    this.ivDigitalMediaPanelModuleItemIcon = ivDigitalMediaPanelModuleItemIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDigitalMediaPanelModuleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDigitalMediaPanelModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false still lets the parent size the root's layout params. The manual
    // addView then attaches the root, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_digital_media_panel_module, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDigitalMediaPanelModuleBinding bind(@NonNull View rootView) {
    int id;
    // With one required view the labelled block has a single exit: a null icon breaks out, and the
    // message names iv_digital_media_panel_module_item_icon.
    missingId: {
      id = R.id.iv_digital_media_panel_module_item_icon;
      ImageView ivDigitalMediaPanelModuleItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDigitalMediaPanelModuleItemIcon == null) {
        break missingId;
      }

      return new ItemDigitalMediaPanelModuleBinding((LinearLayout) rootView, ivDigitalMediaPanelModuleItemIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
