/*
 * Implements thirteen listener and callback interfaces in one class; each instance serves
 * whichever interface it is registered under by forwarding to the target object it holds. Most
 * methods ignore kind and cast target to the single type they expect. onRetry and onCreateMenu
 * also branch on kind, and onNativeAdLoaded renders a loaded native ad into the debug activity.
 * Pairing is the caller's job: an instance whose target type doesn't match the invoked method
 * fails with a ClassCastException only when the callback fires.
 */
package ads.debug;

import app.ads.MaxInterstitialAdProvider;
import app.ads.MaxRewardedAdProvider;
import app.dialogs.ExitAppDialogFragment;
import app.dialogs.RateAppDialogFragment;
import app.service.ServiceStarter;
import ads2.AdRetryHelper;
import chat.ui.ChatFragment;
import app.record.adapter.HistoryAdapter;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import ui.history.HistoryPopup;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.widget.NestedScrollView;

import com.velvotra.director.AdsDebugActivity;
import com.applovin.impl.tl_2;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.smaato.sdk.core.network.ConnectionStatusWatcher;
import com.smaato.sdk.core.network.NetworkStateMonitor;
import com.welvelix.message.R;
import com.zhpan.bannerview.BannerViewPager;

import java.util.Objects;
import java.util.concurrent.Callable;

import xyz.fenvaria.messenger.activity.MessengerActivity;
import xyz.fenvaria.messenger.activity.SetSecurityActivity;
import xyz.fenvaria.messenger.fragment.PrivateContactListFragment;
import xyz.fenvaria.messenger.fragment.conversation.ConversationRecyclerViewManager;
import xyz.fenvaria.messenger.fragment.settings.GlobalSettingFragment;
import xyz.fenvaria.messenger.shared.activity.QuickMessagePopupActivity;
import xyz.fenvaria.messenger.shared.service.QuickToolbarManager;
import xyz.fenvaria.messenger.shared.util.KeyBoardUtils;

/**
 * Shared callback for many listeners; {@code kind} picks the target action where one method serves several uses.
 */
