/*
 * Binds the blacklist layout to typed fields: navigation and title views, contact and keyword
 * rows, two switches, count text views, a fragment container, and bottom ad containers that
 * include a nested placeholder binding. inflate creates the tree and passes its root to bind,
 * which looks up twenty-four children one after another and returns a binding only when every one
 * of them is present. The first absent id ends the search and is reported in a
 * NullPointerException, and a child whose view has another type fails its cast with
 * ClassCastException.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;

public final class ActivityBlacklistBinding implements ViewBinding {
    /**
     * Reachable only through getRoot; bind casts the view it receives to FrameLayout before
     * storing it here.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout adsBottomCardContainer;

    /**
     * Unlike the other fields, this holds a child binding rather than a view; it is built from the
     * view found under R.id.bottom_banner_pro_place_view, and that view's own children are reached
     * through it.
     */
    @NonNull
    public final ViewEditBannerPlaceholderBinding bottomBannerProPlaceView;

    /**
     * Holds only the reference to the fragment slot; this binding adds no fragment to it.
     */
    @NonNull
    public final FragmentContainerView fcvBlockContainer;

    @NonNull
    public final AppCompatImageView ivBlacklistBack;

    @NonNull
    public final AppCompatImageView ivBlacklistContact;

    /**
     * This field and the contact and keyword images share AppCompatImageView with the back button,
     * so only their position in the constructor call keeps them apart.
     */
    @NonNull
    public final AppCompatImageView ivBlacklistIcon;

    @NonNull
    public final AppCompatImageView ivBlacklistKeyword;

    @NonNull
    public final LinearLayout llAcceptContainer;

    @NonNull
    public final RelativeLayout llAddContainer;

    @NonNull
    public final LinearLayout llMessageBlockContainer;

    @NonNull
    public final LinearLayout llToolbarContainer;

    @NonNull
    public final RelativeLayout rlBlockContainer;

    @NonNull
    public final RelativeLayout rlContactContainer;

    @NonNull
    public final RelativeLayout rlKeywordContainer;

    @NonNull
    public final RelativeLayout rlMiddleContainer;

    /**
     * Both switches are bound as SwitchCompat, and bind casts to that type, so a plain
     * android.widget.Switch under either id would throw ClassCastException.
     */
    @NonNull
    public final SwitchCompat scBlacklistAcceptContacts;

    @NonNull
    public final SwitchCompat scBlacklistNotificationSetting;

    @NonNull
    public final AppCompatTextView tvBlacklistTitle;

    /**
     * The count displays are bare text-view references; this class never sets their text.
     */
    @NonNull
    public final AppCompatTextView tvBlockConversationNumber;

    @NonNull
    public final AppCompatTextView tvBlockNumber;

    @NonNull
    public final AppCompatTextView tvBlockTitle;

    @NonNull
    public final AppCompatTextView tvContactNumber;

    @NonNull
    public final AppCompatTextView tvUnreadNumber;

    /**
     * bind checks this view last, so it is reported missing only after every other child has been
     * found.
     */
    @NonNull
    public final LinearLayout viewAdBottomRootContainer;

    /**
     * The argument order must match the call in bind, because several parameters share a type and
     * a swap would still compile but store views in the wrong fields.
     */
    private ActivityBlacklistBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout adsBottomCardContainer,
            @NonNull ViewEditBannerPlaceholderBinding bottomBannerProPlaceView,
            @NonNull FragmentContainerView fcvBlockContainer,
            @NonNull AppCompatImageView ivBlacklistBack,
            @NonNull AppCompatImageView ivBlacklistContact,
            @NonNull AppCompatImageView ivBlacklistIcon,
            @NonNull AppCompatImageView ivBlacklistKeyword,
            @NonNull LinearLayout llAcceptContainer,
            @NonNull RelativeLayout llAddContainer,
            @NonNull LinearLayout llMessageBlockContainer,
            @NonNull LinearLayout llToolbarContainer,
            @NonNull RelativeLayout rlBlockContainer,
            @NonNull RelativeLayout rlContactContainer,
            @NonNull RelativeLayout rlKeywordContainer,
            @NonNull RelativeLayout rlMiddleContainer,
            @NonNull SwitchCompat scBlacklistAcceptContacts,
            @NonNull SwitchCompat scBlacklistNotificationSetting,
            @NonNull AppCompatTextView tvBlacklistTitle,
            @NonNull AppCompatTextView tvBlockConversationNumber,
            @NonNull AppCompatTextView tvBlockNumber,
            @NonNull AppCompatTextView tvBlockTitle,
            @NonNull AppCompatTextView tvContactNumber,
            @NonNull AppCompatTextView tvUnreadNumber,
            @NonNull LinearLayout viewAdBottomRootContainer) {
        this.rootView = rootView;
        this.adsBottomCardContainer = adsBottomCardContainer;
        this.bottomBannerProPlaceView = bottomBannerProPlaceView;
        this.fcvBlockContainer = fcvBlockContainer;
        this.ivBlacklistBack = ivBlacklistBack;
        this.ivBlacklistContact = ivBlacklistContact;
        this.ivBlacklistIcon = ivBlacklistIcon;
        this.ivBlacklistKeyword = ivBlacklistKeyword;
        this.llAcceptContainer = llAcceptContainer;
        this.llAddContainer = llAddContainer;
        this.llMessageBlockContainer = llMessageBlockContainer;
        this.llToolbarContainer = llToolbarContainer;
        this.rlBlockContainer = rlBlockContainer;
        this.rlContactContainer = rlContactContainer;
        this.rlKeywordContainer = rlKeywordContainer;
        this.rlMiddleContainer = rlMiddleContainer;
        this.scBlacklistAcceptContacts = scBlacklistAcceptContacts;
        this.scBlacklistNotificationSetting = scBlacklistNotificationSetting;
        this.tvBlacklistTitle = tvBlacklistTitle;
        this.tvBlockConversationNumber = tvBlockConversationNumber;
        this.tvBlockNumber = tvBlockNumber;
        this.tvBlockTitle = tvBlockTitle;
        this.tvContactNumber = tvContactNumber;
        this.tvUnreadNumber = tvUnreadNumber;
        this.viewAdBottomRootContainer = viewAdBottomRootContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityBlacklistBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent to resolve layout parameters against.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBlacklistBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The explicit addView below handles attachToParent rather than the inflater; with
        // attachToParent true a non-null parent is required, or addView throws.
        View root = inflater.inflate(R.layout.activity_blacklist, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityBlacklistBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing id is reported below.
        int id;
        // id is updated before every lookup, so whichever break leaves this block leaves id set to
        // the missing view; for example, if tv_block_number is absent, the first nineteen lookups
        // succeed and id equals R.id.tv_block_number when control reaches the error path.
        missingId: {
            id = R.id.ads_bottom_card_container;
            FrameLayout adsBottomCardContainer = (FrameLayout) ViewFinder.findView(rootView, id);
            if (adsBottomCardContainer == null) {
                break missingId;
            }

            id = R.id.bottom_banner_pro_place_view;
            // Looked up as a plain View because the field stores a binding rather than the view
            // itself; the null check comes before the child bind, so a missing placeholder is
            // reported under this id.
            View bottomBannerProPlaceView = ViewFinder.findView(rootView, id);
            if (bottomBannerProPlaceView == null) {
                break missingId;
            }
            // The placeholder view is wrapped in its own binding; any exception thrown inside that
            // bind propagates from there, not through this method's missingId path.
            ViewEditBannerPlaceholderBinding binding_bottomBannerProPlaceView = ViewEditBannerPlaceholderBinding.bind(bottomBannerProPlaceView);

            id = R.id.fcv_block_container;
            // Each cast assumes that the view declared under the id has the field's type; a
            // mismatched type throws ClassCastException before the null check, while a missing
            // view casts to null and reaches it.
            FragmentContainerView fcvBlockContainer = (FragmentContainerView) ViewFinder.findView(rootView, id);
            if (fcvBlockContainer == null) {
                break missingId;
            }

            id = R.id.iv_blacklist_back;
            AppCompatImageView ivBlacklistBack = (AppCompatImageView) ViewFinder.findView(rootView, id);
            if (ivBlacklistBack == null) {
                break missingId;
            }

            id = R.id.iv_blacklist_contact;
            AppCompatImageView ivBlacklistContact = (AppCompatImageView) ViewFinder.findView(rootView, id);
            if (ivBlacklistContact == null) {
                break missingId;
            }

            id = R.id.iv_blacklist_icon;
            AppCompatImageView ivBlacklistIcon = (AppCompatImageView) ViewFinder.findView(rootView, id);
            if (ivBlacklistIcon == null) {
                break missingId;
            }

            id = R.id.iv_blacklist_keyword;
            AppCompatImageView ivBlacklistKeyword = (AppCompatImageView) ViewFinder.findView(rootView, id);
            if (ivBlacklistKeyword == null) {
                break missingId;
            }

            id = R.id.ll_accept_container;
            LinearLayout llAcceptContainer = (LinearLayout) ViewFinder.findView(rootView, id);
            if (llAcceptContainer == null) {
                break missingId;
            }

            id = R.id.ll_add_container;
            RelativeLayout llAddContainer = (RelativeLayout) ViewFinder.findView(rootView, id);
            if (llAddContainer == null) {
                break missingId;
            }

            id = R.id.ll_message_block_container;
            LinearLayout llMessageBlockContainer = (LinearLayout) ViewFinder.findView(rootView, id);
            if (llMessageBlockContainer == null) {
                break missingId;
            }

            id = R.id.ll_toolbar_container;
            LinearLayout llToolbarContainer = (LinearLayout) ViewFinder.findView(rootView, id);
            if (llToolbarContainer == null) {
                break missingId;
            }

            id = R.id.rl_block_container;
            RelativeLayout rlBlockContainer = (RelativeLayout) ViewFinder.findView(rootView, id);
            if (rlBlockContainer == null) {
                break missingId;
            }

            id = R.id.rl_contact_container;
            RelativeLayout rlContactContainer = (RelativeLayout) ViewFinder.findView(rootView, id);
            if (rlContactContainer == null) {
                break missingId;
            }

            id = R.id.rl_keyword_container;
            RelativeLayout rlKeywordContainer = (RelativeLayout) ViewFinder.findView(rootView, id);
            if (rlKeywordContainer == null) {
                break missingId;
            }

            id = R.id.rl_middle_container;
            RelativeLayout rlMiddleContainer = (RelativeLayout) ViewFinder.findView(rootView, id);
            if (rlMiddleContainer == null) {
                break missingId;
            }

            id = R.id.sc_blacklist_accept_contacts;
            SwitchCompat scBlacklistAcceptContacts = (SwitchCompat) ViewFinder.findView(rootView, id);
            if (scBlacklistAcceptContacts == null) {
                break missingId;
            }

            id = R.id.sc_blacklist_notification_setting;
            SwitchCompat scBlacklistNotificationSetting = (SwitchCompat) ViewFinder.findView(rootView, id);
            if (scBlacklistNotificationSetting == null) {
                break missingId;
            }

            id = R.id.tv_blacklist_title;
            AppCompatTextView tvBlacklistTitle = (AppCompatTextView) ViewFinder.findView(rootView, id);
            if (tvBlacklistTitle == null) {
                break missingId;
            }

            id = R.id.tv_block_conversation_number;
            AppCompatTextView tvBlockConversationNumber = (AppCompatTextView) ViewFinder.findView(rootView, id);
            if (tvBlockConversationNumber == null) {
                break missingId;
            }

            id = R.id.tv_block_number;
            AppCompatTextView tvBlockNumber = (AppCompatTextView) ViewFinder.findView(rootView, id);
            if (tvBlockNumber == null) {
                break missingId;
            }

            id = R.id.tv_block_title;
            AppCompatTextView tvBlockTitle = (AppCompatTextView) ViewFinder.findView(rootView, id);
            if (tvBlockTitle == null) {
                break missingId;
            }

            id = R.id.tv_contact_number;
            AppCompatTextView tvContactNumber = (AppCompatTextView) ViewFinder.findView(rootView, id);
            if (tvContactNumber == null) {
                break missingId;
            }

            id = R.id.tv_unread_number;
            AppCompatTextView tvUnreadNumber = (AppCompatTextView) ViewFinder.findView(rootView, id);
            if (tvUnreadNumber == null) {
                break missingId;
            }

            id = R.id.view_ad_bottom_root_container;
            // The last lookup; passing it means all twenty-four children exist.
            LinearLayout viewAdBottomRootContainer = (LinearLayout) ViewFinder.findView(rootView, id);
            if (viewAdBottomRootContainer == null) {
                break missingId;
            }

            // The root is cast to FrameLayout only here, after all children were found, so a root
            // of another type fails at this point and not at the start.
            return new ActivityBlacklistBinding((FrameLayout) rootView, adsBottomCardContainer,
                    binding_bottomBannerProPlaceView, fcvBlockContainer, ivBlacklistBack,
                    ivBlacklistContact, ivBlacklistIcon, ivBlacklistKeyword, llAcceptContainer,
                    llAddContainer, llMessageBlockContainer, llToolbarContainer,
                    rlBlockContainer, rlContactContainer, rlKeywordContainer, rlMiddleContainer,
                    scBlacklistAcceptContacts, scBlacklistNotificationSetting, tvBlacklistTitle,
                    tvBlockConversationNumber, tvBlockNumber, tvBlockTitle, tvContactNumber,
                    tvUnreadNumber, viewAdBottomRootContainer);
        }
        // Reached only through a break; getResourceName resolves the stored id to its resource
        // name, which is appended to the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
