/*
 * Collects the views of the fragment_private_contacts layout under its RelativeLayout root into
 * one object with eight public final view fields. inflate builds the view tree and passes its root
 * to bind, and callers holding an inflated root can call bind directly. bind looks up each id in
 * the order the fields are declared. It throws on the first missing view, naming that view's id,
 * so a returned binding never holds a null field. The fast scroller and the swipe list are typed
 * with their own classes, so callers need no casts to use their own methods.
 */
package xyz.fenvaria.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.view.ConversationFastScroller;

public final class FragmentPrivateContactsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as ConversationFastScroller. If a view of another class has this id, the assignment in
   * bind throws ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final ConversationFastScroller conversationListFastScroller;

  @NonNull
  public final RelativeLayout emptyView;

  @NonNull
  public final RelativeLayout llAddContainer;

  @NonNull
  public final LinearLayout recyclerContainer;

  /**
   * Typed as the library's SwipeRecyclerView, unlike rvFunList and tabRecyclerView, which are
   * plain RecyclerView.
   */
  @NonNull
  public final SwipeRecyclerView recyclerView;

  @NonNull
  public final RecyclerView rvFunList;

  @NonNull
  public final RecyclerView tabRecyclerView;

  /**
   * A text view with id tv_empty; it is looked up separately from the emptyView layout.
   */
  @NonNull
  public final TextView tvEmpty;

  /**
   * Private, so instances come only from bind, after all eight lookups have succeeded.
   */
  private FragmentPrivateContactsBinding(@NonNull RelativeLayout rootView,
      @NonNull ConversationFastScroller conversationListFastScroller,
      @NonNull RelativeLayout emptyView, @NonNull RelativeLayout llAddContainer,
      @NonNull LinearLayout recyclerContainer, @NonNull SwipeRecyclerView recyclerView,
      @NonNull RecyclerView rvFunList, @NonNull RecyclerView tabRecyclerView,
      @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.conversationListFastScroller = conversationListFastScroller;
    this.emptyView = emptyView;
    this.llAddContainer = llAddContainer;
    this.recyclerContainer = recyclerContainer;
    this.recyclerView = recyclerView;
    this.rvFunList = rvFunList;
    this.tabRecyclerView = tabRecyclerView;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrivateContactsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrivateContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then calling addView by hand means parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_private_contacts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrivateContactsBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so the error can name the missing one.
    int id;
    missingId: {
      // First lookup. Each later lookup runs only if every earlier one found its view.
      id = R.id.conversation_list_fast_scroller;
      ConversationFastScroller conversationListFastScroller = ViewBindings.findChildViewById(rootView, id);
      if (conversationListFastScroller == null) {
        break missingId;
      }

      id = R.id.empty_view;
      RelativeLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.ll_add_container;
      RelativeLayout llAddContainer = ViewBindings.findChildViewById(rootView, id);
      if (llAddContainer == null) {
        break missingId;
      }

      id = R.id.recycler_container;
      LinearLayout recyclerContainer = ViewBindings.findChildViewById(rootView, id);
      if (recyclerContainer == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      // The declared type turns the lookup's generic result into a SwipeRecyclerView; a different
      // view class under this id throws ClassCastException here.
      SwipeRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rv_fun_list;
      RecyclerView rvFunList = ViewBindings.findChildViewById(rootView, id);
      if (rvFunList == null) {
        break missingId;
      }

      id = R.id.tab_recycler_view;
      RecyclerView tabRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (tabRecyclerView == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other root throws
      // ClassCastException.
      return new FragmentPrivateContactsBinding((RelativeLayout) rootView,
          conversationListFastScroller, emptyView, llAddContainer, recyclerContainer, recyclerView,
          rvFunList, tabRecyclerView, tvEmpty);
    }
    // For example, if only tv_empty is absent, the seven earlier lookups succeed, id is
    // R.id.tv_empty, and the message ends in package:id/tv_empty.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
