/*
 * Wraps the dialog_delete_conversation layout: a LinearLayout root with an icon ImageView, two
 * nested LinearLayouts named llAdContainer and llNativeContainer, and three TextViews for cancel,
 * content and delete. The inflate overloads produce the view tree and pass it to bind, which
 * resolves the six children in declaration order. Construction happens only after every lookup
 * succeeds. Otherwise bind throws for the first id not found, and no partial binding is returned.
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

public final class DialogDeleteConversationBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  /**
   * This field is held as a LinearLayout, so bind needs the view with this id to be a LinearLayout
   * or its cast fails.
   */
  @NonNull
  public final LinearLayout llAdContainer;

  @NonNull
  public final LinearLayout llNativeContainer;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvDelete;

  private DialogDeleteConversationBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivIcon, @NonNull LinearLayout llAdContainer,
      @NonNull LinearLayout llNativeContainer, @NonNull TextView tvCancel,
      @NonNull TextView tvContent, @NonNull TextView tvDelete) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.llAdContainer = llAdContainer;
    this.llNativeContainer = llNativeContainer;
    this.tvCancel = tvCancel;
    this.tvContent = tvContent;
    this.tvDelete = tvDelete;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeleteConversationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeleteConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation. Attaching is left to addView, so
    // both overloads return a binding whose root is the inflated view.
    View root = inflater.inflate(R.layout.dialog_delete_conversation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeleteConversationBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ll_ad_container;
      LinearLayout llAdContainer = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (llAdContainer == null) {
        break missingId;
      }

      id = R.id.ll_native_container;
      LinearLayout llNativeContainer = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (llNativeContainer == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      // Casting rootView to LinearLayout assumes the layout's top element is one; calling bind on
      // any other root view throws ClassCastException.
      return new DialogDeleteConversationBinding((LinearLayout) rootView, ivIcon, llAdContainer,
          llNativeContainer, tvCancel, tvContent, tvDelete);
    }
    // Converts the failed id to its resource name. For example, a missing tv_content after
    // tvCancel was found gives that name in the message, while tv_delete is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
