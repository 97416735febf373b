/*
 * Holds a target object and a fixed case number, and when run casts the target to the type that
 * case needs and performs one action on it. Cases 0 to 28 each expect one specific target type,
 * and every other number falls to the default branch, which treats the target as a
 * VerifyEmailActivity and advances its resend countdown by one tick. Both fields are final, so a
 * given instance always performs the same action each time it is run. A target whose type does not
 * match its case number throws ClassCastException inside run, not at construction.
 */
package app.dispatch;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.velvotra.core.AdsAppStateController;
import com.velvotra.core.AdsManager;
import com.velvotra.director.AdDirector;
import com.facebook.internal.FetchedAppSettingsManager;
import com.google.firebase.appcheck.internal.DefaultTokenRefresher;
import com.inmobi.media.K9;
import com.inmobi.media.ea_2;
import com.inmobi.media.y5_2;
import com.smaato.sdk.core.appbgdetection.AppBackgroundAwareHandler$a;
import com.smaato.sdk.core.mvvm.repository.SmaatoSdkRepository;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.util.ViewUtils;
import com.smaato.sdk.richmedia.widget.ResizeManager;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayer;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayerPresenter$b;
import com.smaato.sdk.video.vast.widget.VastVideoAdPlayerView;
import com.welvelix.common.permissionguide.activity.PermissionRequestAutoCloseActivity;
import com.welvelix.license.business.model.BillingError;
import com.vungle.ads.BannerAd;
import com.vungle.ads.BannerAd$adPlayCallback$1;
import com.vungle.ads.NativeAd;
import com.vungle.ads.NativeAd$adPlayCallback$1;
import com.vungle.ads.internal.BannerAdImpl;
import com.vungle.ads.internal.BannerAdImpl$adPlayCallback$1;
import com.vungle.ads.internal.omsdk.OMInjector;

import app.analytics.AsyncQueue;
import app.billing.BillingManager;
import app.billing.PriceLoadCallback;
import app.update.ImageLoadCallback;
import license.PlaySkuDetailInfo;
import analytics.Analytics;

import java.util.HashMap;
import java.util.Objects;

import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.activity.AccountTrialActivity;
import xyz.fenvaria.messenger.activity.InitialLoadActivity;
import xyz.fenvaria.messenger.activity.MessageForwardActivity;
import xyz.fenvaria.messenger.activity.VerifyEmailActivity;

// Runs one of several posted actions on its target, chosen by caseId.
public final class RunnableDispatcher implements Runnable {
    /**
     * Selects the branch in run; negative values and values above 28 all reach the default
     * countdown branch.
     */
    public final int caseId;
    /**
     * Cast only when run executes, so a wrong type is reported on the thread that runs this, not
     * where it was created.
     */
    public final Object target;

