/*
 * Holds typed references to the views of the activity_create_conversation layout, so callers read
 * fields instead of repeating id lookups. An instance comes either from an inflate method, which
 * inflates the layout and hands its root to bind, or from calling bind on a root that is already
 * inflated. bind looks up eleven child views by id in a fixed order. It builds the instance only
 * when all eleven are found, and otherwise throws naming the first absent id. The root must be a
 * RelativeLayout, because bind casts it.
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
import androidx.viewbinding.ViewBinding;

import com.android.ex.chips.RecipientEditTextView;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;

public final class ActivityCreateConversationBinding implements ViewBinding {
  /**
   * Private and returned through getRoot, which gives callers the layout's top-level
   * RelativeLayout as the ViewBinding contract requires.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecipientEditTextView contactEntry;

  @NonNull
  public final FrameLayout conversationSearchList;

  @NonNull
  public final MaterialSearchView conversationSearchView;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivMore;

  @NonNull
  public final AppCompatImageView ivSearch;

  @NonNull
  public final LinearLayout llAddContainer;

  @NonNull
  public final LinearLayout llMessageContainer;

  @NonNull
  public final RelativeLayout rlContainer;

  @NonNull
  public final TextView title;

  @NonNull
  public final AppCompatImageView tvAdd;

  /**
   * Private, so instances come from bind, which has already confirmed that every argument was
   * found in the layout; the constructor itself checks nothing.
   */
  private ActivityCreateConversationBinding(@NonNull RelativeLayout rootView,
      @NonNull RecipientEditTextView contactEntry, @NonNull FrameLayout conversationSearchList,
      @NonNull MaterialSearchView conversationSearchView, @NonNull AppCompatImageView ivBack,
      @NonNull AppCompatImageView ivMore, @NonNull AppCompatImageView ivSearch,
      @NonNull LinearLayout llAddContainer, @NonNull LinearLayout llMessageContainer,
      @NonNull RelativeLayout rlContainer, @NonNull TextView title,
      @NonNull AppCompatImageView tvAdd) {
    this.rootView = rootView;
    this.contactEntry = contactEntry;
    this.conversationSearchList = conversationSearchList;
    this.conversationSearchView = conversationSearchView;
    this.ivBack = ivBack;
    this.ivMore = ivMore;
    this.ivSearch = ivSearch;
    this.llAddContainer = llAddContainer;
    this.llMessageContainer = llMessageContainer;
    this.rlContainer = rlContainer;
    this.title = title;
    this.tvAdd = tvAdd;
  }

  /**
   * The return type narrows ViewBinding's View to RelativeLayout, which Java allows as a covariant
   * override, so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateConversationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false even when attaching is wanted makes the inflater use parent only to build
    // layout params and return the layout root itself rather than parent; attaching is then done
    // by hand below.
    View root = inflater.inflate(R.layout.activity_create_conversation, parent, false);
    // When true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateConversationBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in field order. If both iv_more and title were missing, id would hold
      // R.id.iv_more when the block is left, and the message would name that view.
      id = R.id.contact_entry;
      RecipientEditTextView contactEntry = ViewFinder.findChildView(rootView, id);
      if (contactEntry == null) {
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

      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewFinder.findChildView(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_more;
      AppCompatImageView ivMore = ViewFinder.findChildView(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.iv_search;
      AppCompatImageView ivSearch = ViewFinder.findChildView(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.ll_add_container;
      LinearLayout llAddContainer = ViewFinder.findChildView(rootView, id);
      if (llAddContainer == null) {
        break missingId;
      }

      id = R.id.ll_message_container;
      LinearLayout llMessageContainer = ViewFinder.findChildView(rootView, id);
      if (llMessageContainer == null) {
        break missingId;
      }

      id = R.id.rl_container;
      RelativeLayout rlContainer = ViewFinder.findChildView(rootView, id);
      if (rlContainer == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewFinder.findChildView(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_add;
      AppCompatImageView tvAdd = ViewFinder.findChildView(rootView, id);
      if (tvAdd == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a RelativeLayout, and it runs
      // only after all eleven lookups have succeeded.
      return new ActivityCreateConversationBinding((RelativeLayout) rootView, contactEntry,
          conversationSearchList, conversationSearchView, ivBack, ivMore, ivSearch, llAddContainer,
          llMessageContainer, rlContainer, title, tvAdd);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // shows a readable id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view ends in an exception rather than a partial binding, so the @NonNull fields of
    // any instance that exists hold found views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
