/*
 * Shows an exit summary. Today's launch count is read synchronously from AppUsageController in
 * onCreate. When usage access is granted, a social-app usage line is filled in off the main
 * thread: the RxJava chain builds its source from UsageStatsLoader on the io scheduler and
 * delivers to ExitReportConsumer on the main thread. The returned Disposable is kept so onDestroy
 * can stop delivery to a closed screen.
 */
package com.welvelix.social.main.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.welvelix.message.R;

import app.ui4.BaseThemedActivity;
import app.core.ThinkLog;
import permission.PermissionChecker;
import app.social.AppUsageController;
import ui.CloseButtonListener;
import app.social.ui.ExitReportConsumer;
import app.social.ui.UsageStatsLoader;

public class ExitReportActivity extends BaseThemedActivity {

    public static final int defaultCount = 0;
    /**
     * Shows the analysing text while the load runs, and is hidden when usage access is missing.
     */
    public TextView snsUsageTextView;
    public Context appContext;
    public io.reactivex.disposables.Disposable disposable;

    static {
        ThinkLog.forClass(ExitReportActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit_report);
        appContext = getApplicationContext();

        View closeBtn = findViewById(R.id.btn_close);
        closeBtn.setOnClickListener(new CloseButtonListener(this));
        closeBtn.setClickable(true);

        AppUsageController usageController = AppUsageController.getInstance(appContext);
        int todayLaunchTimes = usageController.getTodayLaunchCount();
        TextView launchCountTxt = findViewById(R.id.tv_open_times_count);
        launchCountTxt.setText(String.valueOf(todayLaunchTimes));

        snsUsageTextView = findViewById(R.id.tv_open_sns_apps_usage);
        boolean hasUsagePermission = PermissionChecker.isPermissionGrantedB(
                AppUsageController.getInstance(this).context);
        if (hasUsagePermission == true) {
            snsUsageTextView.setText(R.string.analysing_today_sns_apps_usage);
            snsUsageTextView.setVisibility(View.VISIBLE);
            // Any earlier subscription is disposed before the field is replaced, so at most one
            // load is tied to this screen.
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
                disposable = null;
            }
            UsageStatsLoader tt = new UsageStatsLoader(this);
            disposable = io.reactivex.Observable.create(tt)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ExitReportConsumer(this));
        } else {
            // Without permission the usage line is hidden and no load starts.
            snsUsageTextView.setVisibility(View.GONE);
        }

        new Handler();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Disposing before super.onDestroy stops the main-thread consumer from running against a
        // destroyed screen.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (isFinishing() == false) {
        }
        super.onBackPressed();
    }

}
