/*
 * Binds the item_rate_options layout, a LinearLayout root with an icon and a name text. It
 * inflates the layout without attaching it, optionally attaches it, then resolves both children by
 * ID in bind.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;

public final class ItemRateOptionsBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvName;

  private ItemRateOptionsBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIcon,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvName = tvName;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRateOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRateOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the layout root rather than the parent.
    View root = inflater.inflate(R.layout.item_rate_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRateOptionsBinding bind(@NonNull View rootView) {
    int id;
    // The icon is looked up first; if it is absent, the name is not searched and the error names
    // iv_icon.
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = (ImageView) ViewFinder.findView(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = (TextView) ViewFinder.findView(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new ItemRateOptionsBinding((LinearLayout) rootView, ivIcon, tvName);
    }
    // Only reachable by a break, with id set to the missing child's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
