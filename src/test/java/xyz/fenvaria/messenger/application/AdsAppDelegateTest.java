/*
 * Idles the main looper so application startup work finishes, then checks that AdDirector and
 * AdsManager report initialised with "admob" as the mediation. With a plain activity it loads ads
 * and shows the interstitial under a placement name. It then runs the AdActivity launched by that
 * call from creation to destroy, expecting the callbacks showed then closed. Finally it requests a
 * banner into a fresh FrameLayout and expects one showed callback and one child view.
 */
package xyz.fenvaria.messenger.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import com.google.android.gms.ads.AdActivity;
import com.velvotra.core.AdsManager;
import com.velvotra.director.AdDirector;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Remote config ready -> AdsAppDelegate sets up AdsManager over the AdMob stand-in; a free user's
 * interstitial loads, shows and closes, and a banner shows, each reported through the code's callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsAppDelegateTest {

    @Test
    public void freeUserGetsAnInterstitialAndABanner() {
        // The initialisation flags below are only expected to be set once the queued main-thread
        // tasks from startup have run.
        shadowOf(Looper.getMainLooper()).idle();
        AdsManager ads = AdsManager.getInstance();
        assertTrue(AdDirector.adsInitialized);
        assertTrue(ads.sdkInitialized);
        assertEquals("admob", AdDirector.initMediation);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ads.startLoading(activity);
        // Loading finishes through posted main-thread work, so the looper is idled before
        // readiness is asserted.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ads.initialized);
        assertTrue(ads.isInterstitialReady());

        List<String> events = new ArrayList<>();
        ads.showInterstitialAd(activity, "I_Test", new AdsManager.InterstitialCallback() {
            @Override public void onAdShowed() { events.add("showed"); }
            @Override public void onAdFailedToShow(String reason) { events.add("failed"); }
            @Override public void onAdClosed() { events.add("closed"); }
        });
        // The interstitial appears by starting AdActivity, which Robolectric only records. The
        // test builds that activity itself from the recorded intent.
        Intent adIntent = shadowOf(activity).getNextStartedActivity();
        ActivityController<AdActivity> ad = Robolectric.buildActivity(AdActivity.class, adIntent).setup();
        ad.get().finish();
        // The ad activity is finished and torn down so its close path runs. The idle afterwards
        // delivers any callbacks posted to the main thread before the order is compared.
        ad.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // Any onAdFailedToShow call would add "failed" and break this exact list.
        assertEquals(List.of("showed", "closed"), events);

        List<String> banner = new ArrayList<>();
        FrameLayout container = new FrameLayout(activity);
        // The container is set as content so the banner view is added under a view that is part of
        // the activity's window.
        activity.setContentView(container);
        ads.createBannerAdPresenter(activity, container, "B_Test", new AdsManager.BannerCallback() {
            @Override public void onAdShowed() { banner.add("showed"); }
            @Override public void onAdFailedToShow() { banner.add("failed"); }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("showed"), banner);
        assertEquals(1, container.getChildCount());
    }
}
