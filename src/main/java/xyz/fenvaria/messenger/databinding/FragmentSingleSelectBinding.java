/*
 * Binds the fragment_single_select layout, exposing eight views under a LinearLayout root: a plain
 * View, a FrameLayout, an ImageView, a RelativeLayout, two RecyclerViews and two TextViews.
 * inflate builds the tree and delegates to bind, which looks up each id in a fixed order and
 * builds the binding only once all eight are present. The two RecyclerViews come back
 * unconfigured; adapters and layout managers are up to the caller. A binding is immutable and
 * shares no state with other instances.
 */
package xyz.fenvaria.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.R;

/**
 * Binding for fragment_single_select, whose root is a LinearLayout.
 */
public final class FragmentSingleSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so any widget with id empty_view is accepted and this lookup fails only
   * when the id is absent.
   */
  @NonNull
  public final View emptyView;

  @NonNull
  public final FrameLayout flDottedLine;

  @NonNull
  public final ImageView ivSingleSelectContactClose;

  /**
   * Typed as RelativeLayout, so the view under this id must be one or its subclass, otherwise bind
   * throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout rlSingleSelectContactToolbar;

  @NonNull
  public final RecyclerView rvSingleContactContainer;

  @NonNull
  public final RecyclerView rvSingleRecentContactContainer;

  @NonNull
  public final TextView tvSingleRecent;

  @NonNull
  public final TextView tvSingleSelectContactTitle;

  /**
   * Argument order matches the lookup order in bind, which runs alphabetically by id.
   */
  private FragmentSingleSelectBinding(@NonNull LinearLayout rootView,
      @NonNull View emptyView,
      @NonNull FrameLayout flDottedLine,
      @NonNull ImageView ivSingleSelectContactClose,
      @NonNull RelativeLayout rlSingleSelectContactToolbar,
      @NonNull RecyclerView rvSingleContactContainer,
      @NonNull RecyclerView rvSingleRecentContactContainer,
      @NonNull TextView tvSingleRecent,
      @NonNull TextView tvSingleSelectContactTitle) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.flDottedLine = flDottedLine;
    this.ivSingleSelectContactClose = ivSingleSelectContactClose;
    this.rlSingleSelectContactToolbar = rlSingleSelectContactToolbar;
    this.rvSingleContactContainer = rvSingleContactContainer;
    this.rvSingleRecentContactContainer = rvSingleRecentContactContainer;
    this.tvSingleRecent = tvSingleRecent;
    this.tvSingleSelectContactTitle = tvSingleSelectContactTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and does not attach; the caller places getRoot() in a container itself.
   */
  @NonNull
  public static FragmentSingleSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSingleSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachment off returns the layout's root; it is added to parent below only on
    // request.
    View root = inflater.inflate(R.layout.fragment_single_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSingleSelectBinding bind(@NonNull View rootView) {
    int id;
    // Eight lookups share this labeled block; whichever returns null first exits with id set to
    // its resource.
    missingId: {
      id = R.id.empty_view;
      // Checked first, so when several views are missing the error always names empty_view.
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.fl_dotted_line;
      // Like every later lookup, this runs only if all earlier ones found their views.
      FrameLayout flDottedLine = ViewBindings.findChildViewById(rootView, id);
      if (flDottedLine == null) {
        break missingId;
      }

      id = R.id.iv_single_select_contact_close;
      ImageView ivSingleSelectContactClose = ViewBindings.findChildViewById(rootView, id);
      if (ivSingleSelectContactClose == null) {
        break missingId;
      }

      id = R.id.rl_single_select_contact_toolbar;
      RelativeLayout rlSingleSelectContactToolbar = ViewBindings.findChildViewById(rootView, id);
      if (rlSingleSelectContactToolbar == null) {
        break missingId;
      }

      id = R.id.rv_single_contact_container;
      // The two RecyclerViews have separate ids, so each must exist on its own; finding one does
      // not satisfy the other.
      RecyclerView rvSingleContactContainer = ViewBindings.findChildViewById(rootView, id);
      if (rvSingleContactContainer == null) {
        break missingId;
      }

      id = R.id.rv_single_recent_contact_container;
      RecyclerView rvSingleRecentContactContainer = ViewBindings.findChildViewById(rootView, id);
      if (rvSingleRecentContactContainer == null) {
        break missingId;
      }

      id = R.id.tv_single_recent;
      TextView tvSingleRecent = ViewBindings.findChildViewById(rootView, id);
      if (tvSingleRecent == null) {
        break missingId;
      }

      id = R.id.tv_single_select_contact_title;
      TextView tvSingleSelectContactTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSingleSelectContactTitle == null) {
        break missingId;
      }

      // Reached only when all eight views were found; the root must also be a LinearLayout or the
      // cast throws.
      return new FragmentSingleSelectBinding((LinearLayout) rootView, emptyView, flDottedLine, ivSingleSelectContactClose, rlSingleSelectContactToolbar, rvSingleContactContainer, rvSingleRecentContactContainer, tvSingleRecent, tvSingleSelectContactTitle);
    }
    // Example: if rl_single_select_contact_toolbar is absent, the first three lookups pass, id
    // holds the toolbar id, and the next four ids are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
