/*
 * Turns callbacks from many UI, ad, analytics, storage and task interfaces into calls on the
 * single target object, mostly static handlers that take the target as their first argument. Each
 * instance is built for one interface, and target must have the type that method casts to, or the
 * call fails with ClassCastException. Three methods read type to choose between two handlers.
 * onChatItemClick holds the only real logic: by the clicked view's id it opens a retry dialog, a
 * copy and share popup placed beside the message, the upgrade page, a rewarded ad or the sample
 * picker.
 */
package app.ads;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.activity.result.ActivityResult;
import androidx.preference.Preference;

import com.velvotra.core.AdConfig;
import com.velvotra.core.AdsManager;
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl;
import com.applovin.impl.tl_2;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.AnalyticsDeferredProxy;
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger;
import com.smaato.sdk.banner.csm.SMABannerNetworkEvent;
import com.smaato.sdk.banner.model.csm.BannerCsmAdLoader;
import com.smaato.sdk.core.util.fi.Predicate;
import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.buildlight.VastResult;
import com.smaato.sdk.video.vast.model.Tracking;
import com.smaato.sdk.video.vast.tracking.VastEventTracker;
import com.welvelix.chatai.sample.ui.SampleActivity;
import com.welvelix.chatai.ui.activity.ChatAndMessageActivity;
import com.welvelix.common.ui.view.TitleBar;
import com.welvelix.license.ui.activity.DemoLicenseUpgradeActivity;
import com.welvelix.message.R;
import com.twitter.sdk.android.tweetcomposer.internal.util.ObservableScrollView;

import quota.QuotaPrefs;

import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;

import xyz.fenvaria.messenger.activity.BlockActivity;
import xyz.fenvaria.messenger.dialog.InputNumberDialog;
import xyz.fenvaria.messenger.dialog.PrivateSelectDialog;
import xyz.fenvaria.messenger.feature.contact.ContactActivity;
import xyz.fenvaria.messenger.fragment.BlockKeywordFragment;
import xyz.fenvaria.messenger.fragment.PrivateContactListFragment;
import xyz.fenvaria.messenger.fragment.settings.MyAccountFragment;
import xyz.fenvaria.messenger.model.PattenModel;
import xyz.fenvaria.messenger.view.AttachLocationView;

import adrevenue.AdRevenueData;
import app.core.ThinkLog;
import app.chat.ui.MessageAdapter;
import app.chat.ui.RecommendAdapter;
import app.recommend.RecommendItem;
import androidx.fragment.app.Fragment;
import app.presenter2.PresenterActivity;
import chat.ResendMessageListener;
import chat.NoNetworkDialogFragment;
import eventstore.StoreTask;
import fa.l_2;
import mediation.RewardedAdAdapter;
import com.welvelix.license.ui.presenter.LicenseUpgradePresenter;
import analytics.Analytics;
import reward.RewardVideoLoader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import util.IntentUtils;
import ui.history.CopyMessageListener;
import ui.history.NoOpTouchListener;

// Shared callback object; type selects the handler where one interface serves several targets.
public final class EventRouter implements AdConfig.AdConfigListener, l_2.b, OnUserEarnedRewardListener, SynchronizationGuard.CriticalSection, AnalyticsEventLogger, Continuation, Predicate, NonNullConsumer, MessageAdapter.MessageClickListener, RecommendAdapter.RecommendClickListener, TitleBar.OnButtonClickListener, ObservableScrollView.a_2, InputNumberDialog.OnAddPrivateNumberListener, androidx.activity.result.ActivityResultCallback, PrivateSelectDialog.OnPatternChangedListener, Preference.OnPreferenceClickListener, GoogleMap.SnapshotReadyCallback {

    /**
     * Only addOnAddPrivate, test and apply read it: 14 picks BlockActivity, 7 picks the banner
     * loader, 1 picks the ad class b, and any other value takes the default branch.
     */
    public final int type;
    /**
     * Cast on every call to whatever the invoked interface method expects; a mismatch fails with
     * ClassCastException at that call, not at construction.
     */
    public final Object target;

