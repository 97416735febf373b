/*
 * Binds the conversation list header layout: a header text view with its background, card and
 * container, a section_done image button, ad container views, and one child that is bound as its
 * own ViewEditBannerPlaceholderBinding. inflate inflates the layout and passes its root to bind,
 * which finds eight child IDs in order. The child under bottom_banner_pro_place_view is wrapped
 * through ViewEditBannerPlaceholderBinding.bind, so callers reach its contents through that nested
 * binding.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;

public final class ConversationListHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout adsBottomCardContainer;

  /**
   * Holds a binding rather than a View, because bind wraps the child found under
   * bottom_banner_pro_place_view in a ViewEditBannerPlaceholderBinding.
   */
  @NonNull
  public final ViewEditBannerPlaceholderBinding bottomBannerProPlaceView;

  @NonNull
  public final TextView header;

  @NonNull
  public final FrameLayout headerBackground;

  @NonNull
  public final FrameLayout headerCard;

  @NonNull
  public final LinearLayout headerContainer;

  @NonNull
  public final ImageButton sectionDone;

  @NonNull
  public final LinearLayout viewAdBottomRootContainer;

  private ConversationListHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout adsBottomCardContainer,
      @NonNull ViewEditBannerPlaceholderBinding bottomBannerProPlaceView,
      @NonNull TextView header, @NonNull FrameLayout headerBackground,
      @NonNull FrameLayout headerCard, @NonNull LinearLayout headerContainer,
      @NonNull ImageButton sectionDone, @NonNull LinearLayout viewAdBottomRootContainer) {
    this.rootView = rootView;
    this.adsBottomCardContainer = adsBottomCardContainer;
    this.bottomBannerProPlaceView = bottomBannerProPlaceView;
    this.header = header;
    this.headerBackground = headerBackground;
    this.headerCard = headerCard;
    this.headerContainer = headerContainer;
    this.sectionDone = sectionDone;
    this.viewAdBottomRootContainer = viewAdBottomRootContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConversationListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConversationListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the header's own root. attaching happens only
    // through addView below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.conversation_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConversationListHeaderBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, reported when that view is missing.
    int id;
    missingId: {
      id = R.id.ads_bottom_card_container;
      FrameLayout adsBottomCardContainer = ViewBindings.findChildViewById(rootView, id);
      if (adsBottomCardContainer == null) {
        break missingId;
      }

      id = R.id.bottom_banner_pro_place_view;
      // The child is fetched as a plain View because only the nested binding's bind consumes it,
      // so this line puts no class requirement on it.
      View bottomBannerProPlaceView = ViewBindings.findChildViewById(rootView, id);
      if (bottomBannerProPlaceView == null) {
        break missingId;
      }
      // The nested bind runs before header and the later lookups, so any exception it throws
      // surfaces before those IDs are checked. Its result, not the raw view, is what the
      // constructor receives.
      ViewEditBannerPlaceholderBinding binding__bottomBannerProPlaceView = ViewEditBannerPlaceholderBinding.bind(bottomBannerProPlaceView);

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.header_background;
      FrameLayout headerBackground = ViewBindings.findChildViewById(rootView, id);
      if (headerBackground == null) {
        break missingId;
      }

      id = R.id.header_card;
      FrameLayout headerCard = ViewBindings.findChildViewById(rootView, id);
      if (headerCard == null) {
        break missingId;
      }

      id = R.id.header_container;
      LinearLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.section_done;
      ImageButton sectionDone = ViewBindings.findChildViewById(rootView, id);
      if (sectionDone == null) {
        break missingId;
      }

      id = R.id.view_ad_bottom_root_container;
      LinearLayout viewAdBottomRootContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewAdBottomRootContainer == null) {
        break missingId;
      }

      // This is reached only after all eight lookups succeed, and the root must be a
      // RelativeLayout for the cast. headerBackground and headerCard are both FrameLayouts, so
      // their argument order matters.
      return new ConversationListHeaderBinding((RelativeLayout) rootView, adsBottomCardContainer,
          binding__bottomBannerProPlaceView, header, headerBackground, headerCard, headerContainer,
          sectionDone, viewAdBottomRootContainer);
    }
    // For example, if header_card is missing, id was last set to R.id.header_card and that name is
    // reported. This happens even though the nested placeholder binding was already built, and
    // that binding is then discarded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
