/*
 * Gives typed access to the fragment_contact_list layout, whose LinearLayout root holds a toolbar,
 * search controls, a RecyclerView and bottom ad containers. inflate builds the tree and passes the
 * root to bind. bind finds the twelve required children in a fixed order. The child at
 * bottom_banner_pro_place_view is wrapped in its own ViewEditBannerPlaceholderBinding, and that
 * binding is stored instead of the raw view. If any child is missing, no binding is built and the
 * error names the first one not found.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;

public final class FragmentContactListBinding implements ViewBinding {
  /**
   * bind casts its argument to this type, so the layout root must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout adsBottomCardContainer;

  /**
   * Holds the nested binding for the placeholder view, not the view itself; reach the
   * placeholder's own children through this object.
   */
  @NonNull
  public final ViewEditBannerPlaceholderBinding bottomBannerProPlaceView;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivDone;

  @NonNull
  public final AppCompatImageView ivSearchContact;

  @NonNull
  public final ImageView ivSearchConversation;

  @NonNull
  public final FrameLayout rlSearchContainer;

  @NonNull
  public final RecyclerView rvContactContainer;

  @NonNull
  public final LinearLayout top;

  @NonNull
  public final TextView tvConversation;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final LinearLayout viewAdBottomRootContainer;

  private FragmentContactListBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout adsBottomCardContainer,
      @NonNull ViewEditBannerPlaceholderBinding bottomBannerProPlaceView,
      @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivDone,
      @NonNull AppCompatImageView ivSearchContact, @NonNull ImageView ivSearchConversation,
      @NonNull FrameLayout rlSearchContainer, @NonNull RecyclerView rvContactContainer,
      @NonNull LinearLayout top, @NonNull TextView tvConversation, @NonNull TextView tvTitle,
      @NonNull LinearLayout viewAdBottomRootContainer) {
    this.rootView = rootView;
    this.adsBottomCardContainer = adsBottomCardContainer;
    this.bottomBannerProPlaceView = bottomBannerProPlaceView;
    this.ivBack = ivBack;
    this.ivDone = ivDone;
    this.ivSearchContact = ivSearchContact;
    this.ivSearchConversation = ivSearchConversation;
    this.rlSearchContainer = rlSearchContainer;
    this.rvContactContainer = rvContactContainer;
    this.top = top;
    this.tvConversation = tvConversation;
    this.tvTitle = tvTitle;
    this.viewAdBottomRootContainer = viewAdBottomRootContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so parent only shapes the layout params; attaching
    // happens through addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_contact_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactListBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so breaking out on a null result leaves id
    // pointing at the missing view and the code after the block reports it.
    missingId: {
      id = R.id.ads_bottom_card_container;
      FrameLayout adsBottomCardContainer = ViewBindings.findChildViewById(rootView, id);
      if (adsBottomCardContainer == null) {
        break missingId;
      }

      id = R.id.bottom_banner_pro_place_view;
      // Held as a plain View because only the binding built from it on the next step is kept in a
      // field.
      View bottomBannerProPlaceView = ViewBindings.findChildViewById(rootView, id);
      if (bottomBannerProPlaceView == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so anything it throws surfaces before
      // iv_back and the later ids are checked.
      ViewEditBannerPlaceholderBinding binding_bottomBannerProPlaceView = ViewEditBannerPlaceholderBinding.bind(bottomBannerProPlaceView);

      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_done;
      AppCompatImageView ivDone = ViewBindings.findChildViewById(rootView, id);
      if (ivDone == null) {
        break missingId;
      }

      id = R.id.iv_search_contact;
      AppCompatImageView ivSearchContact = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchContact == null) {
        break missingId;
      }

      // The ids here mix snake_case and camelCase names, and each must match the layout's id
      // exactly as it is written.
      id = R.id.ivSearchConversation;
      ImageView ivSearchConversation = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchConversation == null) {
        break missingId;
      }

      id = R.id.rlSearchContainer;
      FrameLayout rlSearchContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlSearchContainer == null) {
        break missingId;
      }

      id = R.id.rv_contact_container;
      RecyclerView rvContactContainer = ViewBindings.findChildViewById(rootView, id);
      if (rvContactContainer == null) {
        break missingId;
      }

      id = R.id.top;
      LinearLayout top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      id = R.id.tvConversation;
      TextView tvConversation = ViewBindings.findChildViewById(rootView, id);
      if (tvConversation == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_ad_bottom_root_container;
      LinearLayout viewAdBottomRootContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewAdBottomRootContainer == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeed; the arguments follow the constructor's
      // parameter order, with the nested binding in second place.
      return new FragmentContactListBinding((LinearLayout) rootView, adsBottomCardContainer,
          binding_bottomBannerProPlaceView, ivBack, ivDone, ivSearchContact, ivSearchConversation,
          rlSearchContainer, rvContactContainer, top, tvConversation, tvTitle,
          viewAdBottomRootContainer);
    }
    // For example, if iv_done is absent, id still holds it and the message ends with its resource
    // name in the package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