    public EventRouter(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    /**
     * The picked-contact result goes to ContactActivity's static handler together with the
     * activity it belongs to.
     */
    @Override
    public void onActivityResult(Object obj) {
        ContactActivity.onContactPickResult((ContactActivity) this.target, (ActivityResult) obj);
    }

    @Override
    public void addOnAddPrivate(String str) {
        switch (this.type) {
            case 14:
                BlockActivity.onAddBlockedNumber((BlockActivity) this.target, str);
                return;
            // Any type other than 14 adds a keyword, so target must then be a
            // BlockKeywordFragment.
            default:
                BlockKeywordFragment.onAddBlockedKeyword((BlockKeywordFragment) this.target, str);
                return;
        }
    }

    /**
     * Forwards the AdRevenueData held in target to the given listener; the data object is shared,
     * not copied, across listeners.
     */
    @Override
    public void dispatch(AdsManager.AdsEventListener listener) {
        listener.onAdRevenue((AdRevenueData) this.target);
    }

    /**
     * The return value comes from MyAccountFragment, so whether the click counts as handled is
     * decided there.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        return MyAccountFragment.onPreferenceClicked((MyAccountFragment) this.target, preference);
    }

    /**
     * Runs the StoreTask inside the guard's critical section and returns its result unchanged.
     */
    @Override
    public Object execute() {
        return ((StoreTask) this.target).perform();
    }

    /**
     * The logger is fetched from the proxy on every call, so each event goes to whatever logger
     * the proxy returns at that moment.
     */
    @Override
    public void logEvent(String str, Bundle bundle) {
        ((AnalyticsDeferredProxy) this.target).getAnalyticsEventLogger().logEvent(str, bundle);
    }

    @Override
    public boolean test(Object obj) {
        // Type 7 checks a banner network event against the string held in target; any other type
        // checks a VAST tracking entry with target as the VastEventTracker.
        switch (this.type) {
            case 7:
                return BannerCsmAdLoader.b((String) this.target, (SMABannerNetworkEvent) obj);
            default:
                return VastEventTracker.c((VastEventTracker) this.target, (Tracking) obj);
        }
    }

    @Override
    public void onPatternClick(PattenModel pattenModel) {
        PrivateContactListFragment.onPatternClicked((PrivateContactListFragment) this.target, pattenModel);
    }

    @Override
    public void onSnapshotReady(Bitmap bitmap) {
        AttachLocationView.onSnapshotTaken((AttachLocationView) this.target, bitmap);
    }

    /**
     * With no callback set, the reward event is dropped rather than kept for later.
     */
    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        MediationRewardedAdCallback mediationRewardedAdCallback = ((RewardedAdAdapter) this.target).rewardedAdCallback;
        if (mediationRewardedAdCallback != null) {
            mediationRewardedAdCallback.onUserEarnedReward(rewardItem);
        }
    }

    /**
     * add on a BlockingQueue throws IllegalStateException when a bounded queue is full, instead of
     * waiting.
     */
    @Override
    public void accept(Object obj) {
        ((BlockingQueue) this.target).add((VastResult) obj);
    }

    /**
     * The previous task is not inspected, so the Callable runs whether that task succeeded or
     * failed, and its exception propagates to the resulting task.
     */
    @Override
    public Object then(Task task) throws Exception {
        // target must be a Callable; it runs once the previous task has finished.
        return ((Callable) this.target).call();
    }

    /**
     * Any title button (the "restore purchased" one) restores the licence; the view and index are
     * not consulted.
     */
    @Override
    public void onClick(View view, TitleBar.TitleButtonInfo titleButtonInfo, int index) {
        PresenterActivity activity = (DemoLicenseUpgradeActivity) this.target;
        ThinkLog thinkLog = DemoLicenseUpgradeActivity.logger;
        ((LicenseUpgradePresenter) activity.getPresenter()).restoreLicense(true);
    }

    /**
     * Type 1 treats target as the ad class b, and any other type as an AppLovinNativeAdImpl; both
     * receive the incoming tl_2 value and supply the result.
     */
    @Override
    public Object apply(Object obj) {
        switch (this.type) {
            case 1:
                return com.applovin.impl.sdk.ad.b.G((com.applovin.impl.sdk.ad.b) this.target, (tl_2) obj);
            default:
                return AppLovinNativeAdImpl.c((AppLovinNativeAdImpl) this.target, (tl_2) obj);
        }
    }

    /** A recommendation tapped on the chat tab opens the chat with its text in the input. */
    @Override
    public void onRecommendClick(RecommendItem item) {
        ChatAndMessageActivity.startWithSample(((Fragment) this.target).getActivity(), item.description, "chat_fragment", null);
    }

