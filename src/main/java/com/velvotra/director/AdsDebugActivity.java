/*
 * Builds a debug screen for the ad stack with three parts: a list of toggles backed by the
 * "ad_config" preferences, action items for consent and ad tests, and a status line that refreshes
 * every second. onCreate sets up the window, title bar, status line and its timer, then starts
 * consent handling. onResume rebuilds the list every time, so toggle states match stored
 * preferences. Toggle changes go through toggleListener, which writes one boolean per item id,
 * while the action items share itemClickListener. The public ad fields, when set, are released in
 * onDestroy, and the banner is also paused and resumed with the screen.
 */
package com.velvotra.director;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.ump.UserMessagingPlatform;
import com.velvotra.core.AdsManager;
import com.welvelix.common.ui.torvetor.TorveTor;
import com.welvelix.common.ui.torvetor.TorveTorItemViewToggle;
import com.welvelix.common.ui.view.TitleBar;
import com.welvelix.message.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import ads2.ActivityTracker;

import ads.debug.AdsDebugItemClickListener;
import ads.debug.ClickDispatcher;

import app.ads.MaxAdapter2;
import app.consent.UmpConsentHelper;
import app.core.AppGlobals;
import app.core.ThinkLog;
import app.presenter.Presenter;
import app.service.AppUtils;
import app.service.LocaleUtils;
import app.ui4.BaseThemedActivity;

import torvetor.TextOperationItemView;
import torvetor.ThinkItemList;
import torvetor.ThinkItemView;



public class AdsDebugActivity extends BaseThemedActivity<Presenter> {

    /**
     * Public so other classes of this screen, such as the rewarded-close callback, log under the
     * same tag.
     */
    public static final ThinkLog LOG = new ThinkLog("AdsDebugActivity");

    /**
     * None of these ad objects is assigned by this class's own methods, and each may be null,
     * which the lifecycle methods check before releasing it.
     */
    public AdsManager.BannerAdPresenter bannerAd;
    public NativeAd nativeAd;
    public AdsManager.NativeAdPresenter2 interstitialAd;
    /**
     * Created in onCreate and cancelled in onDestroy; its task runs off the main thread, so it
     * only posts the status update to the main handler.
     */
    public Timer refreshTimer;

    /**
     * One instance is shared by every action item built in buildDiagnosticList; each item carries
     * its own numeric id.
     */
    public final ThinkItemView.ThinkItemClickListener itemClickListener = new AdsDebugItemClickListener(this);

