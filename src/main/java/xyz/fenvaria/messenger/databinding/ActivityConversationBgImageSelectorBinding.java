/*
 * Gives typed access to the root and five children of the activity_conversation_bg_image_selector
 * layout. inflate produces the tree and passes its root to bind, which resolves each child by id
 * and returns an instance only when all five exist; otherwise it throws, naming the first missing
 * id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.R;

/**
 * Binding for activity_conversation_bg_image_selector, whose root is a LinearLayout.
 */
public final class ActivityConversationBgImageSelectorBinding implements ViewBinding {
  /**
   * The same object bind received; getRoot returns it without wrapping.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivConversationBgImageSelectorBack;

  @NonNull
  public final LinearLayout llConversationBgImageSelectorTopBar;

  @NonNull
  public final RecyclerView rvConversationBgImageSelector;

  @NonNull
  public final TextView tvConversationBgImageSelectorConfirm;

  @NonNull
  public final TextView tvConversationBgImageSelectorTitle;

  /**
   * Reached only from bind, so every argument has already been checked for null.
   */
  private ActivityConversationBgImageSelectorBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivConversationBgImageSelectorBack,
      @NonNull LinearLayout llConversationBgImageSelectorTopBar,
      @NonNull RecyclerView rvConversationBgImageSelector,
      @NonNull TextView tvConversationBgImageSelectorConfirm,
      @NonNull TextView tvConversationBgImageSelectorTitle) {
    this.rootView = rootView;
    this.ivConversationBgImageSelectorBack = ivConversationBgImageSelectorBack;
    this.llConversationBgImageSelectorTopBar = llConversationBgImageSelectorTopBar;
    this.rvConversationBgImageSelector = rvConversationBgImageSelector;
    this.tvConversationBgImageSelectorConfirm = tvConversationBgImageSelectorConfirm;
    this.tvConversationBgImageSelectorTitle = tvConversationBgImageSelectorTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for an unattached root with no parent to resolve its layout_ attributes against.
   */
  @NonNull
  public static ActivityConversationBgImageSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConversationBgImageSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here makes inflate return the inflated root itself rather than parent, which is what
    // bind needs; attachment, if asked for, happens on the next line and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_conversation_bg_image_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConversationBgImageSelectorBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order and stop at the first null. For example, a layout missing only
    // tv_conversation_bg_image_selector_confirm passes the first three checks and leaves id set to
    // that view's id for the message below.
    missingId: {
      id = R.id.iv_conversation_bg_image_selector_back;
      ImageView ivConversationBgImageSelectorBack = ViewBindings.findChildViewById(rootView, id);
      if (ivConversationBgImageSelectorBack == null) {
        break missingId;
      }

      id = R.id.ll_conversation_bg_image_selector_top_bar;
      LinearLayout llConversationBgImageSelectorTopBar = ViewBindings.findChildViewById(rootView, id);
      if (llConversationBgImageSelectorTopBar == null) {
        break missingId;
      }

      id = R.id.rv_conversation_bg_image_selector;
      RecyclerView rvConversationBgImageSelector = ViewBindings.findChildViewById(rootView, id);
      if (rvConversationBgImageSelector == null) {
        break missingId;
      }

      id = R.id.tv_conversation_bg_image_selector_confirm;
      TextView tvConversationBgImageSelectorConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConversationBgImageSelectorConfirm == null) {
        break missingId;
      }

      id = R.id.tv_conversation_bg_image_selector_title;
      TextView tvConversationBgImageSelectorTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvConversationBgImageSelectorTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException, even though all
      // five children were found.
      return new ActivityConversationBgImageSelectorBinding((LinearLayout) rootView, ivConversationBgImageSelectorBack, llConversationBgImageSelectorTopBar, rvConversationBgImageSelector, tvConversationBgImageSelectorConfirm, tvConversationBgImageSelectorTitle);
    }
    // getResourceName converts the stored int id into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
