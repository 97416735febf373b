/*
 * Provides typed fields for the eleven views of the fragment_blacklist_contact layout under a
 * RelativeLayout root. The inflate methods create the tree and delegate to bind, which is also
 * usable on a tree inflated elsewhere. bind resolves every id in a fixed order, and the first null
 * result aborts with a NullPointerException naming that id. Because of this, an instance exists
 * only when all eleven views were found.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;

public final class FragmentBlacklistContactBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView addText;

  @NonNull
  public final AppCompatImageView emptyIcon;

  @NonNull
  public final RelativeLayout emptyView;

  @NonNull
  public final AppCompatImageView ivAdd;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final RelativeLayout llAddContainer;

  @NonNull
  public final RecyclerView rvContactContainer;

  @NonNull
  public final View shadow;

  @NonNull
  public final LinearLayout topContainer;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvTitle;

  /**
   * Reachable only through bind, so every argument has already passed its null check.
   */
  private FragmentBlacklistContactBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView addText, @NonNull AppCompatImageView emptyIcon,
      @NonNull RelativeLayout emptyView, @NonNull AppCompatImageView ivAdd,
      @NonNull AppCompatImageView ivBack, @NonNull RelativeLayout llAddContainer,
      @NonNull RecyclerView rvContactContainer, @NonNull View shadow,
      @NonNull LinearLayout topContainer, @NonNull TextView tvEmpty, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.addText = addText;
    this.emptyIcon = emptyIcon;
    this.emptyView = emptyView;
    this.ivAdd = ivAdd;
    this.ivBack = ivBack;
    this.llAddContainer = llAddContainer;
    this.rvContactContainer = rvContactContainer;
    this.shadow = shadow;
    this.topContainer = topContainer;
    this.tvEmpty = tvEmpty;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBlacklistContactBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is left detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBlacklistContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. The root is added below, and a true
    // attachToParent then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_blacklist_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBlacklistContactBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    // Lookups run from add_text through tv_title in the order below, and a null result ends the
    // block at once. For example, if the first six views are found but rv_contact_container is
    // not, id holds that id at the break, and the shadow, top_container, tv_empty and tv_title
    // lookups never run.
    missingId: {
      id = R.id.add_text;
      TextView addText = (TextView) ViewFinder.find(rootView, id);
      if (addText == null) {
        break missingId;
      }

      id = R.id.empty_icon;
      // A view of a different class under this id fails this cast with ClassCastException before
      // the null check.
      AppCompatImageView emptyIcon = (AppCompatImageView) ViewFinder.find(rootView, id);
      if (emptyIcon == null) {
        break missingId;
      }

      id = R.id.empty_view;
      RelativeLayout emptyView = (RelativeLayout) ViewFinder.find(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.iv_add;
      AppCompatImageView ivAdd = (AppCompatImageView) ViewFinder.find(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = (AppCompatImageView) ViewFinder.find(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_add_container;
      RelativeLayout llAddContainer = (RelativeLayout) ViewFinder.find(rootView, id);
      if (llAddContainer == null) {
        break missingId;
      }

      id = R.id.rv_contact_container;
      RecyclerView rvContactContainer = (RecyclerView) ViewFinder.find(rootView, id);
      if (rvContactContainer == null) {
        break missingId;
      }

      id = R.id.shadow;
      // shadow is kept as a plain View, so this lookup has no cast and fails only on null.
      View shadow = ViewFinder.find(rootView, id);
      if (shadow == null) {
        break missingId;
      }

      id = R.id.top_container;
      LinearLayout topContainer = (LinearLayout) ViewFinder.find(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = (TextView) ViewFinder.find(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) ViewFinder.find(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // All eleven lookups succeeded. The root must be a RelativeLayout, or this cast throws.
      return new FragmentBlacklistContactBinding((RelativeLayout) rootView, addText, emptyIcon,
          emptyView, ivAdd, ivBack, llAddContainer, rvContactContainer, shadow, topContainer,
          tvEmpty, tvTitle);
    }
    // id still holds the lookup that broke out, so the message names exactly one missing view even
    // if several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
