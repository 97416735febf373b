/*
 * Shows a count page and then opens another app, switching to a report page when the user comes
 * back. The pkg_name and repeat_count extras feed showCountPage, which shows the count and
 * schedules a launch of that package 1.5 s later; a successful launch sets launchedSns and
 * launchTime. onStart reads those to swap in the report with the count and the time spent since
 * launch. onNewIntent resets the state and starts again, onBackPressed cancels the pending launch,
 * and remote config decides whether the activity finishes after launching and whether a back
 * interstitial is shown.
 */
package com.welvelix.social.main.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvelix.message.R;

import app.ads2.AdsInterstitialHelper;
import analytics.Analytics;
import permission.AppInfoHelper;
import config.ConfigKey;
import app.core.AppGlobals;
import app.core.ThinkLog;
import listeners.CloseButtonListener;
import app.remoteconfig.RemoteConfigManager;
import app.ui4.BaseThemedActivity;
import com.welvelix.common.util.StringUtils;

public class StartCountActivity extends BaseThemedActivity {

    public static final ThinkLog LOG = new ThinkLog("SocialStartCountActivity");
    /**
     * The three layouts switch as a set: the count page shows only countLayout, and the report
     * shows backReportLayout and buttonsLayout.
     */
    public ViewGroup countLayout;
    public ViewGroup backReportLayout;
    public ViewGroup buttonsLayout;
    public int repeatCount;
    /**
     * Set only after startActivity succeeds; onStart uses it to choose the report, and onNewIntent
     * clears it.
     */
    public boolean launchedSns;
    /**
     * Taken from elapsedRealtime, so the reported duration does not change with wall-clock
     * changes; 0 until a launch succeeds.
     */
    public long launchTime;
    public Handler handler;
    /**
     * Holds the last scheduled launch so that showCountPage and onBackPressed can cancel it.
     */
    public Runnable pendingLaunch;
    public String pkgName;

    public final void showCountPage() {
        backReportLayout.setVisibility(View.GONE);
        countLayout.setVisibility(View.VISIBLE);
        buttonsLayout.setVisibility(View.GONE);

        TextView repeatCountTv = findViewById(R.id.tv_repeat_count);
        // The count is put into the HTML string resource, e.g. a repeat_count of 3 fills the
        // placeholder with "3".
        repeatCountTv.setText(Html.fromHtml(getString(R.string.msg_launch_times, String.valueOf(repeatCount))));

        // The runnable uses this copy, so it launches the package that was current when it was
        // scheduled.
        final String pkg = pkgName;

        // launch to target app
        if (null != pendingLaunch) {
            // Cancelling the earlier runnable stops a double launch when onNewIntent calls this
            // again within 1.5 s.
            handler.removeCallbacks(pendingLaunch);
        }
        pendingLaunch = new Runnable() {
            @Override
            public void run() {
                // A null launch intent, for a package with no launcher activity or not installed,
                // leaves the count page showing and launchedSns false.
                Intent intent = getPackageManager().getLaunchIntentForPackage(pkg);
                if (null != intent) {
                    try {
                        com.velvotra.core.AdsManager.getInstance().recordAdShowTime();
                        startActivity(intent);
                        launchedSns = true;
                        launchTime = SystemClock.elapsedRealtime();

                        ConfigKey key = new ConfigKey("om", new String[]{"ShowBackFromSnsPage"}, AppInfoHelper.getChannel(AppGlobals.application));
                        // Defaults to true, which keeps this activity alive so that onStart can
                        // show the report on return; false finishes it right after the launch.
                        boolean showFromSnsPage = RemoteConfigManager.getInstance().getBoolean(key, true);
                        if (!showFromSnsPage){
                            finish();
                        }

                    } catch (ActivityNotFoundException e) {
                        // Reported to Crashlytics; launchedSns stays false, so no report is shown
                        // later.
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
            }
        };
        handler.postDelayed(pendingLaunch, 1500);
    }

    @Override
    public void onBackPressed() {
        // The pending launch is removed only while not finishing; the ad decision and the back
        // navigation run either way.
        if (!isFinishing()){
            handler.removeCallbacks(pendingLaunch);
        }

        Analytics.getInstance().logEvent("exit_from_sns_back",null);

        ConfigKey key = new ConfigKey("om", new String[]{"ShowSnsBackAdsOnMain"}, AppInfoHelper.getChannel(AppGlobals.application));
        // The interstitial is shown only when ShowSnsBackAdsOnMain is false; the default of true
        // means that no ad is shown when the key has no value.
        boolean hideAds = RemoteConfigManager.getInstance().getBoolean(key, true);
        if (!hideAds){
            // The callbacks are empty, so super.onBackPressed runs at once without waiting for the
            // ad to close.
            AdsInterstitialHelper.showInterstitial(StartCountActivity.this, "I_UsageReport", new AdsInterstitialHelper.InterstitialCallback() {
                @Override
                public void onAdShowed() {

                }

                @Override
                public void onAdClosed(boolean isComplete) {

                }
            });
        }

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_start_count);
        LOG.debug("onCreate");

        countLayout = findViewById(R.id.start_count_layout);
        backReportLayout = findViewById(R.id.back_report_layout);
        buttonsLayout = findViewById(R.id.ll_bottom_buttons);

        Intent intent = getIntent();
        // A missing pkg_name gives null, and repeat_count defaults to 0.
        pkgName = intent.getStringExtra("pkg_name");
        repeatCount = intent.getIntExtra("repeat_count", 0);

        // Must exist before showCountPage, which posts the launch to it.
        handler = new Handler();

        showCountPage();

        FrameLayout adsContainer = findViewById(R.id.ads_card_container);
        ConfigKey key = new ConfigKey("om", new String[]{"ShowCountPageAds"},
                AppInfoHelper.getChannel(AppGlobals.application));

        RemoteConfigManager.getInstance().getBoolean(key, false);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        LOG.debug("onNewIntent");

        // The new extras are read before showCountPage so the rescheduled launch targets the new
        // package.
        pkgName = intent.getStringExtra("pkg_name");
        repeatCount = intent.getIntExtra("repeat_count", 0);

        // show count page
        launchedSns = false;
        // With these cleared, the next onStart leaves the count page in place instead of showing a
        // stale report.
        launchTime = 0L;
        showCountPage();
    }

    @Override
    public void onStart() {
        super.onStart();

        // True only when returning after a successful launch; on the first start the count page
        // stays.
        if (launchedSns) {

            backReportLayout.setVisibility(View.VISIBLE);
            countLayout.setVisibility(View.GONE);
            buttonsLayout.setVisibility(View.VISIBLE);

            Button close = buttonsLayout.findViewById(R.id.btn_close);
            close.setOnClickListener(new CloseButtonListener(this));

            TextView repeatCountTv = findViewById(R.id.tv_open_times_count);
            repeatCountTv.setText(String.valueOf(repeatCount));

            TextView usageTime = findViewById(R.id.tv_open_sns_apps_usage);
            // spent is in milliseconds since launch, and the usage line appears only above 1000,
            // e.g. 1800 shows it while 900 leaves it as the layout set it.
            long spent = SystemClock.elapsedRealtime() - launchTime;
            if (spent > 1000) {
                usageTime.setVisibility(View.VISIBLE);
                usageTime.setText(Html.fromHtml(getString(R.string.last_open_app_usage, StringUtils.formatDurationWithUnit(spent))));
            }
        }
    }

}