    /**
     * Stores each toggle in the "ad_config" preferences under a key chosen by item id; the ids
     * must match those passed to the toggle constructors in buildDiagnosticList, and an id with no
     * case is ignored.
     */
    public final TorveTorItemViewToggle.OnToggleButtonClickListener toggleListener = new TorveTorItemViewToggle.OnToggleButtonClickListener() {
        @Override
        public void afterToggleButtonSwitched(View view, int position, int itemId, boolean switchState) {
            switch (itemId) {
                case 1: {
                    SharedPreferences preferences = getSharedPreferences("ad_config", MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences == null ? null : preferences.edit();
                    if (editor != null) {
                        editor.putBoolean("is_ads_enabled", switchState);
                        editor.apply();
                    }

                    AdsManager adsManager = AdsManager.getInstance();
                    // Ads reload right away only when the manager has finished initializing and an
                    // activity is being tracked; otherwise the new flag is just stored.
                    if (adsManager.initialized && ActivityTracker.getInstance().heldActivity != null) {
                        adsManager.loadAds();
                    }
                    break;
                }
                case 2: {
                    SharedPreferences preferences = getSharedPreferences("ad_config", MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences == null ? null : preferences.edit();
                    if (editor != null) {
                        editor.putBoolean("is_test_ads_enabled", switchState);
                        editor.apply();
                    }

                    // A second editor is committed because commit blocks until its result is
                    // known, unlike apply, and it is called just before the process is ended
                    // below.
                    preferences = getSharedPreferences("ad_config", MODE_PRIVATE);
                    editor = preferences == null ? null : preferences.edit();
                    if (editor != null) {
                        editor.commit();
                    }
                    // Kill the process
                    android.os.Process.killProcess(android.os.Process.myPid());
                    break;
                }
                // Cases 3, 4, 6 and 12 only store the flag; the new state shows up again when
                // buildDiagnosticList next reads the preferences.
                case 3: {
                    SharedPreferences preferences = getSharedPreferences("ad_config", MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences == null ? null : preferences.edit();
                    if (editor != null) {
                        editor.putBoolean("is_always_show_ads_enabled", switchState);
                        editor.apply();
                    }
                    break;
                }
                case 4: {
                    SharedPreferences preferences = getSharedPreferences("ad_config", MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences == null ? null : preferences.edit();
                    if (editor != null) {
                        editor.putBoolean("is_show_toast_ad_info_enabled", switchState);
                        editor.apply();
                    }
                    break;
                }
                case 6: {
                    SharedPreferences preferences = getSharedPreferences("ad_config", MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences == null ? null : preferences.edit();
                    if (editor != null) {
                        editor.putBoolean("is_ad_log_enabled", switchState);
                        editor.apply();
                    }
                    break;
                }
                case 12: {
                    SharedPreferences preferences = getSharedPreferences("ad_config", MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences == null ? null : preferences.edit();
                    if (editor != null) {
                        editor.putBoolean("is_all_scene_enabled", switchState);
                        editor.apply();
                    }

                    break;
                }
            }
        }

        @Override
        public boolean beforeToggleButtonSwitched(View view, int position, int id, boolean switchState) {
            return true;
        }


    };

    /**
     * Rebuilds the whole list from scratch on each call, reading current preferences, the ad
     * loader type and consent info, then sets a new adapter; it is called from onResume and after
     * a consent update. The order of the adds sets the display order: mediation info, toggles, ad
     * debug, consent actions, then ad actions.
     */
    public final void buildDiagnosticList() {
        List<ThinkItemView> itemViews = new ArrayList<>();

        // Defaults to "Admob" unless the loader is a MaxAdapter2. The name is also used as the
        // prefix of the debug item, for example "Max Ad Debug".
        String mediationName = "Admob";
        if (AdsManager.getInstance().adLoader instanceof MaxAdapter2) {
            mediationName = "Max";
        }

        // Item 13 only displays the mediation label and gets no click listener.
        TextOperationItemView mediationItem = new TextOperationItemView(this, 13, "Mediation");
        mediationItem.setValue(mediationName);
        mediationItem.setComment("Core Version: 10200, Director Version: 2");
        itemViews.add(mediationItem);

        // Initial toggle states come from AdConfigHost or straight from "ad_config", defaulting to
        // false when the preferences are null; toggleListener writes the same keys.
        TorveTorItemViewToggle enableAdsItem = new TorveTorItemViewToggle(this, 1, "Enable Ads", AdConfigHost.isAdsEnabled(this));
        enableAdsItem.setToggleButtonClickListener(toggleListener);
        itemViews.add(enableAdsItem);

        TorveTorItemViewToggle useTestAdsItem = new TorveTorItemViewToggle(this, 2, "Use Test Ads", AdConfigHost.isTestAdsEnabled(this));
        useTestAdsItem.setToggleButtonClickListener(toggleListener);
        itemViews.add(useTestAdsItem);

        SharedPreferences preferences = getSharedPreferences("ad_config", MODE_PRIVATE);
        TorveTorItemViewToggle enableAllSceneItem = new TorveTorItemViewToggle(this, 12, "Enable All Scenes", preferences == null ? false : preferences.getBoolean("is_all_scene_enabled", false));
        enableAllSceneItem.setToggleButtonClickListener(toggleListener);
        itemViews.add(enableAllSceneItem);

        preferences = getSharedPreferences("ad_config", MODE_PRIVATE);
        TorveTorItemViewToggle ignoreControlsItem = new TorveTorItemViewToggle(this, 3, "Always Show Ads", preferences == null ? false : preferences.getBoolean("is_always_show_ads_enabled", false));
        ignoreControlsItem.setToggleButtonClickListener(toggleListener);
        itemViews.add(ignoreControlsItem);

        TorveTorItemViewToggle showAdInfoToastItem = new TorveTorItemViewToggle(this, 4, "Toast Info when Ad Shown", AdConfigHost.isShowToastWhenShowAdEnabled(this));
        showAdInfoToastItem.setToggleButtonClickListener(toggleListener);
        itemViews.add(showAdInfoToastItem);

        preferences = getSharedPreferences("ad_config", MODE_PRIVATE);
        TorveTorItemViewToggle enableAdLogItem = new TorveTorItemViewToggle(this, 6, "Ad Log", preferences != null ? preferences.getBoolean("is_ad_log_enabled", false) : false);
        enableAdLogItem.setToggleButtonClickListener(toggleListener);
        itemViews.add(enableAdLogItem);

        ThinkItemView adDebugItem = new TextOperationItemView(this, 5, mediationName + " Ad Debug");
        adDebugItem.setThinkItemClickListener(itemClickListener);
        itemViews.add(adDebugItem);


        // UMP Actions
        ThinkItemView runUmpItem = new TextOperationItemView(this, 15, "Update UMP and Show Form if Needed");
        // The consent summary is computed once per rebuild, so it is only as current as the last
        // onResume or consent update.
        runUmpItem.setComment(UmpConsentHelper.describeConsentInfo(UserMessagingPlatform.getConsentInformation(this)));
        runUmpItem.setThinkItemClickListener(itemClickListener);
        itemViews.add(runUmpItem);

        ThinkItemView showUmpFormItem = new TextOperationItemView(this, 16, "Show UMP form again");
        showUmpFormItem.setThinkItemClickListener(itemClickListener);
        itemViews.add(showUmpFormItem);

        ThinkItemView resetUmpItem = new TextOperationItemView(this, 17, "Reset UMP");
        resetUmpItem.setThinkItemClickListener(itemClickListener);
        itemViews.add(resetUmpItem);

        ThinkItemView umpTcStringItem = new TextOperationItemView(this, 18, "UMP TC String");
        // The stored consent string is shown as the item's comment and, like the summary above, is
        // refreshed only on rebuild.
        umpTcStringItem.setComment(UmpConsentHelper.getTcString(this));
        umpTcStringItem.setThinkItemClickListener(itemClickListener);
        itemViews.add(umpTcStringItem);

        // Ad Actions
        ThinkItemView bannerAdItem = new TextOperationItemView(this, 7, "Show Banner Ad");
        bannerAdItem.setThinkItemClickListener(itemClickListener);
        itemViews.add(bannerAdItem);

        ThinkItemView nativeAdItem = new TextOperationItemView(this, 8, "Show Native Ad");
        nativeAdItem.setThinkItemClickListener(itemClickListener);
        itemViews.add(nativeAdItem);

        ThinkItemView admobNativeAdItem = new TextOperationItemView(this, 14, "Show Admob Native Ad");
        admobNativeAdItem.setThinkItemClickListener(itemClickListener);
        itemViews.add(admobNativeAdItem);

        ThinkItemView interstitialAdItem = new TextOperationItemView(this, 9, "Show Interstitial Ad");
        interstitialAdItem.setThinkItemClickListener(itemClickListener);
        itemViews.add(interstitialAdItem);

        ThinkItemView rewardedAdItem = new TextOperationItemView(this, 10, "Show Rewarded Ad");
        rewardedAdItem.setThinkItemClickListener(itemClickListener);
        itemViews.add(rewardedAdItem);

        ThinkItemView clearAdViewItem = new TextOperationItemView(this, 11, "Clear Ad View");
        clearAdViewItem.setThinkItemClickListener(itemClickListener);
        itemViews.add(clearAdViewItem);

        // Setting a fresh adapter replaces the items from any earlier call rather than appending
        // to them.
        TorveTor diagnosticListView = findViewById(R.id.tlv_diagnostic);
        diagnosticListView.setAdapter(new ThinkItemList(itemViews));
    }

    /**
     * Builds one status line from the manager's current readiness flags and the time, e.g. "Native
     * Ad: false, Interstitial Ad: true, Rewarded Ad: false, Refresh Time: " followed by a yyyyMMdd
     * HH:mm:ss stamp. It must run on the main thread because it sets a TextView's text.
     */
    public final void updateAdStatusView() {
        TextView adLoadStatusView = findViewById(R.id.ad_load_status_view);
        StringBuilder sb = new StringBuilder();
        AdsManager.NativeAdDisplay nativeAdLoader = AdsManager.getInstance().nativeAd;
        // A null native loader reads as false instead of failing.
        sb.append("Native Ad: ").append(nativeAdLoader != null && nativeAdLoader.isReady()).append(", ");
        sb.append("Interstitial Ad: ").append(AdsManager.getInstance().isInterstitialReady()).append(", ");
        sb.append("Rewarded Ad: ").append(AdsManager.getInstance().isRewardedReady()).append(", ");
        // A new formatter is built on every call, using the locale from LocaleUtils.
        sb.append("Refresh Time: ").append(new SimpleDateFormat("yyyyMMdd HH:mm:ss", LocaleUtils.getLocale()).format(new Date()));
        adLoadStatusView.setText(sb.toString());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.setStatusBarColor(getWindow(), ContextCompat.getColor(this, R.color.th_card_bg));

        // Dark mode is forced by the app's night mode setting, or follows the system when not forced
        int nightMode = AppCompatDelegate.getDefaultNightMode();
        // For example, MODE_NIGHT_NO gives false even when the system is dark, MODE_NIGHT_YES
        // gives true, and any other mode takes the system's night bit.
        boolean isDarkMode = nightMode != AppCompatDelegate.MODE_NIGHT_NO
                && (nightMode == AppCompatDelegate.MODE_NIGHT_YES
                || (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES);
        // The status bar uses dark content only when the screen is light.
        AppUtils.setLightStatusBar(getWindow(), !isDarkMode);

        setContentView(R.layout.activity_velvotra_director_debug);

        TitleBar titleBar = findViewById(R.id.title_bar);
        TitleBar.Configure configure = titleBar.getConfigure();
        configure.setTitle(TitleBar.TitleMode.View, "Ads Debug");
        titleBar.buttonColor = ContextCompat.getColor(this, R.color.th_text_primary);
        titleBar.titleTextColor = ContextCompat.getColor(this, R.color.th_text_primary);
        titleBar.titleBackgroundColor = ContextCompat.getColor(titleBar.getContext(), R.color.th_card_bg);
        configure.setLeftButton(new ClickDispatcher(this, 0));
        configure.build();

        // Filled once now because the timer's first run waits one second.
        updateAdStatusView();
        refreshTimer = new Timer();
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's own thread, so the view update is posted to the
                // main handler.
                AppGlobals.mainHandler.post(AdsDebugActivity.this::updateAdStatusView);
            }
        }, 1_000, 1_000);

        AdDirector.handleUmp(this, null);
    }

    @Override
    public void onDestroy() {
        // Releases ads and stops the timer before calling super; cancelling the timer stops
        // further status updates from being posted once the screen is gone.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        if (bannerAd != null) {
            bannerAd.destroy();
        }

        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Only the banner is paused and resumed with the screen; the native and interstitial
        // objects are only destroyed in onDestroy.
        if (bannerAd != null) {
            bannerAd.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebuilding here makes toggle states and consent comments match current preferences
        // whenever the screen returns to the foreground.
        buildDiagnosticList();

        if (bannerAd != null) {
            bannerAd.resume();
        }

    }

}
