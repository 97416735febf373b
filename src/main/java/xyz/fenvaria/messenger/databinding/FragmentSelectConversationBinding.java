/*
 * Binds the fragment_select_conversation layout, with its RelativeLayout root, to eleven public
 * final fields. Ten hold views directly, and one holds a nested ViewEditBannerPlaceholderBinding.
 * inflate creates the tree and passes its root to bind, which looks up each id in the order the
 * fields are declared. bind throws at the first missing id, naming it, so a returned binding has
 * no null field. The toolbar, fast scroller and swipe list are typed with their own classes, so a
 * view of a different class under those ids makes bind throw ClassCastException instead.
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

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.shared.databinding.ViewEditBannerPlaceholderBinding;
import xyz.fenvaria.messenger.shared.view.WhitableToolbar;
import xyz.fenvaria.messenger.view.ConversationFastScroller;

public final class FragmentSelectConversationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * FrameLayout found under ads_bottom_card_container. It is a separate field from
   * viewAdBottomRootContainer, and both are required.
   */
  @NonNull
  public final FrameLayout adsBottomCardContainer;

  /**
   * A binding, not a View. bind wraps the view found under bottom_banner_pro_place_view, so
   * callers reach its children through this object.
   */
  @NonNull
  public final ViewEditBannerPlaceholderBinding bottomBannerProPlaceView;

  /**
   * Typed as ConversationFastScroller. A different view class under this id throws
   * ClassCastException at the assignment in bind.
   */
  @NonNull
  public final ConversationFastScroller conversationListFastScroller;

  @NonNull
  public final RelativeLayout emptyView;

  @NonNull
  public final ImageView ivAchieve;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView noMessagesDescription;

  /**
   * Typed as the library's SwipeRecyclerView, unlike tabRecyclerView, which is a plain
   * RecyclerView.
   */
  @NonNull
  public final SwipeRecyclerView recyclerView;

  @NonNull
  public final RecyclerView tabRecyclerView;

  /**
   * Typed as the shared module's WhitableToolbar, so the view with id toolbar must be of that
   * class.
   */
  @NonNull
  public final WhitableToolbar toolbar;

  @NonNull
  public final LinearLayout viewAdBottomRootContainer;

  /**
   * Private, so instances exist only after bind has found all eleven views.
   */
  private FragmentSelectConversationBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout adsBottomCardContainer,
      @NonNull ViewEditBannerPlaceholderBinding bottomBannerProPlaceView,
      @NonNull ConversationFastScroller conversationListFastScroller,
      @NonNull RelativeLayout emptyView, @NonNull ImageView ivAchieve, @NonNull ImageView ivIcon,
      @NonNull TextView noMessagesDescription, @NonNull SwipeRecyclerView recyclerView,
      @NonNull RecyclerView tabRecyclerView, @NonNull WhitableToolbar toolbar,
      @NonNull LinearLayout viewAdBottomRootContainer) {
    this.rootView = rootView;
    this.adsBottomCardContainer = adsBottomCardContainer;
    this.bottomBannerProPlaceView = bottomBannerProPlaceView;
    this.conversationListFastScroller = conversationListFastScroller;
    this.emptyView = emptyView;
    this.ivAchieve = ivAchieve;
    this.ivIcon = ivIcon;
    this.noMessagesDescription = noMessagesDescription;
    this.recyclerView = recyclerView;
    this.tabRecyclerView = tabRecyclerView;
    this.toolbar = toolbar;
    this.viewAdBottomRootContainer = viewAdBottomRootContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectConversationBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand that inflates with no parent and does not attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false leaves attaching to the addView call below, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_select_conversation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectConversationBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so the error can name the missing one.
    int id;
    missingId: {
      // First lookup. Each later lookup runs only if every earlier one found its view, so an error
      // names the earliest missing view.
      id = R.id.ads_bottom_card_container;
      FrameLayout adsBottomCardContainer = ViewBindings.findChildViewById(rootView, id);
      if (adsBottomCardContainer == null) {
        break missingId;
      }

      id = R.id.bottom_banner_pro_place_view;
      View bottomBannerProPlaceView = ViewBindings.findChildViewById(rootView, id);
      if (bottomBannerProPlaceView == null) {
        break missingId;
      }
      // The found view becomes the root of the nested binding, whose fields then point into this
      // layout's tree.
      ViewEditBannerPlaceholderBinding binding_bottomBannerProPlaceView = ViewEditBannerPlaceholderBinding.bind(bottomBannerProPlaceView);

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

      id = R.id.iv_achieve;
      ImageView ivAchieve = ViewBindings.findChildViewById(rootView, id);
      if (ivAchieve == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      // TextView found under no_messages_description. It is looked up apart from emptyView and
      // must exist for bind to succeed.
      id = R.id.no_messages_description;
      TextView noMessagesDescription = ViewBindings.findChildViewById(rootView, id);
      if (noMessagesDescription == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      SwipeRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tab_recycler_view;
      RecyclerView tabRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (tabRecyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The declared WhitableToolbar type turns the lookup's generic result into that class, so a
      // plain toolbar under this id throws ClassCastException here.
      WhitableToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Last lookup. Reaching it means the ten earlier lookups all succeeded.
      id = R.id.view_ad_bottom_root_container;
      LinearLayout viewAdBottomRootContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewAdBottomRootContainer == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other root type throws
      // ClassCastException.
      return new FragmentSelectConversationBinding((RelativeLayout) rootView,
          adsBottomCardContainer, binding_bottomBannerProPlaceView, conversationListFastScroller,
          emptyView, ivAchieve, ivIcon, noMessagesDescription, recyclerView, tabRecyclerView,
          toolbar, viewAdBottomRootContainer);
    }
    // For example, if only iv_icon is missing, the lookups through iv_achieve succeed, id stays
    // R.id.iv_icon, and the message ends in package:id/iv_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
