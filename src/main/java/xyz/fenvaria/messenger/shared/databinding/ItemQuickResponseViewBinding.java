/*
 * Binds the item_quick_response_view layout: a RelativeLayout root with a check icon, its
 * container, a content text, a drag image and a divider line. inflate always inflates without
 * attaching, adds the root to the parent only on request, and hands it to bind. bind resolves the
 * five children in order and throws on the first one absent. A binding exists only when every
 * child was found, so its public fields are never null.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;

public final class ItemQuickResponseViewBinding {
  /**
   * Layout root, returned by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivQuickResponseItemCb;

  @NonNull
  public final RelativeLayout rlQuickResponseCheckContainer;

  @NonNull
  public final TextView tvQuickResponseItemContent;

  @NonNull
  public final ImageView tvQuickResponseItemDrag;

  @NonNull
  public final View vSelectConversationListItemSolidLine;

  private ItemQuickResponseViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivQuickResponseItemCb,
      @NonNull RelativeLayout rlQuickResponseCheckContainer,
      @NonNull TextView tvQuickResponseItemContent, @NonNull ImageView tvQuickResponseItemDrag,
      @NonNull View vSelectConversationListItemSolidLine) {
    this.rootView = rootView;
    this.ivQuickResponseItemCb = ivQuickResponseItemCb;
    this.rlQuickResponseCheckContainer = rlQuickResponseCheckContainer;
    this.tvQuickResponseItemContent = tvQuickResponseItemContent;
    this.tvQuickResponseItemDrag = tvQuickResponseItemDrag;
    this.vSelectConversationListItemSolidLine = vSelectConversationListItemSolidLine;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQuickResponseViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQuickResponseViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns this layout's root, which bind needs, while
    // still using the parent for layout params.
    View root = inflater.inflate(R.layout.item_quick_response_view, parent, false);
    // Attaching is manual, so a true flag needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQuickResponseViewBinding bind(@NonNull View rootView) {
    int id;
    // Each step records id before searching, so a break names the view that was missing. For
    // instance, a missing tvQuickResponseItemContent ends the block after two successful lookups
    // and skips the drag and line views.
    missingId: {
      id = R.id.ivQuickResponseItemCb;
      ImageView ivQuickResponseItemCb = (ImageView) ViewFinder.findView(rootView, id);
      if (ivQuickResponseItemCb == null) {
        break missingId;
      }

      id = R.id.rlQuickResponseCheckContainer;
      RelativeLayout rlQuickResponseCheckContainer =
          (RelativeLayout) ViewFinder.findView(rootView, id);
      if (rlQuickResponseCheckContainer == null) {
        break missingId;
      }

      id = R.id.tvQuickResponseItemContent;
      TextView tvQuickResponseItemContent = (TextView) ViewFinder.findView(rootView, id);
      if (tvQuickResponseItemContent == null) {
        break missingId;
      }

      id = R.id.tvQuickResponseItemDrag;
      // Cast to ImageView; a different view class at this ID throws ClassCastException rather than
      // the missing-view message.
      ImageView tvQuickResponseItemDrag = (ImageView) ViewFinder.findView(rootView, id);
      if (tvQuickResponseItemDrag == null) {
        break missingId;
      }

      id = R.id.v_select_conversation_list_item_solid_line;
      // An untyped View, so whatever sits at this ID is accepted.
      View vSelectConversationListItemSolidLine = ViewFinder.findView(rootView, id);
      if (vSelectConversationListItemSolidLine == null) {
        break missingId;
      }

      return new ItemQuickResponseViewBinding((RelativeLayout) rootView, ivQuickResponseItemCb,
          rlQuickResponseCheckContainer, tvQuickResponseItemContent, tvQuickResponseItemDrag,
          vSelectConversationListItemSolidLine);
    }
    // Reached only through a break; resolves the ID to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
