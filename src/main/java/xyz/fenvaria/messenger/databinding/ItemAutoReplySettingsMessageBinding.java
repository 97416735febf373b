/*
 * Wraps an inflated auto-reply message row, a LinearLayout holding three image views and one text
 * view, and exposes those children as final fields. Both inflate overloads lead into bind. bind
 * looks up each required child by id in a fixed order, then either builds the binding or throws,
 * naming the first child it could not find. The binding keeps no state beyond the references
 * handed to its constructor, so each instance belongs to exactly one inflated view tree.
 */
package xyz.fenvaria.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.R;

/**
 * Binding for item_auto_reply_settings_message, whose root is a LinearLayout.
 */
public final class ItemAutoReplySettingsMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAutoReplySettingsMessageItemDelete;

  @NonNull
  public final ImageView ivAutoReplySettingsMessageItemEdit;

  @NonNull
  public final ImageView ivAutoReplySettingsMessageItemStatus;

  @NonNull
  public final TextView tvAutoReplySettingsMessageItemMsg;

  private ItemAutoReplySettingsMessageBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivAutoReplySettingsMessageItemDelete,
      @NonNull ImageView ivAutoReplySettingsMessageItemEdit,
      @NonNull ImageView ivAutoReplySettingsMessageItemStatus,
      @NonNull TextView tvAutoReplySettingsMessageItemMsg) {
    this.rootView = rootView;
    this.ivAutoReplySettingsMessageItemDelete = ivAutoReplySettingsMessageItemDelete;
    this.ivAutoReplySettingsMessageItemEdit = ivAutoReplySettingsMessageItemEdit;
    this.ivAutoReplySettingsMessageItemStatus = ivAutoReplySettingsMessageItemStatus;
    this.tvAutoReplySettingsMessageItemMsg = tvAutoReplySettingsMessageItemMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAutoReplySettingsMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAutoReplySettingsMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false for attach, so the parent only supplies layout params for the
    // root. Attaching happens separately below, which means attachToParent true needs a non-null
    // parent for addView.
    View root = inflater.inflate(R.layout.item_auto_reply_settings_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAutoReplySettingsMessageBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup and breaks out on null. After a break, id therefore
    // holds the first missing view in the order delete, edit, status, msg. For example, if edit
    // and msg are both absent, the error names edit.
    missingId: {
      id = R.id.iv_auto_reply_settings_message_item_delete;
      ImageView ivAutoReplySettingsMessageItemDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivAutoReplySettingsMessageItemDelete == null) {
        break missingId;
      }

      id = R.id.iv_auto_reply_settings_message_item_edit;
      ImageView ivAutoReplySettingsMessageItemEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivAutoReplySettingsMessageItemEdit == null) {
        break missingId;
      }

      id = R.id.iv_auto_reply_settings_message_item_status;
      ImageView ivAutoReplySettingsMessageItemStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivAutoReplySettingsMessageItemStatus == null) {
        break missingId;
      }

      id = R.id.tv_auto_reply_settings_message_item_msg;
      TextView tvAutoReplySettingsMessageItemMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoReplySettingsMessageItemMsg == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new ItemAutoReplySettingsMessageBinding((LinearLayout) rootView, ivAutoReplySettingsMessageItemDelete, ivAutoReplySettingsMessageItemEdit, ivAutoReplySettingsMessageItemStatus, tvAutoReplySettingsMessageItemMsg);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the exception
    // message shows a readable id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
