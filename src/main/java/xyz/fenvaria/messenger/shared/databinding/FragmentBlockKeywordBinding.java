/*
 * Binds the fragment_block_keyword layout, whose root is a RelativeLayout, to six typed fields for
 * its add area, list, and empty state. Both inflate methods funnel into bind. bind looks up each
 * view in order and throws a NullPointerException naming the first id that cannot be found. Every
 * field of a returned instance is therefore non-null.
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

public final class FragmentBlockKeywordBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView addText;

  @NonNull
  public final RelativeLayout emptyView;

  @NonNull
  public final RelativeLayout llAddContainer;

  @NonNull
  public final LinearLayout llBlockKeywordAddContainer;

  @NonNull
  public final RecyclerView rvBlockKeywordContainer;

  @NonNull
  public final TextView tvEmpty;

  /**
   * Private, so callers must go through bind, which has already null-checked every view.
   */
  private FragmentBlockKeywordBinding(@NonNull RelativeLayout rootView, @NonNull TextView addText,
      @NonNull RelativeLayout emptyView, @NonNull RelativeLayout llAddContainer,
      @NonNull LinearLayout llBlockKeywordAddContainer,
      @NonNull RecyclerView rvBlockKeywordContainer, @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.addText = addText;
    this.emptyView = emptyView;
    this.llAddContainer = llAddContainer;
    this.llBlockKeywordAddContainer = llBlockKeywordAddContainer;
    this.rvBlockKeywordContainer = rvBlockKeywordContainer;
    this.tvEmpty = tvEmpty;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBlockKeywordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no container to supply layout params for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBlockKeywordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater. A true attachToParent adds the root below and
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_block_keyword, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBlockKeywordBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    // Lookups run add_text, empty_view, ll_add_container, ll_block_keyword_add_container,
    // rv_block_keyword_container, tv_empty. For example, if only tv_empty is absent, the first
    // five views resolve and the break leaves id at the tv_empty id.
    missingId: {
      id = R.id.add_text;
      TextView addText = (TextView) ViewFinder.find(rootView, id);
      if (addText == null) {
        break missingId;
      }

      id = R.id.empty_view;
      RelativeLayout emptyView = (RelativeLayout) ViewFinder.find(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.ll_add_container;
      RelativeLayout llAddContainer = (RelativeLayout) ViewFinder.find(rootView, id);
      if (llAddContainer == null) {
        break missingId;
      }

      id = R.id.ll_block_keyword_add_container;
      // A view of another class under this id throws ClassCastException here, before its null
      // check.
      LinearLayout llBlockKeywordAddContainer = (LinearLayout) ViewFinder.find(rootView, id);
      if (llBlockKeywordAddContainer == null) {
        break missingId;
      }

      id = R.id.rv_block_keyword_container;
      RecyclerView rvBlockKeywordContainer = (RecyclerView) ViewFinder.find(rootView, id);
      if (rvBlockKeywordContainer == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = (TextView) ViewFinder.find(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // All six lookups returned non-null. The root must be a RelativeLayout, or this cast throws.
      return new FragmentBlockKeywordBinding((RelativeLayout) rootView, addText, emptyView,
          llAddContainer, llBlockKeywordAddContainer, rvBlockKeywordContainer, tvEmpty);
    }
    // id names the view whose lookup broke out of the block, so the message reports that view
    // only.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