    /**
     * Branches on the clicked view's id; message and position are used only by the retry and popup
     * branches, and an id that matches no branch does nothing.
     */
    public void onChatItemClick(final View view, final int position, final String message) {
        ChatAndMessageActivity chatAndMessageActivity = (ChatAndMessageActivity) this.target;
        ThinkLog thinkLog = ChatAndMessageActivity.logger;
        Objects.requireNonNull(chatAndMessageActivity);
        int id = view.getId();
        // The attention icon opens the no-network dialog, whose retry listener is given the
        // activity, the message and its position.
        if (id == R.id.iv_attention) {
            NoNetworkDialogFragment dialog = new NoNetworkDialogFragment();
            dialog.retryListener = new ResendMessageListener(chatAndMessageActivity, message, position);
            dialog.showSafely(chatAndMessageActivity, "HomeUserNotNetworkDialogFragment");
            return;
        }
        if (id == R.id.tv_user_msg || id == R.id.tv_robot_msg) {
            // The popup is inflated without a parent, so the measure call below is what gives it a
            // size for the placement math before it is shown.
            final View popupView = LayoutInflater.from(chatAndMessageActivity).inflate(R.layout.view_popupwindow_message, null, false);
            final LinearLayout copyLayout = (LinearLayout) popupView.findViewById(R.id.ll_copy);
            final LinearLayout shareLayout = (LinearLayout) popupView.findViewById(R.id.ll_share);
            PopupWindow popupWindow = new PopupWindow(popupView, -2, -2, true);
            popupWindow.setTouchable(true);
            popupWindow.setTouchInterceptor(NoOpTouchListener.NO_OP);
            int[] popupLocation = new int[2];
            int[] anchorLocation = new int[2];
            view.getLocationOnScreen(anchorLocation);
            int height = view.getHeight();
            int screenHeight = view.getContext().getResources().getDisplayMetrics().heightPixels;
            int screenWidth = view.getContext().getResources().getDisplayMetrics().widthPixels;
            popupView.measure(0, 0);
            int measuredHeight = popupView.getMeasuredHeight();
            int measuredWidth = popupView.getMeasuredWidth();
            // Not enough room below the message: show the popup above it
            boolean showAbove = screenHeight - anchorLocation[1] - height < measuredHeight;
            // Only user messages move the popup toward the right edge, 20 px in; for robot
            // messages x stays 0. Example: a 1080 px wide screen and a 300 px wide popup give x =
            // 1080 - 300 - 20 = 760.
            if (view.getId() == R.id.tv_user_msg) {
                popupLocation[0] = (screenWidth - measuredWidth) - 20;
            }
            // Example on a 1920 px screen, anchor top at 1500, height 200, popup height 180: 1920
            // - 1500 - 200 = 220 is not below 180, so y = 1500 + 200 - 20 = 1680, then 1660 after
            // the next line; if it were above, y = 1500 - 180 + 80 = 1400, then 1380.
            popupLocation[1] = showAbove ? (anchorLocation[1] - measuredHeight) + 80 : (anchorLocation[1] + height) - 20;
            popupLocation[1] = popupLocation[1] - 20;
            view.getLocationOnScreen(new int[2]);
            popupWindow.showAtLocation(view, 8388659, popupLocation[0], popupLocation[1]);
            copyLayout.setOnClickListener(new CopyMessageListener(message, chatAndMessageActivity, popupWindow));
            shareLayout.setOnClickListener(new CopyMessageListener(message, chatAndMessageActivity, popupWindow));
            return;
        }
        if (id == R.id.rv_tv_btn_upgrade) {
            Analytics analytics = Analytics.getInstance();
            HashMap hashMap = new HashMap();
            // The event records whether any free sends remain, meaning the free count is above
            // zero, at the moment of the tap.
            hashMap.put("send_for_free", QuotaPrefs.getFreeCount(chatAndMessageActivity) > 0);
            analytics.sendEvent("CLK_CardUpgrade", hashMap);
            chatAndMessageActivity.openUpgradePage();
            return;
        }
        if (id == R.id.rv_tv_btn_reward) {
            Analytics rewardAnalytics = Analytics.getInstance();
            HashMap hashMap2 = new HashMap();
            hashMap2.put("count", 1);
            rewardAnalytics.sendEvent("CLK_CardWatchADS", hashMap2);
            Objects.requireNonNull(chatAndMessageActivity.rewardLoader);
            // Readiness is checked here and again inside. A miss at either check falls back to
            // loadAndShow, which waits for the ad.
            if (AdsManager.getInstance().isRewardedReady()) {
                RewardVideoLoader rewardVideoLoader = chatAndMessageActivity.rewardLoader;
                Objects.requireNonNull(rewardVideoLoader);
                if (AdsManager.getInstance().isRewardedReady()) {
                    // The ad is shown on the loader's own activity and placement, with an inner
                    // RewardAdCallback bound to that loader.
                    AdsManager.getInstance().showRewardedAd(rewardVideoLoader.activity, rewardVideoLoader.placementId, rewardVideoLoader.new RewardAdCallback());
                    return;
                } else {
                    rewardVideoLoader.loadAndShow();
                    return;
                }
            }
            chatAndMessageActivity.rewardLoader.loadAndShow();
            return;
        }
        if (id == R.id.rv_tv_btn_sample) {
            // While input is disabled, the sample picker stays closed and a toast is shown
            // instead.
            if (chatAndMessageActivity.inputEnabled) {
                Intent intent = new Intent(chatAndMessageActivity, (Class<?>) SampleActivity.class);
                // Request code 256 identifies this launch when its result comes back to the
                // activity.
                chatAndMessageActivity.startActivityForResult(intent, 256);
                return;
            }
            IntentUtils.showToast(chatAndMessageActivity, chatAndMessageActivity.getResources().getString(R.string.robot_replay));
        }
    }
}
