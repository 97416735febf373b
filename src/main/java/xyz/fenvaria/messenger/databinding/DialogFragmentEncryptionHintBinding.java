/*
 * Binds the dialog_fragment_encryption_hint layout, exposing a close ImageView and a ViewPager2
 * under a LinearLayout root. Instances come only from bind, which inflate calls after creating the
 * tree, so both fields are set whenever a binding exists. Filling the pager with pages is left to
 * the caller.
 */
package xyz.fenvaria.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import xyz.fenvaria.messenger.R;

/**
 * Binding for dialog_fragment_encryption_hint, whose root is a LinearLayout.
 */
public final class DialogFragmentEncryptionHintBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivEncryptionHintClose;

  /**
   * Declared as ViewPager2, so a view with this id of another class causes ClassCastException
   * during bind.
   */
  @NonNull
  public final ViewPager2 vpEncryptionHint;

  /**
   * Invoked only from bind once both views and the root are known.
   */
  private DialogFragmentEncryptionHintBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivEncryptionHintClose,
      @NonNull ViewPager2 vpEncryptionHint) {
    this.rootView = rootView;
    this.ivEncryptionHintClose = ivEncryptionHintClose;
    this.vpEncryptionHint = vpEncryptionHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentEncryptionHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentEncryptionHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, even if not attached, gives the inflater a container from which to build the
    // root's layout params.
    View root = inflater.inflate(R.layout.dialog_fragment_encryption_hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentEncryptionHintBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives both lookups a shared exit that reports whichever id was missing.
    missingId: {
      id = R.id.iv_encryption_hint_close;
      ImageView ivEncryptionHintClose = ViewBindings.findChildViewById(rootView, id);
      if (ivEncryptionHintClose == null) {
        break missingId;
      }

      id = R.id.vp_encryption_hint;
      // Checked after the close icon, so it is reported only when the ImageView was found.
      ViewPager2 vpEncryptionHint = ViewBindings.findChildViewById(rootView, id);
      if (vpEncryptionHint == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a LinearLayout; any other root type throws here.
      return new DialogFragmentEncryptionHintBinding((LinearLayout) rootView, ivEncryptionHintClose, vpEncryptionHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
