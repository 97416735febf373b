/*
 * Binds the fragment_block_contact layout, whose root is a RelativeLayout, to six typed fields
 * covering an add area, a list, and an empty state. inflate creates the tree and calls bind. bind
 * resolves the views one after another and throws a NullPointerException naming the first id that
 * is absent. A successful bind leaves all six fields non-null.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;

public final class FragmentBlockContactBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView addText;

  @NonNull
  public final RelativeLayout emptyView;

  @NonNull
  public final RelativeLayout llAddContainer;

  @NonNull
  public final LinearLayout llBlockContactAddContainer;

  @NonNull
  public final RecyclerView rvBlockContactContainer;

  @NonNull
  public final TextView tvEmpty;

  /**
   * Only bind builds an instance, and it passes views that have already been checked for null.
   */
  private FragmentBlockContactBinding(@NonNull RelativeLayout rootView, @NonNull TextView addText,
      @NonNull RelativeLayout emptyView, @NonNull RelativeLayout llAddContainer,
      @NonNull LinearLayout llBlockContactAddContainer,
      @NonNull RecyclerView rvBlockContactContainer, @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.addText = addText;
    this.emptyView = emptyView;
    this.llAddContainer = llAddContainer;
    this.llBlockContactAddContainer = llBlockContactAddContainer;
    this.rvBlockContactContainer = rvBlockContactContainer;
    this.tvEmpty = tvEmpty;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBlockContactBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBlockContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used by the inflater only for layout params. The root joins parent below when
    // attachToParent is true, and in that case parent must not be null.
    View root = inflater.inflate(R.layout.fragment_block_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBlockContactBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    // The order is add_text, empty_view, ll_add_container, ll_block_contact_add_container,
    // rv_block_contact_container, tv_empty. For example, if add_text and empty_view resolve but
    // ll_add_container does not, id is left at the ll_add_container id, and the last three lookups
    // are skipped.
    missingId: {
      id = R.id.add_text;
      TextView addText = (TextView) ViewFinder.find(rootView, id);
      if (addText == null) {
        break missingId;
      }

      id = R.id.empty_view;
      // A view under this id that is not a RelativeLayout throws ClassCastException instead of
      // breaking out.
      RelativeLayout emptyView = (RelativeLayout) ViewFinder.find(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.ll_add_container;
      RelativeLayout llAddContainer = (RelativeLayout) ViewFinder.find(rootView, id);
      if (llAddContainer == null) {
        break missingId;
      }

      id = R.id.ll_block_contact_add_container;
      LinearLayout llBlockContactAddContainer = (LinearLayout) ViewFinder.find(rootView, id);
      if (llBlockContactAddContainer == null) {
        break missingId;
      }

      id = R.id.rv_block_contact_container;
      RecyclerView rvBlockContactContainer = (RecyclerView) ViewFinder.find(rootView, id);
      if (rvBlockContactContainer == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = (TextView) ViewFinder.find(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // Reached only with six non-null views. The root itself must be a RelativeLayout for this
      // cast.
      return new FragmentBlockContactBinding((RelativeLayout) rootView, addText, emptyView,
          llAddContainer, llBlockContactAddContainer, rvBlockContactContainer, tvEmpty);
    }
    // Builds the message from the id that broke out, which is the earliest missing view in lookup
    // order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