public final class DispatchingCallback
        implements NativeAd.OnNativeAdLoadedListener, AdRetryHelper.RetryCallback,
        java.util.function.Function, Continuation, ConnectionStatusWatcher.Callback, HistoryAdapter.OnViewItemClickListener,
        NestedScrollView.OnScrollChangeListener, ExitAppDialogFragment.ExitListener, ActivityResultCallback,
        SwipeMenuCreator, RateAppDialogFragment.RateListener,
        BannerViewPager.c, ServiceStarter.StartCallback {
    /**
     * Read only by onRetry and onCreateMenu; every other method ignores it, so the kind 0 passed
     * for native ad loading has no effect on rendering.
     */
    public final int kind;

    /**
     * Receiver of the forwarded call; its required type depends on the method invoked, from a
     * ChatFragment for item clicks to a Callable for then().
     */
    public final Object target;

    public DispatchingCallback(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onViewItemClick(final android.view.View view, final int position) {
        final ChatFragment chatFragment = (ChatFragment) this.target;
        final int initial_STATE = ChatFragment.INITIAL_STATE;
        // The popup is anchored on the clicked view and receives the position along with the
        // fragment's history list and adapter.
        HistoryPopup.showHistoryPopup(chatFragment.getContext(), view, position, chatFragment.historyList, chatFragment.historyAdapter);
    }

    @Override
    public void onScrollChange(final NestedScrollView nestedScrollView, final int scrollX, final int scrollY, final int oldScrollX, final int oldScrollY) {
        final RateAppDialogFragment rateAppDialogFragment = (RateAppDialogFragment) this.target;
        final int default_INDEX = RateAppDialogFragment.DEFAULT_INDEX;
        Objects.requireNonNull(rateAppDialogFragment);
        // Hide the keyboard once the content is scrolled back to the top
        if (!nestedScrollView.canScrollVertically(-1) && scrollY == 0) {
            // Both conditions must hold: canScrollVertically(-1) is false once nothing is left
            // above, and scrollY == 0 confirms the top; only then is the keyboard for the etOthers
            // field hidden.
            KeyBoardUtils.hideKeyboard(rateAppDialogFragment.binding.etOthers);
        }
    }

    @Override
    public void onRetry() {
        // Kind 1 retries the MAX interstitial load. Any other value retries the MAX rewarded load,
        // always passing false.
        switch (this.kind) {
            case 1:
                ((MaxInterstitialAdProvider) this.target).doLoadAd();
                break;
            default:
                ((MaxRewardedAdProvider) this.target).doLoadAd(false);
                break;
        }
    }

    @Override
    public void onNativeAdLoaded(final NativeAd mNativeAd) {
        final AdsDebugActivity adsDebugActivity = (AdsDebugActivity) this.target;
        Objects.requireNonNull(adsDebugActivity);
        AdsDebugActivity.LOG.logDebugMessage("==> onAdLoaded");
        // On the first load nativeAd is still null and nothing is destroyed; afterwards the old ad
        // is destroyed before its reference is overwritten, so only the latest ad is held.
        if (adsDebugActivity.nativeAd != null) {
            adsDebugActivity.nativeAd.destroy();
        }
        adsDebugActivity.nativeAd = mNativeAd;
        final ViewGroup viewGroup = (ViewGroup) adsDebugActivity.findViewById(R.id.native_ad_container);
        // Clearing first keeps repeated loads from stacking several ad views in the container.
        viewGroup.removeAllViews();
        final NativeAdView nativeAdView = (NativeAdView) adsDebugActivity.getLayoutInflater().inflate(R.layout.admob_native_ad_unified, viewGroup, false);
        nativeAdView.setMediaView((MediaView) nativeAdView.findViewById(R.id.ad_media));
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_app_icon));
        nativeAdView.setPriceView(nativeAdView.findViewById(R.id.ad_price));
        nativeAdView.setStarRatingView(nativeAdView.findViewById(R.id.ad_stars));
        nativeAdView.setStoreView(nativeAdView.findViewById(R.id.ad_store));
        nativeAdView.setAdvertiserView(nativeAdView.findViewById(R.id.ad_advertiser));
        ((TextView) nativeAdView.getHeadlineView()).setText(mNativeAd.getHeadline());
        nativeAdView.getMediaView().setMediaContent(mNativeAd.getMediaContent());
        // Missing optional assets are hidden with INVISIBLE (4), so their space stays reserved;
        // only the icon uses GONE (8) below, collapsing its slot. For example, an ad with no price
        // but a store name leaves an empty gap where the price would be.
        if (mNativeAd.getBody() == null) {
            nativeAdView.getBodyView().setVisibility(4);
        }
        else {
            nativeAdView.getBodyView().setVisibility(0);
            ((TextView) nativeAdView.getBodyView()).setText(mNativeAd.getBody());
        }
        if (mNativeAd.getCallToAction() == null) {
            nativeAdView.getCallToActionView().setVisibility(4);
        }
        else {
            nativeAdView.getCallToActionView().setVisibility(0);
            ((Button) nativeAdView.getCallToActionView()).setText(mNativeAd.getCallToAction());
        }
        if (mNativeAd.getIcon() == null) {
            nativeAdView.getIconView().setVisibility(8);
        }
        else {
            ((ImageView) nativeAdView.getIconView()).setImageDrawable(mNativeAd.getIcon().getDrawable());
            nativeAdView.getIconView().setVisibility(0);
        }
        if (mNativeAd.getPrice() == null) {
            nativeAdView.getPriceView().setVisibility(4);
        }
        else {
            nativeAdView.getPriceView().setVisibility(0);
            ((TextView) nativeAdView.getPriceView()).setText(mNativeAd.getPrice());
        }
        if (mNativeAd.getStore() == null) {
            nativeAdView.getStoreView().setVisibility(4);
        }
        else {
            nativeAdView.getStoreView().setVisibility(0);
            ((TextView) nativeAdView.getStoreView()).setText(mNativeAd.getStore());
        }
        if (mNativeAd.getStarRating() == null) {
            nativeAdView.getStarRatingView().setVisibility(4);
        }
        else {
            ((RatingBar) nativeAdView.getStarRatingView()).setRating(mNativeAd.getStarRating().floatValue());
            nativeAdView.getStarRatingView().setVisibility(0);
        }
        if (mNativeAd.getAdvertiser() == null) {
            nativeAdView.getAdvertiserView().setVisibility(4);
        }
        else {
            ((TextView) nativeAdView.getAdvertiserView()).setText(mNativeAd.getAdvertiser());
            nativeAdView.getAdvertiserView().setVisibility(0);
        }
        // The ad is bound only after every asset view is registered and filled.
        nativeAdView.setNativeAd(mNativeAd);
        if (mNativeAd.getMediaContent() != null) {
            mNativeAd.getMediaContent().getVideoController();
        }
        // Video lifecycle callbacks are attached only when media content exists and contains
        // video; image-only ads get none.
        if (mNativeAd.getMediaContent() != null && mNativeAd.getMediaContent().hasVideoContent()) {
            mNativeAd.getMediaContent().getVideoController().setVideoLifecycleCallbacks(new NativeVideoLifecycleCallbacks(adsDebugActivity));
        }
        viewGroup.addView(nativeAdView);
        // The container is made visible after the view is added, since the item listener's clear
        // branch may have set it to GONE.
        viewGroup.setVisibility(0);
    }

    @Override
    public void onRatingFinished() {
        GlobalSettingFragment.onRatingFinished((GlobalSettingFragment) this.target);
    }

    @Override
    public Object apply(final Object o) {
        // Forwards the target and the argument, cast to tl_2, to the static L method and returns
        // its result unchanged.
        return com.applovin.impl.sdk.ad.b.L((com.applovin.impl.sdk.ad.b) this.target, (tl_2) o);
    }

    @Override
    public void onExitConfirmed() {
        MessengerActivity.onExitConfirmed((MessengerActivity) this.target);
    }

    @Override
    public void onActivityResult(final Object o) {
        // The untyped result is cast to ActivityResult before being handed to the security screen.
        SetSecurityActivity.handleSecurityResult((SetSecurityActivity) this.target, (ActivityResult) o);
    }

    @Override
    public void onCreateMenu(final SwipeMenu leftMenu, final SwipeMenu rightMenu, final int position) {
        // Kind 11 builds the private contact list's swipe menu; every other kind, including 0,
        // builds the conversation list's menu.
        switch (this.kind) {
            default:
                ConversationRecyclerViewManager.createSwipeMenu((ConversationRecyclerViewManager) this.target, leftMenu, rightMenu, position);
                break;
            case 11:
                PrivateContactListFragment.createSwipeMenu((PrivateContactListFragment) this.target, leftMenu, rightMenu, position);
                break;
        }
    }

    @Override
    public void onPositionSelected(final int position) {
        QuickMessagePopupActivity.onPositionSelected((QuickMessagePopupActivity) this.target, position);
    }

    @Override
    public void onResult(final boolean success) {
        // The start outcome is passed through unchanged, with the toolbar manager as receiver.
        QuickToolbarManager.onStartResult((QuickToolbarManager) this.target, success);
    }

    @Override
    public void onConnectionStateChanged() {
        NetworkStateMonitor.c((NetworkStateMonitor) this.target);
    }

    @Override
    public Object then(final Task task) throws Exception {
        // Here target must be a Callable; it runs once the previous task has finished.
        return ((Callable) this.target).call();
    }
}
