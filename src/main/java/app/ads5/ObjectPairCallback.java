/*
 * Packs two objects into one instance that can serve as any of several unrelated callback
 * interfaces, from ad revenue and rewards to dialogs and task chains. Each method casts first and
 * second to the types that its use of the callback needs. An instance must therefore be built with
 * the pair that matches the interface it is registered under, or the callback fails with
 * ClassCastException when it fires. Most methods only hand the pair plus their argument to a
 * static helper. onPaidEvent and onInitialized do their own work.
 */
package app.ads5;

import android.app.Application;
import android.content.Context;

import com.velvotra.core.AdConfig;
import com.velvotra.core.AdsManager;
import com.velvotra.core.model.AdType;
import com.applovin.mediation.adapters.GoogleMediationAdapter;
import com.facebook.FacebookSdk;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient;
import com.smaato.sdk.video.fi.CheckedFunction;
import com.smaato.sdk.video.fi.CheckedFunctionUtils;
import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.model.Wrapper;
import com.smaato.sdk.video.vast.parser.ParseResult;
import com.smaato.sdk.video.vast.parser.WrapperParser;

import java.util.List;

import app.ads.AppOpenAdProvider;
import app.ads.MaxIlrdReporter;
import app.analytics.FacebookTrackHandler;
import app.background.ProLicenseUpgradeAdapter;
import ads2.DelegatingAdListener;
import torvetor.ThinkItemView;
import xyz.fenvaria.messenger.dialog.InputNumberDialog;
import xyz.fenvaria.messenger.fragment.settings.PrivateSettingFragment;

public final class ObjectPairCallback implements AdConfig.AdConfigListener, OnPaidEventListener, OnUserEarnedRewardListener, Continuation, CheckedFunction, NonNullConsumer, FacebookSdk.InitializeCallback, ProLicenseUpgradeAdapter.PriceSelectionListener, InputNumberDialog.OnAddPrivateNumberListener {
    /**
     * Its type depends on the interface in use: a FacebookTrackHandler, a BannerAdListener, an
     * app-open loader, a parser builder, a fragment, a function, an adapter or an HTTP client.
     */
    public final Object first;
    public final Object second;

    public ObjectPairCallback(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override // com.facebook.FacebookSdk.InitializeCallback
    public void onInitialized() {
        // Here first must be the FacebookTrackHandler and second a Runnable; the Runnable runs only
        // after the app-events call returns.
        FacebookTrackHandler initializer = (FacebookTrackHandler) this.first;
        Runnable callback = (Runnable) this.second;
        FacebookTrackHandler.LOGGER.logDebugMessage("Facebook SDK initialized");
        Application application = initializer.application;
        com.facebook.appevents.AppEventsLoggerImpl.activateApp(application, null);
        callback.run();
    }

    @Override // com.velvotra.core.AdConfig.AdConfigListener
    public void dispatch(AdsManager.AdsEventListener listener) {
        // Reports a banner click for the scene held in second. The requestId comes from the
        // BannerAdListener's provider and is read at dispatch time, not when this object was
        // built.
        BannerAdListener bannerAdListener = (BannerAdListener) this.first;
        String sceneName = (String) this.second;
        listener.onAdClicked(AdType.Banner, sceneName, bannerAdListener.provider.requestId);
    }

    @Override // com.google.android.gms.ads.OnPaidEventListener
    public void onPaidEvent(AdValue value) {
        AppOpenAdProvider.AdmobAppOpenAdLoader loader = (AppOpenAdProvider.AdmobAppOpenAdLoader) this.first;
        AppOpenAd appOpenAd = (AppOpenAd) this.second;
        AppOpenAdProvider.AdmobAppOpenAdLoader.LoadCallback paidEventCallback = loader.loadCallback;
        // Without the show's callback the revenue event is dropped and nothing is reported.
        if (paidEventCallback != null) {
            // The load callback must be a DelegatingAdListener whose target is the
            // AppOpenAdProvider and whose data and extra are strings that are passed through to
            // the report.
            DelegatingAdListener tripleCallback = (DelegatingAdListener) paidEventCallback;
            AppOpenAdProvider appOpenAdProvider = (AppOpenAdProvider) tripleCallback.target;
            String firstValue = (String) tripleCallback.data;
            String secondValue = (String) tripleCallback.extra;
            Context context = appOpenAdProvider.appContext;
            AdType adType = AdType.AppOpen;
            String adUnitId = appOpenAd.getAdUnitId();
            // AdValue gives micros, so dividing by one million gives currency units: 2,500,000
            // micros becomes 2.5.
            double valueMicros = 1.0d * ((double) value.getValueMicros());
            double revenue = valueMicros / 1000000.0d;
            int precisionType = value.getPrecisionType();
            // Precision codes map 1 to estimated, 2 to publisher_defined and 3 to exact. Any other
            // code, such as 0, is reported as undefined.
            MaxIlrdReporter.reportAdmobIlrd(context, adType, "app_open_unit", adUnitId, revenue, precisionType != 1 ? precisionType != 2 ? precisionType != 3 ? "undefined" : "exact" : "publisher_defined" : "estimated", firstValue, secondValue, appOpenAdProvider.eventListeners);
        }
    }

    public void accept(Object result) {
        WrapperParser.a((Wrapper.Builder) this.first, (List) this.second, (ParseResult) result);
    }

    @Override // xyz.fenvaria.messenger.dialog.InputNumberDialog.OnAddPrivateNumberListener
    public void addOnAddPrivate(String input) {
        // Passes the fragment, the tapped item view and the typed text to the fragment's static
        // handler.
        PrivateSettingFragment.handleRenameInput((PrivateSettingFragment) this.first, (ThinkItemView) this.second, input);
    }

    public Object apply(Object input) throws Exception {
        return CheckedFunctionUtils.a((CheckedFunction) this.first, (CheckedFunction) this.second, input);
    }

    @Override // com.google.android.gms.ads.OnUserEarnedRewardListener
    public void onUserEarnedReward(RewardItem rewardItem) {
        GoogleMediationAdapter.c((GoogleMediationAdapter) this.first, (String) this.second, rewardItem);
    }

    /**
     * Chains a Task: the held client and the held task, plus the completed task, go to a static
     * helper, and its return value becomes the continuation's result.
     */
    public Object then(Task task) {
        return ConfigRealtimeHttpClient.a((ConfigRealtimeHttpClient) this.first, (Task) this.second, task);
    }
}
