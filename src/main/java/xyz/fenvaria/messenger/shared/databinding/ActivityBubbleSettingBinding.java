/*
 * Gives typed access to the views of the activity_bubble_setting layout. inflate creates the
 * layout and passes the root to bind, which looks up each required child by id and throws if any
 * is absent. Only after all seven are found does the private constructor store them in final
 * fields. getRoot then returns the root LinearLayout.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import xyz.fenvaria.messenger.shared.R;

/**
 * Binding for activity_bubble_setting, whose root is a LinearLayout.
 */
public final class ActivityBubbleSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivSettingIcon;

  @NonNull
  public final LinearLayout llTopContainer;

  @NonNull
  public final RecyclerView rvBubbleTabType;

  @NonNull
  public final TextView tvBubbleApply;

  @NonNull
  public final TextView tvBubbleSettingsReset;

  @NonNull
  public final TextView tvSettingTitle;

  @NonNull
  public final ViewPager2 vpBubbleView;

  /**
   * Private, so every instance comes through bind, which has already checked that each view
   * exists.
   */
  private ActivityBubbleSettingBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivSettingIcon,
      @NonNull LinearLayout llTopContainer,
      @NonNull RecyclerView rvBubbleTabType,
      @NonNull TextView tvBubbleApply,
      @NonNull TextView tvBubbleSettingsReset,
      @NonNull TextView tvSettingTitle,
      @NonNull ViewPager2 vpBubbleView) {
    this.rootView = rootView;
    this.ivSettingIcon = ivSettingIcon;
    this.llTopContainer = llTopContainer;
    this.rvBubbleTabType = rvBubbleTabType;
    this.tvBubbleApply = tvBubbleApply;
    this.tvBubbleSettingsReset = tvBubbleSettingsReset;
    this.tvSettingTitle = tvSettingTitle;
    this.vpBubbleView = vpBubbleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBubbleSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes get no LayoutParams from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBubbleSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached, because inflate returns the parent rather than the
    // new root when it attaches. Attaching is done with addView instead, so the return value is
    // always the new root.
    View root = inflater.inflate(R.layout.activity_bubble_setting, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBubbleSettingBinding bind(@NonNull View rootView) {
    // Declared outside the block so that after a break it still holds the id whose lookup failed.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return and reaching the
    // throw below.
    missingId: {
      id = R.id.iv_setting_icon;
      ImageView ivSettingIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSettingIcon == null) {
        break missingId;
      }

      id = R.id.ll_top_container;
      LinearLayout llTopContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTopContainer == null) {
        break missingId;
      }

      id = R.id.rv_bubble_tab_type;
      RecyclerView rvBubbleTabType = ViewBindings.findChildViewById(rootView, id);
      if (rvBubbleTabType == null) {
        break missingId;
      }

      id = R.id.tv_bubble_apply;
      TextView tvBubbleApply = ViewBindings.findChildViewById(rootView, id);
      if (tvBubbleApply == null) {
        break missingId;
      }

      id = R.id.tv_bubble_settings_reset;
      TextView tvBubbleSettingsReset = ViewBindings.findChildViewById(rootView, id);
      if (tvBubbleSettingsReset == null) {
        break missingId;
      }

      id = R.id.tv_setting_title;
      TextView tvSettingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingTitle == null) {
        break missingId;
      }

      id = R.id.vp_bubble_view;
      ViewPager2 vpBubbleView = ViewBindings.findChildViewById(rootView, id);
      if (vpBubbleView == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout; otherwise it throws ClassCastException.
      return new ActivityBubbleSettingBinding((LinearLayout) rootView, ivSettingIcon, llTopContainer, rvBubbleTabType, tvBubbleApply, tvBubbleSettingsReset, tvSettingTitle, vpBubbleView);
    }
    // getResourceName gives the full name, such as one ending in id/vp_bubble_view when the pager
    // is absent, so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
