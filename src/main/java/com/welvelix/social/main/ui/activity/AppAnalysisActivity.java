/*
 * Shows app usage as a pie chart plus a list, with two tabs. The times tab is built from the
 * launch counts of top apps; the usage tab is built from usage time and needs the usage-access
 * permission. onStart and the times tab ask the presenter for the app list. The usage tab, and a
 * resume after a grant, go through checkPermissionAndLoad, which either loads usage stats or shows
 * the grant dialog. Results arrive through showTimesData and showUsageData, and the tab highlight
 * through the two tab-selected methods. The grantOnResume flag, set by the dialog, links the
 * permission request to the reload in onResume.
 */
package com.welvelix.social.main.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.welvelix.common.ui.view.ThinkRecyclerView;
import com.welvelix.common.ui.view.TitleBar;
import com.welvelix.message.R;
import com.welvelix.social.main.service.UsageAccessStateService;
import com.welvelix.social.main.ui.presenter.AppAnalysisPresenter;
import com.welvelix.social.main.view.piechart.PieChartView;

import java.util.ArrayList;
import java.util.List;

import app.usage.TimeUsageAdapter;
import app.ads2.AdsInterstitialHelper;
import analytics.Analytics;
import app.ui4.BaseThemedActivity;
import contract.AppAnalysisContract;
import contract.AppAnalysisView;
import app.core.AppGlobals;
import app.core.ThinkLog;
import com.welvelix.common.util.StringUtils;
import permission.PermissionGrantReporter;
import permission.PermissionChecker;
import model.AppInfo;
import model.AppRankResult;
import model.AppUsageEntry;
import model.AppUsageSummary;
import model.UsageSummary;
import lifecycle.PresenterBinding;
import chart.PieSlice;
import permission2.AppEnvironment;
import ui.AppAnalysisLeftListener;
import app.service.AppUtils;

@PresenterBinding(AppAnalysisPresenter.class)
public class AppAnalysisActivity extends BaseThemedActivity<AppAnalysisContract> implements AppAnalysisView, View.OnClickListener {

    public TitleBar titleBar;
    public PieChartView pieChartView;
    public TextView timesTextView;
    public TextView usageTextView;
    public TimeUsageAdapter adapter;
    /**
     * Set by the dialog's grant button to whether the dialog was opened from the usage tab. It is
     * not reset in this class, so once true, every later resume checks the permission again.
     */
    public boolean grantOnResume;

