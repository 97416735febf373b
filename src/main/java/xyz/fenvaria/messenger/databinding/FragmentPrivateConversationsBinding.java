/*
 * Binds the fragment_private_conversations layout, whose root is a ConstraintLayout, to ten public
 * final view fields. The flow matches the other bindings: an inflate overload creates the tree,
 * and bind looks up each id in declared order. bind throws at the first id with no view, so a
 * returned object has every field set. Besides the list, scroller, tab list and empty-state views,
 * this layout has a second empty-state pair, rlPrivateEmptyView and tvPrivateEmpty. Each pair is
 * looked up separately, and both pairs must exist for bind to succeed.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.view.ConversationFastScroller;

public final class FragmentPrivateConversationsBinding implements ViewBinding {
  /**
   * The root is a ConstraintLayout, so getRoot and the cast in bind use that type, and a root of
   * any other type fails the cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as ConversationFastScroller. A view of another class with this id makes bind throw
   * ClassCastException at the assignment.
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
   * Typed as the library's SwipeRecyclerView, unlike the plain RecyclerView fields.
   */
  @NonNull
  public final SwipeRecyclerView recyclerView;

  /**
   * Second empty-state container, found under rl_private_empty_view. It is distinct from
   * emptyView, and both are required.
   */
  @NonNull
  public final RelativeLayout rlPrivateEmptyView;

  @NonNull
  public final RecyclerView rvFunList;

  @NonNull
  public final RecyclerView tabRecyclerView;

  @NonNull
  public final TextView tvEmpty;

  /**
   * Text view found under tv_private_empty, separate from tvEmpty. Each has its own required id.
   */
  @NonNull
  public final TextView tvPrivateEmpty;

  /**
   * Private, so the only way to get an instance is through bind once all ten lookups have passed.
   */
  private FragmentPrivateConversationsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConversationFastScroller conversationListFastScroller,
      @NonNull RelativeLayout emptyView, @NonNull RelativeLayout llAddContainer,
      @NonNull LinearLayout recyclerContainer, @NonNull SwipeRecyclerView recyclerView,
      @NonNull RelativeLayout rlPrivateEmptyView, @NonNull RecyclerView rvFunList,
      @NonNull RecyclerView tabRecyclerView, @NonNull TextView tvEmpty,
      @NonNull TextView tvPrivateEmpty) {
    this.rootView = rootView;
    this.conversationListFastScroller = conversationListFastScroller;
    this.emptyView = emptyView;
    this.llAddContainer = llAddContainer;
    this.recyclerContainer = recyclerContainer;
    this.recyclerView = recyclerView;
    this.rlPrivateEmptyView = rlPrivateEmptyView;
    this.rvFunList = rvFunList;
    this.tabRecyclerView = tabRecyclerView;
    this.tvEmpty = tvEmpty;
    this.tvPrivateEmpty = tvPrivateEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrivateConversationsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrivateConversationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by the addView call below, not by the inflater, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_private_conversations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrivateConversationsBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so the error can name the missing one.
    int id;
    missingId: {
      // Lookups run in field order, and the first null stops the rest, so an error names the
      // earliest missing view.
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
      SwipeRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Checked after recycler_view and before rv_fun_list. If both this view and tv_private_empty
      // are missing, the error names this one.
      id = R.id.rl_private_empty_view;
      RelativeLayout rlPrivateEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (rlPrivateEmptyView == null) {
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

      // Last lookup. Reaching it means the nine earlier views were all found.
      id = R.id.tv_private_empty;
      TextView tvPrivateEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivateEmpty == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout, or ClassCastException is
      // thrown here.
      return new FragmentPrivateConversationsBinding((ConstraintLayout) rootView,
          conversationListFastScroller, emptyView, llAddContainer, recyclerContainer, recyclerView,
          rlPrivateEmptyView, rvFunList, tabRecyclerView, tvEmpty, tvPrivateEmpty);
    }
    // For example, if only tv_private_empty is missing, id ends as R.id.tv_private_empty, and the
    // message ends in package:id/tv_private_empty.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
