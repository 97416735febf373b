/*
 * Binds the conversation base layout, holding its root, sixteen directly typed child views and two
 * nested bindings for included sub-layouts. The inflate overloads inflate the layout detached,
 * optionally attach it to a parent, and pass the root to bind. bind looks up each child by id in a
 * fixed order. It casts plain views, and wraps the two included views by calling their own binding
 * classes' bind. The holder is constructed only once every lookup succeeds; the first missing id
 * aborts with a NullPointerException naming it, so returned instances hold no null fields.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.appbar.AppBarLayout;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;
import xyz.fenvaria.messenger.shared.view.WhitableToolbar;

public final class ActivityConversationBaseBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout adsBottomCardContainer;

  @NonNull
  public final AppBarLayout alTitle;

  /**
   * Holds a child binding rather than a view. It is built by passing the view found under
   * bottom_banner_pro_place_view to that binding class's bind, and the included layout's views are
   * reached through it.
   */
  @NonNull
  public final ViewEditBannerPlaceholderBinding bottomBannerProPlaceView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final LinearLayout conversationListContainer;

  @NonNull
  public final FrameLayout flSetPasswordContainer;

  @NonNull
  public final AppCompatImageView ivContact;

  @NonNull
  public final AppCompatImageView ivConversation;

  @NonNull
  public final AppCompatImageView ivConversationSelectAll;

  @NonNull
  public final LinearLayout llConversationSelectAllContainer;

  @NonNull
  public final LinearLayout tab;

  @NonNull
  public final RelativeLayout tabContact;

  @NonNull
  public final RelativeLayout tabConversation;

  @NonNull
  public final WhitableToolbar toolbar;

  @NonNull
  public final TextView tvContact;

  @NonNull
  public final TextView tvConversation;

  @NonNull
  public final LinearLayout viewAdBottomRootContainer;

  /**
   * Also a child binding, created from the view found under view_set_password_container. It is
   * separate from flSetPasswordContainer, which is a FrameLayout found under its own id.
   */
  @NonNull
  public final ViewSetPasswordTopBinding viewSetPasswordContainer;

  /**
   * Only bind calls this, after every lookup and both nested bind calls have completed.
   */
  private ActivityConversationBaseBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout adsBottomCardContainer, @NonNull AppBarLayout alTitle,
      @NonNull ViewEditBannerPlaceholderBinding bottomBannerProPlaceView,
      @NonNull FrameLayout container, @NonNull LinearLayout conversationListContainer,
      @NonNull FrameLayout flSetPasswordContainer, @NonNull AppCompatImageView ivContact,
      @NonNull AppCompatImageView ivConversation,
      @NonNull AppCompatImageView ivConversationSelectAll,
      @NonNull LinearLayout llConversationSelectAllContainer, @NonNull LinearLayout tab,
      @NonNull RelativeLayout tabContact, @NonNull RelativeLayout tabConversation,
      @NonNull WhitableToolbar toolbar, @NonNull TextView tvContact,
      @NonNull TextView tvConversation, @NonNull LinearLayout viewAdBottomRootContainer,
      @NonNull ViewSetPasswordTopBinding viewSetPasswordContainer) {
    this.rootView = rootView;
    this.adsBottomCardContainer = adsBottomCardContainer;
    this.alTitle = alTitle;
    this.bottomBannerProPlaceView = bottomBannerProPlaceView;
    this.container = container;
    this.conversationListContainer = conversationListContainer;
    this.flSetPasswordContainer = flSetPasswordContainer;
    this.ivContact = ivContact;
    this.ivConversation = ivConversation;
    this.ivConversationSelectAll = ivConversationSelectAll;
    this.llConversationSelectAllContainer = llConversationSelectAllContainer;
    this.tab = tab;
    this.tabContact = tabContact;
    this.tabConversation = tabConversation;
    this.toolbar = toolbar;
    this.tvContact = tvContact;
    this.tvConversation = tvConversation;
    this.viewAdBottomRootContainer = viewAdBottomRootContainer;
    this.viewSetPasswordContainer = viewSetPasswordContainer;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConversationBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConversationBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is the layout root. A parent, when given, only shapes
    // its layout parameters.
    View root = inflater.inflate(R.layout.activity_conversation_base, parent, false);
    // Attached manually afterwards. If attachToParent is true and parent is null, addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConversationBaseBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // with its id, which is reported below.
    int id;
    missingId: {
      // The order matters for error reporting. For example, if both container and toolbar are
      // missing, the message names container because it is checked first.
      id = R.id.ads_bottom_card_container;
      FrameLayout adsBottomCardContainer = (FrameLayout) ViewFinder.find(rootView, id);
      if (adsBottomCardContainer == null) {
        break missingId;
      }

      id = R.id.al_title;
      AppBarLayout alTitle = (AppBarLayout) ViewFinder.find(rootView, id);
      if (alTitle == null) {
        break missingId;
      }

      id = R.id.bottom_banner_pro_place_view;
      // Kept as a plain View without a cast, because typed access comes from the nested binding
      // built next.
      View bottomBannerProPlaceView = ViewFinder.find(rootView, id);
      if (bottomBannerProPlaceView == null) {
        break missingId;
      }
      // The nested bind runs at this point in the sequence, before container and the later
      // lookups. Any exception it raises therefore surfaces ahead of a missing-id report for those
      // later children.
      ViewEditBannerPlaceholderBinding bottomBannerProPlaceViewBinding = ViewEditBannerPlaceholderBinding.bind(bottomBannerProPlaceView);

      id = R.id.container;
      FrameLayout container = (FrameLayout) ViewFinder.find(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.conversation_list_container;
      LinearLayout conversationListContainer = (LinearLayout) ViewFinder.find(rootView, id);
      if (conversationListContainer == null) {
        break missingId;
      }

      id = R.id.fl_set_password_container;
      FrameLayout flSetPasswordContainer = (FrameLayout) ViewFinder.find(rootView, id);
      if (flSetPasswordContainer == null) {
        break missingId;
      }

      id = R.id.iv_contact;
      AppCompatImageView ivContact = (AppCompatImageView) ViewFinder.find(rootView, id);
      if (ivContact == null) {
        break missingId;
      }

      id = R.id.iv_conversation;
      AppCompatImageView ivConversation = (AppCompatImageView) ViewFinder.find(rootView, id);
      if (ivConversation == null) {
        break missingId;
      }

      id = R.id.iv_conversation_select_all;
      AppCompatImageView ivConversationSelectAll = (AppCompatImageView) ViewFinder.find(rootView, id);
      if (ivConversationSelectAll == null) {
        break missingId;
      }

      id = R.id.ll_conversation_select_all_container;
      LinearLayout llConversationSelectAllContainer = (LinearLayout) ViewFinder.find(rootView, id);
      if (llConversationSelectAllContainer == null) {
        break missingId;
      }

      id = R.id.tab;
      LinearLayout tab = (LinearLayout) ViewFinder.find(rootView, id);
      if (tab == null) {
        break missingId;
      }

      id = R.id.tab_contact;
      RelativeLayout tabContact = (RelativeLayout) ViewFinder.find(rootView, id);
      if (tabContact == null) {
        break missingId;
      }

      id = R.id.tab_conversation;
      RelativeLayout tabConversation = (RelativeLayout) ViewFinder.find(rootView, id);
      if (tabConversation == null) {
        break missingId;
      }

      id = R.id.toolbar;
      WhitableToolbar toolbar = (WhitableToolbar) ViewFinder.find(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_contact;
      TextView tvContact = (TextView) ViewFinder.find(rootView, id);
      if (tvContact == null) {
        break missingId;
      }

      id = R.id.tv_conversation;
      TextView tvConversation = (TextView) ViewFinder.find(rootView, id);
      if (tvConversation == null) {
        break missingId;
      }

      id = R.id.view_ad_bottom_root_container;
      LinearLayout viewAdBottomRootContainer = (LinearLayout) ViewFinder.find(rootView, id);
      if (viewAdBottomRootContainer == null) {
        break missingId;
      }

      id = R.id.view_set_password_container;
      // Same pattern as the banner placeholder: found as a plain View, then wrapped by its own
      // binding class.
      View viewSetPasswordContainer = ViewFinder.find(rootView, id);
      if (viewSetPasswordContainer == null) {
        break missingId;
      }
      ViewSetPasswordTopBinding viewSetPasswordContainerBinding = ViewSetPasswordTopBinding.bind(viewSetPasswordContainer);

      // The root is cast to RelativeLayout only here, after all children are confirmed. A root of
      // another class throws ClassCastException.
      return new ActivityConversationBaseBinding((RelativeLayout) rootView, adsBottomCardContainer,
          alTitle, bottomBannerProPlaceViewBinding, container, conversationListContainer,
          flSetPasswordContainer, ivContact, ivConversation, ivConversationSelectAll,
          llConversationSelectAllContainer, tab, tabContact, tabConversation, toolbar, tvContact,
          tvConversation, viewAdBottomRootContainer, viewSetPasswordContainerBinding);
    }
    // id holds the first id whose lookup returned null. getResourceName renders it as
    // package:type/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
