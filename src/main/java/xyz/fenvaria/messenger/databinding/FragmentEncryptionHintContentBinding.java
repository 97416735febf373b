/*
 * Binds the fragment_encryption_hint_content layout, exposing three ImageViews and three TextViews
 * under a LinearLayout root. inflate creates the tree and passes its root to bind; bind checks six
 * ids one after another and returns a binding only when every view is present. Any absent id ends
 * the checks at once and throws NullPointerException with that id's resource name, so callers can
 * use all six fields without null checks. The class holds no state besides these references.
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
 * Binding for fragment_encryption_hint_content, whose root is a LinearLayout.
 */
public final class FragmentEncryptionHintContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The id is cv_encryption_hint_content_btn but the field is typed ImageView, so the view in the
   * layout under that id must be an ImageView or bind throws ClassCastException.
   */
  @NonNull
  public final ImageView cvEncryptionHintContentBtn;

  @NonNull
  public final ImageView ivEncryptionHintContentArrow;

  @NonNull
  public final ImageView ivEncryptionHintContentImg;

  @NonNull
  public final TextView tvEncryptionHintContentBtn;

  @NonNull
  public final TextView tvEncryptionHintContentMsg;

  @NonNull
  public final TextView tvEncryptionHintContentTitle;

  /**
   * Parameters arrive in the same order bind searches for them; bind guarantees each is non-null.
   */
  private FragmentEncryptionHintContentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView cvEncryptionHintContentBtn,
      @NonNull ImageView ivEncryptionHintContentArrow,
      @NonNull ImageView ivEncryptionHintContentImg,
      @NonNull TextView tvEncryptionHintContentBtn,
      @NonNull TextView tvEncryptionHintContentMsg,
      @NonNull TextView tvEncryptionHintContentTitle) {
    this.rootView = rootView;
    this.cvEncryptionHintContentBtn = cvEncryptionHintContentBtn;
    this.ivEncryptionHintContentArrow = ivEncryptionHintContentArrow;
    this.ivEncryptionHintContentImg = ivEncryptionHintContentImg;
    this.tvEncryptionHintContentBtn = tvEncryptionHintContentBtn;
    this.tvEncryptionHintContentMsg = tvEncryptionHintContentMsg;
    this.tvEncryptionHintContentTitle = tvEncryptionHintContentTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so a caller must add getRoot() to a container
   * itself.
   */
  @NonNull
  public static FragmentEncryptionHintContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEncryptionHintContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to compute layout params; attachment happens below, only when
    // requested.
    View root = inflater.inflate(R.layout.fragment_encryption_hint_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEncryptionHintContentBinding bind(@NonNull View rootView) {
    int id;
    // Six lookups share this block; the first one returning null breaks out with id naming that
    // view.
    missingId: {
      id = R.id.cv_encryption_hint_content_btn;
      // Searched first, so if several views are missing this one is reported.
      ImageView cvEncryptionHintContentBtn = ViewBindings.findChildViewById(rootView, id);
      if (cvEncryptionHintContentBtn == null) {
        break missingId;
      }

      id = R.id.iv_encryption_hint_content_arrow;
      ImageView ivEncryptionHintContentArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivEncryptionHintContentArrow == null) {
        break missingId;
      }

      id = R.id.iv_encryption_hint_content_img;
      ImageView ivEncryptionHintContentImg = ViewBindings.findChildViewById(rootView, id);
      if (ivEncryptionHintContentImg == null) {
        break missingId;
      }

      id = R.id.tv_encryption_hint_content_btn;
      TextView tvEncryptionHintContentBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvEncryptionHintContentBtn == null) {
        break missingId;
      }

      id = R.id.tv_encryption_hint_content_msg;
      TextView tvEncryptionHintContentMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvEncryptionHintContentMsg == null) {
        break missingId;
      }

      // Last lookup; reaching it means the five earlier views were all found.
      id = R.id.tv_encryption_hint_content_title;
      TextView tvEncryptionHintContentTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEncryptionHintContentTitle == null) {
        break missingId;
      }

      // Runs only after all six lookups succeed; the root must be a LinearLayout or the cast
      // throws.
      return new FragmentEncryptionHintContentBinding((LinearLayout) rootView, cvEncryptionHintContentBtn, ivEncryptionHintContentArrow, ivEncryptionHintContentImg, tvEncryptionHintContentBtn, tvEncryptionHintContentMsg, tvEncryptionHintContentTitle);
    }
    // Example: if only tv_encryption_hint_content_msg is absent, the five earlier lookups pass, id
    // holds that id, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
