/*
 * Gives typed, non-null access to fourteen views of the activity_number_location_for_message
 * layout, with a RelativeLayout root. The inflate overloads inflate that layout and hand the root
 * to bind, and bind can also be called on a root inflated elsewhere. bind looks up each view by id
 * in field order. It stops at the first one that is absent and throws with that id's resource
 * name; otherwise it builds the instance through the private constructor, so every public field is
 * set once a binding exists.
 */
package xyz.fenvaria.messenger.shared.databinding;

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

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;

public final class ActivityNumberLocationForMessageBinding {
  /**
   * Returned by both getRootView and getRoot; it is the view that bind searched for all fourteen
   * ids.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout emptyView;

  @NonNull
  public final FrameLayout flNumberLocationFragmentContainer;

  @NonNull
  public final FrameLayout flProgressContainer;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivNumberLocationBack;

  @NonNull
  public final LinearLayout llNumberLocationResultContainer;

  @NonNull
  public final LinearLayout llNumberLocationToolbar;

  @NonNull
  public final TextView noMessagesDescription;

  @NonNull
  public final RelativeLayout rlNumberLocationLookupMore;

  @NonNull
  public final TextView tvNumberLocationCountry;

  @NonNull
  public final TextView tvNumberLocationOperator;

  @NonNull
  public final TextView tvNumberLocationResultNumber;

  @NonNull
  public final TextView tvNumberLocationState;

  @NonNull
  public final TextView tvNumberLocationTitle;

  private ActivityNumberLocationForMessageBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout emptyView,
      @NonNull FrameLayout flNumberLocationFragmentContainer,
      @NonNull FrameLayout flProgressContainer, @NonNull ImageView ivIcon,
      @NonNull ImageView ivNumberLocationBack,
      @NonNull LinearLayout llNumberLocationResultContainer,
      @NonNull LinearLayout llNumberLocationToolbar, @NonNull TextView noMessagesDescription,
      @NonNull RelativeLayout rlNumberLocationLookupMore,
      @NonNull TextView tvNumberLocationCountry, @NonNull TextView tvNumberLocationOperator,
      @NonNull TextView tvNumberLocationResultNumber, @NonNull TextView tvNumberLocationState,
      @NonNull TextView tvNumberLocationTitle) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.flNumberLocationFragmentContainer = flNumberLocationFragmentContainer;
    this.flProgressContainer = flProgressContainer;
    this.ivIcon = ivIcon;
    this.ivNumberLocationBack = ivNumberLocationBack;
    this.llNumberLocationResultContainer = llNumberLocationResultContainer;
    this.llNumberLocationToolbar = llNumberLocationToolbar;
    this.noMessagesDescription = noMessagesDescription;
    this.rlNumberLocationLookupMore = rlNumberLocationLookupMore;
    this.tvNumberLocationCountry = tvNumberLocationCountry;
    this.tvNumberLocationOperator = tvNumberLocationOperator;
    this.tvNumberLocationResultNumber = tvNumberLocationResultNumber;
    this.tvNumberLocationState = tvNumberLocationState;
    this.tvNumberLocationTitle = tvNumberLocationTitle;
  }

  @NonNull
  public RelativeLayout getRootView() {
    return rootView;
  }

  /**
   * Returns the same RelativeLayout as getRootView, widened to View.
   */
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the root is not attached and gets no layout params
   * from a parent.
   */
  @NonNull
  public static ActivityNumberLocationForMessageBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNumberLocationForMessageBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false yields layout params from the parent while still
    // returning the inflated root, not the parent, as bind requires.
    View root = inflater.inflate(R.layout.activity_number_location_for_message, parent, false);
    // Attaching is a separate step here; parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNumberLocationForMessageBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, at the throw, it holds the id that came back null.
    int id;
    // Every null check breaks out of this labelled block to the throw, so later lookups are
    // skipped and only the first missing id is reported; the return at the block's end runs only
    // when all fourteen lookups succeeded.
    missingId: {
      id = R.id.empty_view;
      // emptyView must be a RelativeLayout like the root; another class under this id throws
      // ClassCastException instead of the missing-view error.
      RelativeLayout emptyView = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.fl_number_location_fragment_container;
      FrameLayout flNumberLocationFragmentContainer = (FrameLayout) ViewFinder.findChildViewById(rootView, id);
      if (flNumberLocationFragmentContainer == null) {
        break missingId;
      }

      id = R.id.fl_progress_container;
      FrameLayout flProgressContainer = (FrameLayout) ViewFinder.findChildViewById(rootView, id);
      if (flProgressContainer == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_number_location_back;
      ImageView ivNumberLocationBack = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (ivNumberLocationBack == null) {
        break missingId;
      }

      id = R.id.ll_number_location_result_container;
      LinearLayout llNumberLocationResultContainer = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (llNumberLocationResultContainer == null) {
        break missingId;
      }

      id = R.id.ll_number_location_toolbar;
      LinearLayout llNumberLocationToolbar = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (llNumberLocationToolbar == null) {
        break missingId;
      }

      id = R.id.no_messages_description;
      TextView noMessagesDescription = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (noMessagesDescription == null) {
        break missingId;
      }

      id = R.id.rl_number_location_lookup_more;
      RelativeLayout rlNumberLocationLookupMore = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
      if (rlNumberLocationLookupMore == null) {
        break missingId;
      }

      id = R.id.tv_number_location_country;
      TextView tvNumberLocationCountry = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (tvNumberLocationCountry == null) {
        break missingId;
      }

      id = R.id.tv_number_location_operator;
      TextView tvNumberLocationOperator = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (tvNumberLocationOperator == null) {
        break missingId;
      }

      id = R.id.tv_number_location_result_number;
      TextView tvNumberLocationResultNumber = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (tvNumberLocationResultNumber == null) {
        break missingId;
      }

      id = R.id.tv_number_location_state;
      TextView tvNumberLocationState = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (tvNumberLocationState == null) {
        break missingId;
      }

      // This id is spelled tvNumberLocationTitle, unlike the snake_case ids before it, so a
      // missing view here is reported under that spelling.
      id = R.id.tvNumberLocationTitle;
      TextView tvNumberLocationTitle = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (tvNumberLocationTitle == null) {
        break missingId;
      }

      // Casting the root comes last, so a root of the wrong class fails with ClassCastException
      // only after every child was found.
      return new ActivityNumberLocationForMessageBinding((RelativeLayout) rootView, emptyView,
          flNumberLocationFragmentContainer, flProgressContainer, ivIcon, ivNumberLocationBack,
          llNumberLocationResultContainer, llNumberLocationToolbar, noMessagesDescription,
          rlNumberLocationLookupMore, tvNumberLocationCountry, tvNumberLocationOperator,
          tvNumberLocationResultNumber, tvNumberLocationState, tvNumberLocationTitle);
    }
    // Only reached through a break; for instance, a layout without fl_progress_container leaves id
    // at R.id.fl_progress_container, and this line resolves it to the full resource name used in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
