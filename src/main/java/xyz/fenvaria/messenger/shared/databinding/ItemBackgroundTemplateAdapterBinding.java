/*
 * Inflates or wraps the item_background_template_adapter layout and holds five required children
 * of a ConstraintLayout root: three AppCompatImageViews and two AppCompatTextViews. The inflate
 * overloads create the tree and call bind. bind checks each id in field order, stops at the first
 * absent one, and otherwise passes all five views to the private constructor. The field set and
 * lookup order match ItemBackgroundTemplateDefaultBinding; only the layout resource differs.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;

public final class ItemBackgroundTemplateAdapterBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivTemplateBackground;

  @NonNull
  public final AppCompatImageView ivTemplateReceiveBg;

  @NonNull
  public final AppCompatImageView ivTemplateSendBg;

  @NonNull
  public final AppCompatTextView tvTemplateReceived;

  @NonNull
  public final AppCompatTextView tvTemplateSend;

  /**
   * Private so that instances are built only by bind, once every view has been found.
   */
  private ItemBackgroundTemplateAdapterBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivTemplateBackground,
      @NonNull AppCompatImageView ivTemplateReceiveBg,
      @NonNull AppCompatImageView ivTemplateSendBg, @NonNull AppCompatTextView tvTemplateReceived,
      @NonNull AppCompatTextView tvTemplateSend) {
    this.rootView = rootView;
    this.ivTemplateBackground = ivTemplateBackground;
    this.ivTemplateReceiveBg = ivTemplateReceiveBg;
    this.ivTemplateSendBg = ivTemplateSendBg;
    this.tvTemplateReceived = tvTemplateReceived;
    this.tvTemplateSend = tvTemplateSend;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBackgroundTemplateAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the inflated root is left detached, and the layout_ attributes on its root
    // element are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBackgroundTemplateAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false; attaching, if asked for, happens through addView below.
    View root = inflater.inflate(R.layout.item_background_template_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBackgroundTemplateAdapterBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.iv_template_background;
      // Each id is stored before its lookup so the throw can name it; a missing
      // iv_template_receive_bg, for instance, leaves id at R.id.iv_template_receive_bg.
      AppCompatImageView ivTemplateBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivTemplateBackground == null) {
        break missingId;
      }

      id = R.id.iv_template_receive_bg;
      AppCompatImageView ivTemplateReceiveBg = ViewBindings.findChildViewById(rootView, id);
      if (ivTemplateReceiveBg == null) {
        break missingId;
      }

      id = R.id.iv_template_send_bg;
      AppCompatImageView ivTemplateSendBg = ViewBindings.findChildViewById(rootView, id);
      if (ivTemplateSendBg == null) {
        break missingId;
      }

      id = R.id.tv_template_received;
      AppCompatTextView tvTemplateReceived = ViewBindings.findChildViewById(rootView, id);
      if (tvTemplateReceived == null) {
        break missingId;
      }

      id = R.id.tv_template_send;
      AppCompatTextView tvTemplateSend = ViewBindings.findChildViewById(rootView, id);
      if (tvTemplateSend == null) {
        break missingId;
      }

      // The ConstraintLayout cast throws ClassCastException for any other root type.
      return new ItemBackgroundTemplateAdapterBinding((ConstraintLayout) rootView,
          ivTemplateBackground, ivTemplateReceiveBg, ivTemplateSendBg, tvTemplateReceived,
          tvTemplateSend);
    }
    // Only reached through a break, with id holding the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
