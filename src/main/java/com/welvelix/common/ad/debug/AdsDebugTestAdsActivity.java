/*
 * Debug screen with seven tappable rows, tagged 10 to 16, that load or show test ad placements:
 * rewarded video, interstitial, native, banner and splash. All rows share one click listener,
 * which switches on the row's index. Rewarded and interstitial ads use separate load and show
 * taps, so the presenter made by a load tap is kept in a field for the later show tap. Native and
 * banner presenters show their ad from their own load callback into one shared container.
 * onResume, onPause and onDestroy pass lifecycle events on to the presenter fields each of them
 * checks, when those fields are non-null.
 */
package com.welvelix.common.ad.debug;

import android.Manifest.permission;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.welvelix.common.Logger;
import com.welvelix.common.ad.AdController;
import com.welvelix.common.ad.R;
import com.welvelix.common.ad.SplashActivity;
import com.welvelix.common.ad.model.AdPresenterEntity;
import com.welvelix.common.ad.presenter.AdPresenterType;
import com.welvelix.common.ad.presenter.InterstitialAdPresenter;
import com.welvelix.common.ad.presenter.RewardedVideoAdPresenter;
import com.welvelix.common.ad.presenter.ViewAdPresenter;
import com.welvelix.common.ad.presenter.callback.InterstitialAdCallback;
import com.welvelix.common.ad.presenter.callback.RewardedVideoAdCallback;
import com.welvelix.common.ad.presenter.callback.ViewAdCallback;
import com.welvelix.common.ad.provider.AdProvider;
import com.welvelix.common.ad.provider.RewardedVideoAdProvider;
import com.welvelix.common.ui.activity.BaseActivity;
import com.welvelix.common.ui.torvetor.TextThinkItem;
import com.welvelix.common.ui.torvetor.ThinkItem;
import com.welvelix.common.ui.torvetor.ThinkItemView;
import com.welvelix.common.ui.torvetor.TorveTor;
import com.welvelix.common.ui.torvetor.TorveTorAdapter;
import com.welvelix.common.ui.view.TitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdsDebugTestAdsActivity extends BaseActivity {

    /**
     * Shared by the click listener, the ad callbacks and showMessage, so every status line lands
     * under one tag.
     */
    static final Logger logger = Logger.createLogger("AdsDebugTestAdsActivity");

    /**
     * Written by tap 10 on every tap, even with null when the placement is disabled or has no
     * providers. Read by tap 11 and by onResume, onPause and onDestroy.
     */
    private RewardedVideoAdPresenter rewardedVideoPresenter;
    /**
     * Created by tap 12 and reused by later taps. The interstitial callback sets it back to null
     * on close or error, so the next tap 12 builds a new presenter.
     */
    InterstitialAdPresenter interstitialPresenter;
    /**
     * Replaced on every tap 14, after the previous presenter has been destroyed.
     */
    ViewAdPresenter nativeAdPresenter;
    /**
     * Replaced on every tap 15, after the previous presenter has been destroyed.
     */
    ViewAdPresenter bannerAdPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ads_debug_test_page);
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar
                .getConfigure()
                .setTitle(TitleBar.TitleMode.View, "Test Ads")
                .setBackClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .apply();

        // The integer given to each TextThinkItem (10 to 16) is the index that itemClickListener
        // receives. Each id here must match a case in its switch.
        List<ThinkItem> thinkItemList = new ArrayList<>();

        // Rewarded Video
        TextThinkItem rewardVideoThinkItem;

        // Every row gets the same itemClickListener. That field is an instance initializer, so it
        // is already set when onCreate runs, even though it is declared below.
        rewardVideoThinkItem = new TextThinkItem(this, 10, "Load Reward Video");
        rewardVideoThinkItem.setThinkItemClickListener(itemClickListener);
        thinkItemList.add(rewardVideoThinkItem);

        rewardVideoThinkItem = new TextThinkItem(this, 11, "Show Reward Video");
        rewardVideoThinkItem.setThinkItemClickListener(itemClickListener);
        thinkItemList.add(rewardVideoThinkItem);

        // Interstitial Ad
        TextThinkItem interstitialThinkItem;

        interstitialThinkItem = new TextThinkItem(this, 12, "Load Interstitial Ad");
        interstitialThinkItem.setThinkItemClickListener(itemClickListener);
        thinkItemList.add(interstitialThinkItem);

        interstitialThinkItem = new TextThinkItem(this, 13, "Show Interstitial Ad");
        interstitialThinkItem.setThinkItemClickListener(itemClickListener);
        thinkItemList.add(interstitialThinkItem);

        // Native Ad
        TextThinkItem nativeAdThinkItem = new TextThinkItem(this, 14, "Show Native Ad");
        nativeAdThinkItem.setThinkItemClickListener(itemClickListener);
        thinkItemList.add(nativeAdThinkItem);

        // Banner Ad
        TextThinkItem bannerAdThinkItem = new TextThinkItem(this, 15, "Show Banner Ad");
        bannerAdThinkItem.setThinkItemClickListener(itemClickListener);
        thinkItemList.add(bannerAdThinkItem);

        //Splash Ad
        TextThinkItem splashAdThinkItem = new TextThinkItem(this, 16, "Show Splash Ad");
        splashAdThinkItem.setThinkItemClickListener(itemClickListener);
        thinkItemList.add(splashAdThinkItem);

        // The adapter shows the rows in the order they were added to thinkItemList.
        TorveTor torveTor = findViewById(R.id.tlv_diagnostic);
        TorveTorAdapter torveTorAdapter = new TorveTorAdapter(thinkItemList);
        torveTor.setAdapter(torveTorAdapter);
    }

    /**
     * Routes each row tap by its index. Each branch either loads a placement, shows one that has
     * already loaded, or starts the splash screen.
     */
    private ThinkItemView.OnThinkItemClickListener itemClickListener = new ThinkItemView
            .OnThinkItemClickListener() {
        @Override
        public void onThinkItemClick(int index) {
            // An index with no matching case falls through and does nothing.
            switch (index) {
                //rewardedVideo
                case 10: {
                    showMessage("loading rewardedVideo...");
                    // Tap 10 builds the rewarded presenter step by step. It first checks that
                    // R_TEST is enabled, then asks AdController for providers, then uses the
                    // factory only if at least one provider came back. If any step fails,
                    // presenter stays null.
                    AdController adController = AdController.getInstance();
                    boolean enabled = adController.isAdPresenterEnabled("R_TEST");
                    RewardedVideoAdPresenter presenter = null;
                    if (enabled) {
                        AdPresenterEntity entity = new AdPresenterEntity("R_TEST",
                                AdPresenterType.RewardedVideo);
                        AdProvider[] adProviders = adController.createAdProviders(getApplicationContext(), entity);
                        if (adProviders != null && adProviders.length > 0) {
                            presenter = adController.adPresenterFactory.createRewardedVideoAdPresenter(
                                    getApplicationContext(), entity, adProviders);
                        } else {
                            // The failure is logged through AdController's logger, not this
                            // class's logger, so it appears under that tag.
                            AdController.logger.error("Failed to get or create adProviders of Presenter: "
                                    + entity);
                        }
                    }
                    // Assigned before the null check. A disabled placement therefore clears any
                    // earlier rewarded presenter from the field, and tap 11 does nothing
                    // afterwards.
                    rewardedVideoPresenter = presenter;
                    if (rewardedVideoPresenter == null) {
                        showMessage("R_TEST is not enabled.");
                        return;
                    }
                    // The callback is set before loadAd so that load results reach
                    // RewardedVideoListener. A fresh listener replaces any earlier one each time.
                    rewardedVideoPresenter.callback = new RewardedVideoListener();
                    rewardedVideoPresenter.loadAd(AdsDebugTestAdsActivity.this);
                    break;
                }
                case 11: {
                    // With no presenter, tap 11 ends silently. With one, it logs the loading flag
                    // and shows the ad only when isLoaded() is true.
                    if (rewardedVideoPresenter != null) {
                        logger.info("Rewarded Video isLoading State " + rewardedVideoPresenter.isLoading);
                        if (rewardedVideoPresenter.isLoaded()) {
                            rewardedVideoPresenter.showAd(AdsDebugTestAdsActivity.this);
                        } else {
                            Toast.makeText(AdsDebugTestAdsActivity.this, "Rewarded Video is not loaded", Toast
                                    .LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                //Interstitial
                case 12: {
                    showMessage("loading interstitial");
                    // Tap 12 handles four cases. With no presenter, it creates one. While one is
                    // loading or already loaded, it shows a message and returns. Otherwise it
                    // destroys the old ad and loads again on the same presenter object.
                    if (interstitialPresenter == null) {
                        interstitialPresenter = AdController.getInstance().createInterstitialAdPresenter(
                                AdsDebugTestAdsActivity.this,
                                new AdPresenterEntity("I_TEST", AdPresenterType.Interstitial));
                    } else {
                        if (interstitialPresenter.isLoading) {
                            showMessage("Is loading, pass");
                            return;
                        } else if (interstitialPresenter.isLoaded()) {
                            showMessage("Is loaded, pass");
                            return;
                        } else {
                            // Release the previous ad before loading again with the same presenter
                            interstitialPresenter.destroy(AdsDebugTestAdsActivity.this);
                        }
                    }
                    // This can only be null right after the create branch, since the other
                    // branches either returned or kept a non-null presenter.
                    if (interstitialPresenter == null) {
                        showMessage("I_TEST is not enabled.");
                        return;
                    }

                    // Each load installs a new callback. Close and error both clear the field,
                    // which makes tap 13 do nothing until tap 12 runs again.
                    interstitialPresenter.callback = new InterstitialAdCallback() {
                        @Override
                        public void onAdClosed() {
                            logger.info("onAdClosed");
                            // Clearing here means a shown interstitial is never reused. The next
                            // tap 12 takes the create branch.
                            interstitialPresenter = null;
                        }

                        @Override
                        public void onAdLoaded(String provider) {
                            showMessage("onAdLoaded");
                        }

                        @Override
                        public void onAdError() {
                            showMessage("onAdError");
                            // On a load error, dropping the presenter sends the next tap 12 back
                            // to creation instead of the destroy-and-reload branch.
                            interstitialPresenter = null;
                        }

                        @Override
                        public void onAdShown() {
                            logger.info("onAdShown");
                        }

                        @Override
                        public void onAdClicked() {
                            logger.info("onAdClicked");
                        }

                        @Override
                        public void onAdImpression() {
                            logger.info("onAdImpression");
                        }
                    };
                    interstitialPresenter.loadAd(AdsDebugTestAdsActivity.this);
                    break;
                }
                case 13: {
                    if (interstitialPresenter != null) {
                        // Tap 13 mirrors tap 11. It shows the interstitial only if isLoaded() is
                        // true and otherwise shows a short toast. With a null field it does
                        // nothing.
                        logger.info("Interstitial isLoading State " + interstitialPresenter.isLoading);
                        if (interstitialPresenter.isLoaded()) {
                            interstitialPresenter.showAd(AdsDebugTestAdsActivity.this);
                        } else {
                            Toast.makeText(AdsDebugTestAdsActivity.this, "Interstitial is not loaded", Toast
                                    .LENGTH_SHORT).show();
                        }
                    }
                    break;
                }

                // NativeAd
                case 14: {
                    showMessage("loading native....");
                    // The old native presenter is destroyed before the field is overwritten, so
                    // only one native presenter is held at a time.
                    if (nativeAdPresenter != null) {
                        nativeAdPresenter.destroy(AdsDebugTestAdsActivity.this);
                    }
                    nativeAdPresenter = AdController.getInstance().createViewAdPresenter(
                            AdsDebugTestAdsActivity.this, "N_TEST");
                    if (nativeAdPresenter == null) {
                        showMessage("N_TEST is not enabled.");
                        return;
                    }

                    // Native and banner ads share ad_container. Clearing it removes whichever ad,
                    // native or banner, was shown there last.
                    final ViewGroup adContainer = findViewById(R.id.ad_container);
                    adContainer.removeAllViews();

                    // Uses the container's current width in pixels. This is zero if the container
                    // has not been laid out yet.
                    nativeAdPresenter.expectedWidth = adContainer.getWidth();
                    nativeAdPresenter.callback = new ViewAdCallback() {
                        @Override
                        public void onAdClicked() {
                            logger.info("onAdClicked");
                        }

                        @Override
                        public void onAdLoaded(String providerName) {
                            showMessage("onAdLoaded, adType: " + providerName);
                            // Native ads have no separate show tap; they are shown as soon as
                            // loading succeeds. The field is read when the callback fires, so it
                            // refers to whichever presenter the field holds at that moment.
                            nativeAdPresenter.showAd(AdsDebugTestAdsActivity.this, adContainer);
                        }

                        @Override
                        public void onAdError() {
                            showMessage("onAdError");
                        }

                        @Override
                        public void onAdShown() {
                            logger.info("onAdShown");
                        }

                        @Override
                        public void onAdImpression() {
                            logger.info("onAdImpression");
                        }
                    };

                    nativeAdPresenter.loadAd(AdsDebugTestAdsActivity.this);

                    break;
                }
                // Banner
                case 15: {
                    // Tap 15 follows the same steps as tap 14. The difference is that the banner
                    // presenter also receives the container through adContainer before loading.
                    showMessage("loading banner....");
                    if (bannerAdPresenter != null) {
                        bannerAdPresenter.destroy(AdsDebugTestAdsActivity.this);
                    }
                    bannerAdPresenter = AdController.getInstance().createViewAdPresenter(
                            AdsDebugTestAdsActivity.this, "B_TEST");
                    if (bannerAdPresenter == null) {
                        logger.info("Failed to create AdPresenter: B_Test");
                        // This branch uses a long toast directly instead of showMessage, and logs
                        // the failure through logger.info.
                        Toast.makeText(AdsDebugTestAdsActivity.this, "B_TEST is not enabled.", Toast.LENGTH_LONG)
                                .show();
                        return;
                    }

                    final ViewGroup adContainer = findViewById(R.id.ad_container);
                    adContainer.removeAllViews();

                    bannerAdPresenter.adContainer = adContainer;
                    bannerAdPresenter.expectedWidth = adContainer.getWidth();
                    bannerAdPresenter.callback = new ViewAdCallback() {
                        @Override
                        public void onAdClicked() {
                            logger.info("onAdClicked");
                        }

                        @Override
                        public void onAdLoaded(String providerName) {
                            logger.info("onAdLoaded, adType: " + providerName);
                            // As with native ads, the banner is shown from onAdLoaded into the
                            // container captured above.
                            bannerAdPresenter.showAd(AdsDebugTestAdsActivity.this, adContainer);
                        }

                        @Override
                        public void onAdError() {
                            logger.error("onAdError");
                        }

                        @Override
                        public void onAdShown() {
                            logger.info("onAdShown");
                        }

                        @Override
                        public void onAdImpression() {
                            logger.info("onAdImpression");
                        }
                    };

                    bannerAdPresenter.loadAd(AdsDebugTestAdsActivity.this);

                    break;
                }
                // SplashAd
                case 16: {
                    // Tap 16 starts SplashActivity for the S_TEST placement and passes it one
                    // permission name. The singleton list is copied into an ArrayList, so the list
                    // passed is mutable.
                    SplashActivity.start(AdsDebugTestAdsActivity.this, "S_TEST", new ArrayList<String>(Collections
                            .singletonList(permission.READ_PHONE_STATE)));
                    // Passing 0 for both animations turns off the enter and exit transition for
                    // the splash launch.
                    AdsDebugTestAdsActivity.this.overridePendingTransition(0, 0);
                    break;
                }
            }
        }
    };

    @Override
    public void onResume() {
        // Only a provider that is a RewardedVideoAdProvider receives resume(this). Any other
        // provider, including null, is just logged. Native and banner presenters are resumed
        // directly.
        if (rewardedVideoPresenter != null) {
            AdProvider adProvider = rewardedVideoPresenter.getAdProvider();
            if (adProvider instanceof RewardedVideoAdProvider) {
                ((RewardedVideoAdProvider) adProvider).resume(this);
            } else {
                RewardedVideoAdPresenter.logger.info("Unrecognized adProvider, cancel resume. AdProvider: " + adProvider);
            }
        }

        if (nativeAdPresenter != null) {
            nativeAdPresenter.resume();
        }

        if (bannerAdPresenter != null) {
            bannerAdPresenter.resume();
        }

        // The superclass onResume runs after the presenters have been resumed.
        super.onResume();
    }

    @Override
    public void onPause() {
        // Only the rewarded provider is paused here. onPause calls nothing on the interstitial,
        // native or banner presenters, and it uses the same instanceof check as onResume.
        if (rewardedVideoPresenter != null) {
            AdProvider adProvider = rewardedVideoPresenter.getAdProvider();
            if (adProvider instanceof RewardedVideoAdProvider) {
                ((RewardedVideoAdProvider) adProvider).pause(this);
            } else {
                RewardedVideoAdPresenter.logger.info("Unrecognized adProvider, cancel pause. AdProvider: " + adProvider);
            }
        }

        super.onPause();
    }

    @Override
    public void onDestroy() {
        // onDestroy releases the rewarded, interstitial and native presenters, when non-null,
        // before the superclass onDestroy runs.
        if (rewardedVideoPresenter != null) {
            rewardedVideoPresenter.destroy(this);
        }

        if (interstitialPresenter != null) {
            interstitialPresenter.destroy(this);
        }

        if (nativeAdPresenter != null) {
            nativeAdPresenter.destroy(this);
        }

        super.onDestroy();
    }

    /**
     * Reports each rewarded-video event it overrides (loaded, failed to load, rewarded) with a log
     * line and a short toast. The loaded event's provider argument is not used.
     */
    final class RewardedVideoListener extends RewardedVideoAdCallback {

        @Override
        public void onRewardedVideoLoaded(String provider) {
            logger.info("onRewardedVideoAdLoaded");
            Toast.makeText(AdsDebugTestAdsActivity.this, "onRewardedVideoAdLoaded", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onRewardedVideoFailedToLoad() {
            logger.info("onRewardedVideoAdFailedToLoad");
            Toast.makeText(AdsDebugTestAdsActivity.this, "onRewardedVideoAdFailedToLoad", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onRewarded() {
            logger.info("onRewarded");
            Toast.makeText(AdsDebugTestAdsActivity.this, "Rewarded", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Used for most tap status messages. It logs the text, then shows it in a long toast, so the
     * message appears both in the log and on screen.
     */
    final void showMessage(String s) {
        logger.info(s);
        Toast.makeText(AdsDebugTestAdsActivity.this, s, Toast.LENGTH_LONG).show();
    }
}