    static {
        String tagPrefix = ThinkLog.DEFAULT_TAG;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showUsageTabSelected() {
        // The selected tab gets the shaped background and the default content color. The other tab
        // goes transparent with the secondary text color. showTimesTabSelected is the mirror
        // image.
        usageTextView.setBackgroundResource(R.drawable.shape_app_analysis_button);
        timesTextView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(this, R.color.transparent));
        usageTextView.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.set_default_view_content_color));
        timesTextView.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.center_text_2_color));
    }

    @Override
    public void showTimesTabSelected() {
        timesTextView.setBackgroundResource(R.drawable.shape_app_analysis_button);
        usageTextView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(this, R.color.transparent));
        timesTextView.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.set_default_view_content_color));
        usageTextView.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.center_text_2_color));
    }

    @Override
    public void showUsageData(AppUsageSummary usageSummary) {
        // The adapter's summary holds either an app list or usage entries. Here the app slot is
        // null, so it shows the usage rows.
        UsageSummary summary = new UsageSummary(null, usageSummary.entries);
        adapter.usage = summary;
        adapter.notifyDataSetChanged();
        ArrayList<PieSlice> pieSlices = new ArrayList<>();
        long totalTime = usageSummary.totalTime;
        // A zero total skips slice building, which avoids dividing by zero. The chart then gets an
        // empty list but still shows the total in its center.
        if (totalTime != 0) {
            List<AppUsageEntry> usageEntries = usageSummary.entries;
            for (AppUsageEntry usageEntry : usageEntries) {
                long eachUsageTime = usageEntry.totalTime;
                // Each app's share of total time, in percent. Only shares that round to at least
                // one percent get a slice. Example: 30 of 4000 gives 0.75, which rounds to 1 and
                // is kept; 0.4 rounds to 0 and is dropped.
                float percent = (float) eachUsageTime * 100 / totalTime;
                if (eachUsageTime > 0 && Math.round(percent) >= 1) {
                    String appName = AppUtils.getAppName(this, usageEntry.packageName);
                    pieSlices.add(new PieSlice(percent, appName));
                }
            }
        }


        // The center shows the total as a duration with units, even when it is zero.
        pieChartView.setCenterText1(StringUtils.formatDurationWithUnit(totalTime));
        pieChartView.setCenterText2(getString(R.string.center_text_2_usage));
        pieChartView.setData(pieSlices);
    }

    @Override
    public void showTimesData(AppRankResult appRankResult) {
        // Mirror of showUsageData: the top apps go in the first slot and the entries are null.
        UsageSummary summary = new UsageSummary(appRankResult.topApps, null);
        adapter.usage = summary;
        adapter.notifyDataSetChanged();
        ArrayList<PieSlice> pieSlices = new ArrayList<>();
        long totalTimes = appRankResult.totalUsage;
        if (totalTimes != 0) {
            List<AppInfo> appInfos = appRankResult.topApps;
            for (AppInfo appInfo : appInfos) {
                int eachUsageTime = appInfo.totalRepeatCount;
                // Share of launches, in percent. Example: 5 launches out of 200 gives 2.5, which
                // rounds to 3 and gets a slice.
                float percent = (float) eachUsageTime * 100 / totalTimes;
                if (eachUsageTime > 0 && Math.round(percent) >= 1) {
                    String appName = appInfo.label;
                    pieSlices.add(new PieSlice(percent, appName));
                }
            }
        }

        // The center shows the raw launch total rather than a formatted duration.
        pieChartView.setCenterText1(String.valueOf(appRankResult.totalUsage));
        pieChartView.setCenterText2(getString(R.string.center_text_2_times));
        pieChartView.setData(pieSlices);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupTheme();
        setContentView(R.layout.activity_app_nalysis);
        titleBar = findViewById(R.id.title_bar);

        List<TitleBar.TitleButtonInfo> viewButtonInfoList = new ArrayList<>();
        TitleBar.Configure configure = titleBar.getConfigure();
        configure.setTitle(TitleBar.TitleMode.View, getString(R.string.app_analysis));
        configure.setLeftButton(new AppAnalysisLeftListener(this));

        configure.setViewButtons(viewButtonInfoList);
        // View mode allows one button with an overflow menu; the button list passed above is
        // empty.
        configure.setMaxButtonCount(TitleBar.TitleMode.View, 1);
        configure.setOverflowEnabled(TitleBar.TitleMode.View, true);
        configure.build();

        adapter = new TimeUsageAdapter(this);
        ThinkRecyclerView thinkRecyclerView = findViewById(R.id.trv_time_and_usage_show);
        thinkRecyclerView.setAdapter(adapter);
        thinkRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        pieChartView = findViewById(R.id.pcv_time_and_usage);
        timesTextView = findViewById(R.id.tv_type_times);
        usageTextView = findViewById(R.id.tv_type_usage);

        timesTextView.setOnClickListener(this);
        usageTextView.setOnClickListener(this);
        // The times tab starts highlighted, matching the app list that onStart loads.
        timesTextView.setBackgroundResource(R.drawable.shape_app_analysis_button);
        // Passing false means a grant made from this first prompt leaves grantOnResume false. The
        // dialog appears only when permission is missing.
        showPermissionDialog(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (grantOnResume == true) {
            checkPermissionAndLoad();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so coming back to the screen reloads the times data even if the
        // usage tab was showing.
        getPresenter().loadAppList(getPackageManager());
    }

    @Override
    public void onBackPressed() {
        // The interstitial is requested with empty callbacks, and back goes ahead at once without
        // waiting for the ad.
        AdsInterstitialHelper.showInterstitial(this, "I_UsageReport", new AdsInterstitialHelper.InterstitialCallback() {
            @Override
            public void onAdShowed() {

            }

            @Override
            public void onAdClosed(boolean completed) {

            }
        });
        super.onBackPressed();
    }

    public final void checkPermissionAndLoad() {
        // The success event is logged on every usage load while permission is granted, not only on
        // the first grant.
        if (PermissionChecker.isPermissionGrantedB(this)) {
            Analytics.getInstance().logEvent("ACT_SuccessGrantAppAnalysis", null);
            getPresenter().loadUsageStats();
        } else {
            showPermissionDialog(true);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_type_times) {
            getPresenter().loadAppList(getPackageManager());
        } else if (id == R.id.tv_type_usage) {
            checkPermissionAndLoad();
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must press grant or cancel. The flag travels in
     * the fragment arguments, which Android keeps across recreation.
     */
    public final void showPermissionDialog(final boolean clickFromButton) {
        if (!PermissionChecker.isPermissionGrantedB(this)) {
            AppAnalysisActivity.UsagePermissionGrantDialog dialog = new AppAnalysisActivity.UsagePermissionGrantDialog();
            dialog.setCancelable(false);
            Bundle args = new Bundle();
            args.putBoolean("click_from_button", clickFromButton);
            dialog.setArguments(args);
            dialog.showSafely(this, "UsagePermissionGrantFragment");
        }
    }

    /**
     * Dialog fragment hosted by AppAnalysisActivity. It reads the click_from_button flag back from
     * its arguments.
     */
    public static class UsagePermissionGrantDialog extends ThinkDialogFragment.HostedDialogFragment<AppAnalysisActivity> {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Bundle args = getArguments();
            boolean clickFromButton = args.getBoolean("click_from_button");
            ThinkDialogFragment.Builder builder = new ThinkDialogFragment.Builder(getActivity());
            builder.setTitle(R.string.grant_permission);
            builder.message = getString(R.string.rationale_runtime_permission, getString(R.string.app_analysis));
            builder.setPositiveButton(R.string.grant, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Analytics.getInstance().logEvent("CLK_GrantAppAnalysis", null);
                    AppAnalysisActivity activity = getHostActivity();
                    // If the host is closing, nothing is done: no flag update, no permission
                    // request and no service start.
                    if (activity.isFinishing()) {
                        return;
                    }

                    activity.grantOnResume = clickFromButton;
                    // The request object is created once, when the static field is still null, and
                    // reused on later grants.
                    if (PermissionChecker.cachedPermissionB == null) {
                        PermissionChecker.cachedPermissionB = AppEnvironment.getPermissionHandler().createRequest(8);
                    }
                    PermissionChecker.cachedPermissionB.requestPermission(activity);

                    // 记录开启的事件
                    PermissionChecker.PermissionCallback callback = new PermissionChecker.PermissionCallback() {
                    };
                    PermissionGrantReporter reporter = new PermissionGrantReporter(callback, "Usage");
                    // The reporter runs once on the main handler, 60 seconds (60 * 1000 ms) after
                    // the grant button is pressed.
                    AppGlobals.mainHandler.postDelayed(reporter, 60 * 1000L);

                    // Start detection request
                    activity.startService(new Intent(activity, UsageAccessStateService.class));
                }
            });
            // Cancel only dismisses the dialog; grantOnResume keeps its earlier value.
            builder.setNegativeButton(R.string.cancel, null);
            return builder.create();
        }
    }

}
