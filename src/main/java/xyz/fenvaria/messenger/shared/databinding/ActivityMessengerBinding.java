/*
 * Binds the activity_messenger layout, whose root is an ExclusionRectDrawerLayout that also fills
 * the drawerLayout field. bind looks up the layout's child views by id in a fixed order. Four of
 * them are included sub-layouts: each found view is handed to the matching nested binding's bind,
 * and that binding is stored instead of the raw view. The constructor runs only after every lookup
 * and nested bind has succeeded. Otherwise the first absent id ends the lookups and is reported in
 * a NullPointerException. inflate creates the layout and sends its root down the same path.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;
import xyz.fenvaria.messenger.shared.view.ExclusionRectDrawerLayout;
import xyz.fenvaria.messenger.shared.view.WhitableToolbar;

public final class ActivityMessengerBinding implements ViewBinding {
  /**
   * Returned by getRoot; the same object is also stored in drawerLayout.
   */
  @NonNull
  private final ExclusionRectDrawerLayout rootView;

  @NonNull
  public final FrameLayout adsBottomCardContainer;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Holds a binding object built from an included view, not the view itself; the included layout's
   * views are reached through that binding's fields.
   */
  @NonNull
  public final ViewEditBannerPlaceholderBinding bottomBannerProPlaceView;

  @NonNull
  public final FragmentContainerView container;

  @NonNull
  public final CoordinatorLayout content;

  @NonNull
  public final FrameLayout conversationListContainer;

  @NonNull
  public final FrameLayout conversationSearchList;

  @NonNull
  public final MaterialSearchView conversationSearchView;

  /**
   * Refers to the root view itself, so it is the same object getRoot returns; bind obtains it by a
   * cast rather than an id lookup.
   */
  @NonNull
  public final ExclusionRectDrawerLayout drawerLayout;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final AppCompatImageView ivConversationTopBarMore;

  @NonNull
  public final AppCompatImageView ivConversationTopBarNavigation;

  @NonNull
  public final AppCompatImageView ivConversationTopBarPro;

  @NonNull
  public final AppCompatImageView ivConversationTopBarSearch;

  @NonNull
  public final LinearLayout llConversationTopBar;

  @NonNull
  public final LinearLayout llConversationTopBarSearch;

  @NonNull
  public final FrameLayout messageListContainer;

  /**
   * navBarDivider and statusBar are typed as plain View, so the binding offers only View methods
   * for them.
   */
  @NonNull
  public final View navBarDivider;

  @NonNull
  public final NavigationView navigationView;

  /**
   * Bound but not set up here. An adapter and a layout manager must be set on this RecyclerView
   * before it can show items.
   */
  @NonNull
  public final RecyclerView rvMessengerBottomModule;

  /**
   * A different view from conversationSearchView: both are MaterialSearchView instances, found
   * under the separate ids search_view and conversation_search_view.
   */
  @NonNull
  public final MaterialSearchView searchView;

  @NonNull
  public final FrameLayout snackbarContainer;

  @NonNull
  public final View statusBar;

  @NonNull
  public final WhitableToolbar toolbar;

  @NonNull
  public final LinearLayout viewAdBottomRootContainer;

  /**
   * viewRequestFloating, viewSetDefaultMessage and viewSyncData are nested bindings like
   * bottomBannerProPlaceView. viewSetDefaultMessage is found under view_set_default_message but is
   * wrapped by ViewSetDefaultCardBinding.
   */
  @NonNull
  public final ViewRequestFloatingBinding viewRequestFloating;

  @NonNull
  public final ViewSetDefaultCardBinding viewSetDefaultMessage;

  @NonNull
  public final ViewSyncDataBinding viewSyncData;

  /**
   * Takes twenty-nine values, the root followed by the fields in declaration order. Several
   * parameters share a type, such as five FrameLayouts and four AppCompatImageViews, so swapped
   * arguments in the call from bind would still compile; that call must keep this exact order.
   */
  private ActivityMessengerBinding(@NonNull ExclusionRectDrawerLayout rootView,
      @NonNull FrameLayout adsBottomCardContainer, @NonNull AppBarLayout appBarLayout,
      @NonNull ViewEditBannerPlaceholderBinding bottomBannerProPlaceView,
      @NonNull FragmentContainerView container, @NonNull CoordinatorLayout content,
      @NonNull FrameLayout conversationListContainer, @NonNull FrameLayout conversationSearchList,
      @NonNull MaterialSearchView conversationSearchView,
      @NonNull ExclusionRectDrawerLayout drawerLayout, @NonNull FloatingActionButton fab,
      @NonNull AppCompatImageView ivConversationTopBarMore,
      @NonNull AppCompatImageView ivConversationTopBarNavigation,
      @NonNull AppCompatImageView ivConversationTopBarPro,
      @NonNull AppCompatImageView ivConversationTopBarSearch,
      @NonNull LinearLayout llConversationTopBar,
      @NonNull LinearLayout llConversationTopBarSearch,
      @NonNull FrameLayout messageListContainer, @NonNull View navBarDivider,
      @NonNull NavigationView navigationView, @NonNull RecyclerView rvMessengerBottomModule,
      @NonNull MaterialSearchView searchView, @NonNull FrameLayout snackbarContainer,
      @NonNull View statusBar, @NonNull WhitableToolbar toolbar,
      @NonNull LinearLayout viewAdBottomRootContainer,
      @NonNull ViewRequestFloatingBinding viewRequestFloating,
      @NonNull ViewSetDefaultCardBinding viewSetDefaultMessage,
      @NonNull ViewSyncDataBinding viewSyncData) {
    this.rootView = rootView;
    this.adsBottomCardContainer = adsBottomCardContainer;
    this.appBarLayout = appBarLayout;
    this.bottomBannerProPlaceView = bottomBannerProPlaceView;
    this.container = container;
    this.content = content;
    this.conversationListContainer = conversationListContainer;
    this.conversationSearchList = conversationSearchList;
    this.conversationSearchView = conversationSearchView;
    this.drawerLayout = drawerLayout;
    this.fab = fab;
    this.ivConversationTopBarMore = ivConversationTopBarMore;
    this.ivConversationTopBarNavigation = ivConversationTopBarNavigation;
    this.ivConversationTopBarPro = ivConversationTopBarPro;
    this.ivConversationTopBarSearch = ivConversationTopBarSearch;
    this.llConversationTopBar = llConversationTopBar;
    this.llConversationTopBarSearch = llConversationTopBarSearch;
    this.messageListContainer = messageListContainer;
    this.navBarDivider = navBarDivider;
    this.navigationView = navigationView;
    this.rvMessengerBottomModule = rvMessengerBottomModule;
    this.searchView = searchView;
    this.snackbarContainer = snackbarContainer;
    this.statusBar = statusBar;
    this.toolbar = toolbar;
    this.viewAdBottomRootContainer = viewAdBottomRootContainer;
    this.viewRequestFloating = viewRequestFloating;
    this.viewSetDefaultMessage = viewSetDefaultMessage;
    this.viewSyncData = viewSyncData;
  }

  /**
   * Returns the drawer subclass rather than View through a covariant override, so callers get
   * drawer methods without casting.
   */
  @Override
  @NonNull
  public ExclusionRectDrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessengerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessengerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params. Attaching by hand keeps the returned value as the drawer
    // root that bind must cast.
    View root = inflater.inflate(R.layout.activity_messenger, parent, false);
    // When true, parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessengerBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups follow alphabetical field order, skipping drawerLayout because it is the root.
      // That order decides which id the message names when several views are missing.
      id = R.id.ads_bottom_card_container;
      FrameLayout adsBottomCardContainer = ViewFinder.findChildView(rootView, id);
      if (adsBottomCardContainer == null) {
        break missingId;
      }

      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewFinder.findChildView(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.bottom_banner_pro_place_view;
      // Typed as plain View because it is the root of an included layout, which gets wrapped by
      // its own binding just below.
      View bottomBannerProPlaceView = ViewFinder.findChildView(rootView, id);
      if (bottomBannerProPlaceView == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates out of this method before the remaining
      // lookups run, so later missing ids in this layout go unreported.
      ViewEditBannerPlaceholderBinding binding_bottomBannerProPlaceView = ViewEditBannerPlaceholderBinding.bind(bottomBannerProPlaceView);

      id = R.id.container;
      FragmentContainerView container = ViewFinder.findChildView(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.content;
      CoordinatorLayout content = ViewFinder.findChildView(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.conversation_list_container;
      FrameLayout conversationListContainer = ViewFinder.findChildView(rootView, id);
      if (conversationListContainer == null) {
        break missingId;
      }

      id = R.id.conversation_search_list;
      FrameLayout conversationSearchList = ViewFinder.findChildView(rootView, id);
      if (conversationSearchList == null) {
        break missingId;
      }

      id = R.id.conversation_search_view;
      MaterialSearchView conversationSearchView = ViewFinder.findChildView(rootView, id);
      if (conversationSearchView == null) {
        break missingId;
      }

      // The root fills drawerLayout, so this step has no id and cannot break out of the block. A
      // root that is not an ExclusionRectDrawerLayout throws ClassCastException here, after the
      // eight lookups above have succeeded.
      ExclusionRectDrawerLayout drawerLayout_ = (ExclusionRectDrawerLayout) rootView;

      id = R.id.fab;
      FloatingActionButton fab = ViewFinder.findChildView(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.iv_conversation_top_bar_more;
      AppCompatImageView ivConversationTopBarMore = ViewFinder.findChildView(rootView, id);
      if (ivConversationTopBarMore == null) {
        break missingId;
      }

      id = R.id.iv_conversation_top_bar_navigation;
      AppCompatImageView ivConversationTopBarNavigation = ViewFinder.findChildView(rootView, id);
      if (ivConversationTopBarNavigation == null) {
        break missingId;
      }

      id = R.id.iv_conversation_top_bar_pro;
      AppCompatImageView ivConversationTopBarPro = ViewFinder.findChildView(rootView, id);
      if (ivConversationTopBarPro == null) {
        break missingId;
      }

      id = R.id.iv_conversation_top_bar_search;
      AppCompatImageView ivConversationTopBarSearch = ViewFinder.findChildView(rootView, id);
      if (ivConversationTopBarSearch == null) {
        break missingId;
      }

      id = R.id.ll_conversation_top_bar;
      LinearLayout llConversationTopBar = ViewFinder.findChildView(rootView, id);
      if (llConversationTopBar == null) {
        break missingId;
      }

      id = R.id.ll_conversation_top_bar_search;
      LinearLayout llConversationTopBarSearch = ViewFinder.findChildView(rootView, id);
      if (llConversationTopBarSearch == null) {
        break missingId;
      }

      id = R.id.message_list_container;
      FrameLayout messageListContainer = ViewFinder.findChildView(rootView, id);
      if (messageListContainer == null) {
        break missingId;
      }

      id = R.id.nav_bar_divider;
      View navBarDivider = ViewFinder.findChildView(rootView, id);
      if (navBarDivider == null) {
        break missingId;
      }

      id = R.id.navigation_view;
      NavigationView navigationView = ViewFinder.findChildView(rootView, id);
      if (navigationView == null) {
        break missingId;
      }

      id = R.id.rv_messenger_bottom_module;
      RecyclerView rvMessengerBottomModule = ViewFinder.findChildView(rootView, id);
      if (rvMessengerBottomModule == null) {
        break missingId;
      }

      id = R.id.search_view;
      MaterialSearchView searchView = ViewFinder.findChildView(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.snackbar_container;
      FrameLayout snackbarContainer = ViewFinder.findChildView(rootView, id);
      if (snackbarContainer == null) {
        break missingId;
      }

      id = R.id.status_bar;
      View statusBar = ViewFinder.findChildView(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      WhitableToolbar toolbar = ViewFinder.findChildView(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_ad_bottom_root_container;
      LinearLayout viewAdBottomRootContainer = ViewFinder.findChildView(rootView, id);
      if (viewAdBottomRootContainer == null) {
        break missingId;
      }

      id = R.id.view_request_floating;
      View viewRequestFloating = ViewFinder.findChildView(rootView, id);
      if (viewRequestFloating == null) {
        break missingId;
      }
      // As with the banner placeholder, the included view is wrapped right after its null check,
      // and the constructor receives the binding, not the view.
      ViewRequestFloatingBinding binding_viewRequestFloating = ViewRequestFloatingBinding.bind(viewRequestFloating);

      id = R.id.view_set_default_message;
      View viewSetDefaultMessage = ViewFinder.findChildView(rootView, id);
      if (viewSetDefaultMessage == null) {
        break missingId;
      }
      ViewSetDefaultCardBinding binding_viewSetDefaultMessage = ViewSetDefaultCardBinding.bind(viewSetDefaultMessage);

      id = R.id.view_sync_data;
      View viewSyncData = ViewFinder.findChildView(rootView, id);
      if (viewSyncData == null) {
        break missingId;
      }
      // The last lookup. Reaching the return below means all twenty-seven id lookups found a view
      // and all four nested binds returned.
      ViewSyncDataBinding binding_viewSyncData = ViewSyncDataBinding.bind(viewSyncData);

      // The root is cast again here. It is the same object as drawerLayout_, so getRoot and the
      // drawerLayout field refer to one view.
      return new ActivityMessengerBinding((ExclusionRectDrawerLayout) rootView,
          adsBottomCardContainer, appBarLayout, binding_bottomBannerProPlaceView, container, content,
          conversationListContainer, conversationSearchList, conversationSearchView,
          drawerLayout_, fab, ivConversationTopBarMore, ivConversationTopBarNavigation,
          ivConversationTopBarPro, ivConversationTopBarSearch, llConversationTopBar,
          llConversationTopBarSearch, messageListContainer, navBarDivider, navigationView,
          rvMessengerBottomModule, searchView, snackbarContainer, statusBar, toolbar,
          viewAdBottomRootContainer, binding_viewRequestFloating, binding_viewSetDefaultMessage,
          binding_viewSyncData);
    }
    // Reached only through a break, so id holds the value set by the failing lookup. When no break
    // fires, the method returns inside the block and never gets here.
    String missingId = rootView.getResources().getResourceName(id);
    // If fab were the first missing view, the message would end with the full resource name ending
    // in id/fab.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
