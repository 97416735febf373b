/*
 * Checks the app's ad wiring under Robolectric: once the main looper idles, the application's
 * startup has initialised AdDirector and AdsManager with admob mediation. Each test then loads ads
 * on a plain activity and shows one. The test plays out the closing of the ad activity the SDK
 * starts by popping its intent and running that activity through its lifecycle. Callback events
 * are gathered in lists and compared after idling. Because AdsManager is a process-wide singleton,
 * tests that need a different AdsConfig save the loaded one, swap in a variant and put it back
 * before asserting.
 */
package xyz.fenvaria.messenger.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ads2.ActivityTracker;
import ads2.AdsConfig;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.fragment.app.FragmentActivity;
import app.ads.AppOpenAdProvider;
import com.applovin.adview.AppLovinFullscreenActivity;
import com.google.android.gms.ads.AdActivity;
import com.velvotra.core.AdConfig;
import com.velvotra.core.Ads;
import com.velvotra.core.AdsManager;
import com.velvotra.core.DrasaRio;
import com.velvotra.core.model.AdType;
import com.velvotra.director.AdDirector;
import com.velvotra.max.MaxAdMediation;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.utils.BannerAdHelper;

/**
 * Remote config ready -> AdsAppDelegate sets up AdsManager over the AdMob stand-in; a free user's
 * interstitial loads, shows and closes, and a banner shows, each reported through the code's callbacks.
 * A MAX app-open ad, shown and closed, leaves the ad its provider reloads at the close ready.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsAppDelegateTest {

    @Test
    public void freeUserGetsAnInterstitialAndABanner() {
        // Runs the startup work queued on the main looper before the initialisation flags are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        AdsManager ads = AdsManager.getInstance();
        assertTrue(AdDirector.adsInitialized);
        assertTrue(ads.sdkInitialized);
        assertEquals("admob", AdDirector.initMediation);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Loading begins here and completes only after the next idle, which is why initialized and
        // the ready check follow it.
        ads.startLoading(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ads.initialized);
        assertTrue(ads.isInterstitialReady());

        List<String> events = new ArrayList<>();
        // Each callback appends one word, so the order of events can be compared as a list.
        ads.showInterstitialAd(activity, "I_Test", new AdsManager.InterstitialCallback() {
            @Override public void onAdShowed() { events.add("showed"); }
            @Override public void onAdFailedToShow(String reason) { events.add("failed"); }
            @Override public void onAdClosed() { events.add("closed"); }
        });
        // The interstitial shows by starting AdActivity from the activity. getNextStartedActivity
        // takes that intent so the ad can be built.
        Intent adIntent = shadowOf(activity).getNextStartedActivity();
        ActivityController<AdActivity> ad = Robolectric.buildActivity(AdActivity.class, adIntent).setup();
        // Finishing the ad and running it through pause, stop and destroy is how it closes; the
        // idle then delivers the callbacks.
        ad.get().finish();
        ad.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly "showed" then "closed": any failure callback, or a missing close, changes the
        // list.
        assertEquals(List.of("showed", "closed"), events);

        List<String> banner = new ArrayList<>();
        FrameLayout container = new FrameLayout(activity);
        // The container is made the content view so the banner is attached to a window.
        activity.setContentView(container);
        ads.createBannerAdPresenter(activity, container, "B_Test", new AdsManager.BannerCallback() {
            @Override public void onAdShowed() { banner.add("showed"); }
            @Override public void onAdFailedToShow() { banner.add("failed"); }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("showed"), banner);
        // The presenter adds exactly one child, the banner, to the given container.
        assertEquals(1, container.getChildCount());
    }

    /** A banner placement shows through BannerAdHelper when the ads carry a banner unit and no native unit. */
    @Test
    public void bannerHelperShowsABannerWithoutANativeUnit() {
        shadowOf(Looper.getMainLooper()).idle();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AdsManager ads = AdsManager.getInstance();
        ads.startLoading(activity);
        shadowOf(Looper.getMainLooper()).idle();
        AdsConfig config = ads.config;
        // A copy of the loaded config with every field kept except the third constructor argument,
        // which is null.
        ads.config = new AdsConfig(config.interstitialAdUnitId, config.rewardedAdUnitId, null, config.bannerAdUnitId, config.appOpenAdUnitId,
                config.appOpenAdUnitIdAdmobFallback, config.appOpenAdmobAlwaysFallback, config.backToFrontActivityClass, config.rewardedInterstitialAdUnitId,
                config.backgroundLoading, config.retryInterval, config.mute, config.disableBackupAdLoading, config.bannerAdSceneToAdUnit, config.mediationAppId);
        // The card sits inside bannerBox, and both are handed to the helper below.
        LinearLayout bannerBox = new LinearLayout(activity);
        FrameLayout card = new FrameLayout(activity);
        bannerBox.addView(card);
        activity.setContentView(bannerBox);
        BannerAdHelper helper = BannerAdHelper.newInstance(activity);
        // The callback allows the ad through the external check, supplies a placeholder layout,
        // and ignores the no-load case.
        helper.loadAndShowAd(activity, "B_AutoReplySettingsBottom", bannerBox, card, false, new BannerAdHelper.BannerAdLoadAndShowCallback() {
            @Override public boolean isShouldShowAdWithExternalCustomCheck() { return true; }
            @Override public int getPlaceholderLayoutResId() { return R.layout.view_edit_banner_placeholder; }
            @Override public void onNoNeedToLoadAd() { }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // Restored before the assertions, so a failing assertion does not leave the singleton
        // holding the modified config.
        ads.config = config;
        assertEquals(View.VISIBLE, bannerBox.getVisibility());
        assertTrue(helper.isShowingAd());
    }

    @Test
    public void maxAppOpenAdReloadedAtCloseIsReady() {
        shadowOf(Looper.getMainLooper()).idle();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Pointing the tracker at this activity matters, because the ad under test is shown over
        // the activity it holds.
        ActivityTracker.getInstance().heldActivity = activity; // the activity on top, whatever an earlier test's app left there
        AdsManager ads = AdsManager.getInstance();
        ads.startLoading(activity);
        shadowOf(Looper.getMainLooper()).idle();
        AdsConfig config = ads.config;
        // Only the app-open unit is set, with background loading on, a retry interval of 0, and
        // every other unit null.
        ads.config = new AdsConfig(null, null, null, null, "max-app-open", null, false, null, null, true, 0, false, false, null, null);
        // A provider built on its own with a default AdConfig, loaded before it is shown.
        AppOpenAdProvider provider = new AppOpenAdProvider(activity, new AdConfig());
        provider.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        provider.showAd(activity, "O_AppStart", null);
        closeMaxAd(activity);
        ads.config = config;
        // The provider reloads at the close, so it must report ready again after closeMaxAd.
        assertTrue(provider.isReady());

        ActivityTracker.getInstance().heldActivity = activity; // the activity under the closed ad is back on top
        // The same close-and-reload check, run again through the Ads singleton. It uses
        // MaxAdMediation and a policy that allows every ad type and scene.
        Ads.getInstance().setup(activity.getApplication(), new com.velvotra.core.AdsConfig.Builder()
                .appOpenAdUnitId(null, "max-app-open").backgroundLoading(true).build(), MaxAdMediation::new, new DrasaRio() {
            @Override public boolean shouldShowAdGlobally(AdType adType, String scene) { return true; }
            @Override public boolean shouldLoadAdGlobally(AdType adType) { return true; }
        });
        Ads.getInstance().startLoading(activity);
        // Advances the main looper clock by a second so that timed loading work also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Ads.getInstance().showAppOpenAd(activity, "O_AppStart", null);
        closeMaxAd(activity);
        assertTrue(Ads.getInstance().isAppOpenAdReady());
    }

    /** The MAX stand-in's placeholder over the activity is shown, then closed as its button does. */
    private static void closeMaxAd(Activity activity) {
        Intent adIntent = shadowOf(activity).getNextStartedActivity();
        // Checks that the ad shown is AppLovin's fullscreen activity before it is built and
        // closed.
        assertEquals(AppLovinFullscreenActivity.class.getName(), adIntent.getComponent().getClassName());
        ActivityController<AppLovinFullscreenActivity> ad = Robolectric.buildActivity(AppLovinFullscreenActivity.class, adIntent).setup();
        ad.get().finish();
        ad.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
