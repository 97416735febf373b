/*
 * Wraps the fragment_emoji_panel layout, keeping the outer LinearLayout for getRoot and one
 * FrameLayout child whose id is root. bind finds that child and builds the binding, or throws a
 * NullPointerException naming the id when it is absent.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;

/**
 * Binding for fragment_emoji_panel, whose root is a LinearLayout.
 */
public final class FragmentEmojiPanelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not the view returned by getRoot: this is the child FrameLayout with id R.id.root, inside the
   * LinearLayout held by rootView.
   */
  @NonNull
  public final FrameLayout root;

  private FragmentEmojiPanelBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout root) {
    this.rootView = rootView;
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmojiPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmojiPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This local root is the inflated top-level view and is unrelated to the root field.
    View root = inflater.inflate(R.layout.fragment_emoji_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmojiPanelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.root;
      FrameLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      // The cast requires the top-level view to be a LinearLayout.
      return new FragmentEmojiPanelBinding((LinearLayout) rootView, root);
    }
    // Only one lookup can fail here, so the message always names R.id.root.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
