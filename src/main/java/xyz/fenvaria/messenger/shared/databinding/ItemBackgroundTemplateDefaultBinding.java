/*
 * Inflates or wraps the item_background_template_default layout and binds five required views
 * under a ConstraintLayout root. It uses the same ids, types and order as
 * ItemBackgroundTemplateAdapterBinding but a different layout resource. Creation always flows from
 * inflate through bind into the private constructor. bind returns only when every view is present,
 * so each public field is non-null afterward, and getRoot hands back the same root that bind
 * received.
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

public final class ItemBackgroundTemplateDefaultBinding {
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
   * Stores the views passed from bind without checks; bind's earlier lookups guarantee they are
   * non-null.
   */
  private ItemBackgroundTemplateDefaultBinding(@NonNull ConstraintLayout rootView,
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
  public static ItemBackgroundTemplateDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBackgroundTemplateDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_background_template_default, parent, false);
    // A caller passing true must also pass a parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBackgroundTemplateDefaultBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.iv_template_background;
      // ViewBindings.findChildViewById searches the children of the root, not the root itself, so
      // an id placed only on the root element would count as missing.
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

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after all
      // lookups have passed.
      return new ItemBackgroundTemplateDefaultBinding((ConstraintLayout) rootView,
          ivTemplateBackground, ivTemplateReceiveBg, ivTemplateSendBg, tvTemplateReceived,
          tvTemplateSend);
    }
    // getResourceName turns the numeric id into the package:type/name form for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
