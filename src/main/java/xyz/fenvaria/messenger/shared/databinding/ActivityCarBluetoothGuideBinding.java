/*
 * Wraps the activity_car_bluetooth_guide layout so callers get its root LinearLayout and five
 * child views as typed fields instead of looking each one up. inflate builds the view tree and
 * hands it to bind, or callers pass an existing tree to bind directly. bind finds every child by
 * id in a fixed order and constructs the binding only once all five are present. A missing child
 * stops the lookup at that id and ends in a NullPointerException naming it.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;

/**
 * Binding for activity_car_bluetooth_guide, whose root is a LinearLayout.
 */
public final class ActivityCarBluetoothGuideBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which returns it typed as LinearLayout rather than
   * plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flCarBluetoothGuideTopBar;

  @NonNull
  public final ImageView ivCarBluetoothGuideClose;

  @NonNull
  public final RecyclerView rvCarBluetoothGuide;

  @NonNull
  public final TextView tvCarBluetoothGuideLater;

  @NonNull
  public final TextView tvCarBluetoothGuideStartBtn;

  private ActivityCarBluetoothGuideBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flCarBluetoothGuideTopBar,
      @NonNull ImageView ivCarBluetoothGuideClose,
      @NonNull RecyclerView rvCarBluetoothGuide,
      @NonNull TextView tvCarBluetoothGuideLater,
      @NonNull TextView tvCarBluetoothGuideStartBtn) {
    this.rootView = rootView;
    this.flCarBluetoothGuideTopBar = flCarBluetoothGuideTopBar;
    this.ivCarBluetoothGuideClose = ivCarBluetoothGuideClose;
    this.rvCarBluetoothGuide = rvCarBluetoothGuide;
    this.tvCarBluetoothGuideLater = tvCarBluetoothGuideLater;
    this.tvCarBluetoothGuideStartBtn = tvCarBluetoothGuideStartBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for a detached tree: with a null parent the inflater has no parent to build layout
   * params for the root from.
   */
  @NonNull
  public static ActivityCarBluetoothGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToParent false and adds the root itself afterwards, so passing true
   * requires a non-null parent for addView.
   */
  @NonNull
  public static ActivityCarBluetoothGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_car_bluetooth_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCarBluetoothGuideBinding bind(@NonNull View rootView) {
    // Set before each lookup so that after a break it holds exactly the id that failed. For
    // example, if the top bar and close icon are found but the RecyclerView is not, id is
    // R.id.rv_car_bluetooth_guide, the two TextViews are never looked up, and the message ends
    // with that id's resource name.
    int id;
    missingId: {
      id = R.id.fl_car_bluetooth_guide_top_bar;
      FrameLayout flCarBluetoothGuideTopBar = ViewBindings.findChildViewById(rootView, id);
      if (flCarBluetoothGuideTopBar == null) {
        break missingId;
      }

      id = R.id.iv_car_bluetooth_guide_close;
      ImageView ivCarBluetoothGuideClose = ViewBindings.findChildViewById(rootView, id);
      if (ivCarBluetoothGuideClose == null) {
        break missingId;
      }

      id = R.id.rv_car_bluetooth_guide;
      RecyclerView rvCarBluetoothGuide = ViewBindings.findChildViewById(rootView, id);
      if (rvCarBluetoothGuide == null) {
        break missingId;
      }

      id = R.id.tv_car_bluetooth_guide_later;
      TextView tvCarBluetoothGuideLater = ViewBindings.findChildViewById(rootView, id);
      if (tvCarBluetoothGuideLater == null) {
        break missingId;
      }

      id = R.id.tv_car_bluetooth_guide_start_btn;
      TextView tvCarBluetoothGuideStartBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvCarBluetoothGuideStartBtn == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the cast requires rootView to be a
      // LinearLayout.
      return new ActivityCarBluetoothGuideBinding((LinearLayout) rootView, flCarBluetoothGuideTopBar, ivCarBluetoothGuideClose, rvCarBluetoothGuide, tvCarBluetoothGuideLater, tvCarBluetoothGuideStartBtn);
    }
    // Reached only through a break; getResourceName turns the numeric id into a readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