    /**
     * Arguments come target first, case number second, which is the reverse of the field order
     * above.
     */
    public RunnableDispatcher(Object target, int caseId) {
        this.caseId = caseId;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.caseId) {
            // Looks up the input method service through the target view's own context and asks it
            // to show the soft keyboard for that view, with flags 0 requesting no special show
            // mode.
            case 0:
                ((InputMethodManager) ((View) this.target).getContext().getSystemService("input_method")).showSoftInput((View) this.target, 0);
                return;
            case 1: {
                AdsManager adsManager = (AdsManager) this.target;
                // The resume message and restart only happen once the manager is initialized, but
                // app-open resumes whenever the app is in the foreground.
                if (AdsAppStateController.isAppInForeground()) {
                    if (adsManager.initialized) {
                        AdsManager.log.logInfo("Resume ads loading");
                        AdsManager.resumeLoadAds(adsManager);
                    }
                    adsManager.appOpenAd.resumeLoad();
                }
                return;
            }
            case 2: {
                // The background UMP request failed; the consent snapshot is reported all the same.
                AdDirector.ActivityAdsLoader loader = (AdDirector.ActivityAdsLoader) this.target;
                // A null loader skips the tracking call, so no consent snapshot is sent in that
                // case.
                if (loader != null) {
                    Analytics.getInstance().track("ump_disabled_status", AdDirector.getConsentInfo(loader.activity));
                }
                return;
            }
            case 3:
                com.applovin.impl.sdk.b.a((com.applovin.impl.sdk.b) this.target);
                return;
            case 4:
                com.applovin.impl.sdk.j_2.p((com.applovin.impl.sdk.j_2) this.target);
                return;
            case 5:
                FetchedAppSettingsManager.FetchedAppSettingsCallback settingsCallback = (FetchedAppSettingsManager.FetchedAppSettingsCallback) this.target;
                FetchedAppSettingsManager fetchedAppSettingsManager = FetchedAppSettingsManager.INSTANCE;
                // The callback learns only that an error happened; no cause or details are passed
                // to it.
                settingsCallback.onError();
                return;
            case 6:
                DefaultTokenRefresher.a((DefaultTokenRefresher) this.target);
                return;
            case 7:
                K9.a((Context) this.target);
                return;
            case 8:
                com.inmobi.media.b.b((com.inmobi.media.b) this.target);
                return;
            case 9:
                ea_2.a((ea_2) this.target);
                return;
            case 10:
                y5_2.x((y5_2) this.target);
                return;
            // Calls unpauseAction on the handler reached through the target's this$0 field, not on
            // the target itself.
            case 11:
                ((AppBackgroundAwareHandler$a) this.target).this$0.unpauseAction();
                return;
            case 12:
                SmaatoSdkRepository.o((Consumer) this.target);
                return;
            case 13:
                ViewUtils.removeFromParent(((ResizeManager) this.target).d);
                return;
            case 14:
                ((VastVideoPlayer) this.target).onCloseClicked();
                return;
            case 15:
                ((VastVideoPlayerPresenter$b) this.target).this$0.onClickFailure();
                return;
            case 16:
                VastVideoAdPlayerView.d((VastVideoAdPlayerView) this.target);
                return;
            case 17:
                ((ImageLoadCallback) this.target).runFailure();
                return;
            case 18:
                PermissionRequestAutoCloseActivity.retryPermissionCheck((PermissionRequestAutoCloseActivity) this.target);
                return;
            case 19:
                AsyncQueue asyncQueue = (AsyncQueue) this.target;
                // Posts a fresh runnable built from the queue to its main handler, so that work
                // runs later on the handler's looper thread rather than inside this run call.
                asyncQueue.mainHandler.post(new androidx.activity.i_2(asyncQueue, 17));
                return;
            case 20:
                BillingManager.BaseCallback baseCallback = (BillingManager.BaseCallback) this.target;
                BillingManager billingManager = BillingManager.instance;
                // The map stays empty, so the price callback is invoked without any SKU details;
                // the base callback must also be a PriceLoadCallback, or the cast below fails.
                HashMap<String, PlaySkuDetailInfo> prices = new HashMap<>();
                ((PriceLoadCallback) baseCallback).onPricesLoaded(prices);
                return;
            case 21:
                BillingManager.SetupCallback setupCallback = (BillingManager.SetupCallback) this.target;
                BillingManager currentBillingManager = BillingManager.instance;
                // Setup is reported as failed with the connect-timeout error code, which is the
                // only error this case can deliver.
                setupCallback.onSetupError(BillingError.BILLING_CONNECT_TIMEOUT);
                return;
            case 22:
                BannerAd$adPlayCallback$1.f((BannerAd) this.target);
                return;
            case 23:
                NativeAd$adPlayCallback$1.d((NativeAd) this.target);
                return;
            case 24:
                BannerAdImpl$adPlayCallback$1.f((BannerAdImpl) this.target);
                return;
            case 25:
                OMInjector.a((OMInjector) this.target);
                return;
            case 26:
                AccountTrialActivity.runPendingTask((AccountTrialActivity) this.target);
                return;
            case 27:
                InitialLoadActivity.runPendingTask((InitialLoadActivity) this.target);
                return;
            case 28:
                ((MessageForwardActivity) this.target).sendAfterActivityResult();
                return;
            default:
                VerifyEmailActivity activity = (VerifyEmailActivity) this.target;
                String label = activity.getString(R.string.send_verification_code);
                // The count is raised before it is checked, so the first tick moves it from 0 to 1
                // and shows 59 seconds left.
                activity.mTimerCount += 1;
                // On the sixtieth tick the button is enabled again, the plain label is restored,
                // and the count is reset; the timer is cancelled and set to null, so a new
                // countdown needs a new timer.
                if (activity.mTimerCount >= 60) {
                    activity.setButtonEnable(true);
                    activity.mSendVerificationCodeAgainTv.setText(label);
                    activity.mTimerCount = 0;
                    activity.mTimer.cancel();
                    activity.mTimer = null;
                    return;
                }
                // The remaining time is 60 minus the count, so a count of 45 yields the label
                // followed by (15s).
                activity.mSendVerificationCodeAgainTv.setText(label + "(" + (60 - activity.mTimerCount) + "s)");
                return;
        }
    }
}
