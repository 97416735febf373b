/*
 * Wraps the fragment_blacklist layout, a FrameLayout root, so callers reach its empty-state views,
 * list, and action button as typed fields. inflate builds the tree from the layout and hands it to
 * bind. bind resolves five views in order and stops at the first absent one with a
 * NullPointerException that names it. A successful bind therefore leaves every field non-null.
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;

public final class FragmentBlacklistBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView noMessagesDescription;

  /**
   * Private and called only from bind, after every lookup has succeeded.
   */
  private FragmentBlacklistBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout emptyView, @NonNull FloatingActionButton fab,
      @NonNull ImageView ivIcon, @NonNull RecyclerView list,
      @NonNull TextView noMessagesDescription) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.fab = fab;
    this.ivIcon = ivIcon;
    this.list = list;
    this.noMessagesDescription = noMessagesDescription;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBlacklistBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so nothing is attached and no layout params come from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBlacklistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given to the inflater only for layout params. The root is added to parent below,
    // and only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_blacklist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBlacklistBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    // Lookups follow the order empty_view, fab, iv_icon, list, no_messages_description. For
    // example, with empty_view and fab present but iv_icon absent, the break leaves id at the
    // iv_icon id, and list is never looked up.
    missingId: {
      id = R.id.empty_view;
      LinearLayout emptyView = (LinearLayout) ViewFinder.find(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.fab;
      // A view under this id that is not a FloatingActionButton throws ClassCastException rather
      // than breaking out.
      FloatingActionButton fab = (FloatingActionButton) ViewFinder.find(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = (ImageView) ViewFinder.find(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = (RecyclerView) ViewFinder.find(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.no_messages_description;
      TextView noMessagesDescription = (TextView) ViewFinder.find(rootView, id);
      if (noMessagesDescription == null) {
        break missingId;
      }

      // All five views are non-null here, and the root must be a FrameLayout for this cast to
      // pass.
      return new FragmentBlacklistBinding((FrameLayout) rootView, emptyView, fab, ivIcon, list,
          noMessagesDescription);
    }
    // Names the id left by the break, which is the first view in lookup order that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
