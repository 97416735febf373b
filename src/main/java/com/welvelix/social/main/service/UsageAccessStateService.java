/*
 * Polls every 100 ms for up to about two minutes until PermissionChecker.isPermissionGrantedB
 * reports the permission. It then logs an analytics event, opens AppAnalysisActivity in a new task
 * and stops itself.
 */
package com.welvelix.social.main.service;

import android.app.IntentService;
import android.content.Intent;

import analytics.Analytics;

import permission.PermissionChecker;

import com.welvelix.social.main.ui.activity.AppAnalysisActivity;

import java.util.concurrent.TimeUnit;

public class UsageAccessStateService extends IntentService {

    public UsageAccessStateService() {
        super("FloatWindowStateService");
    }

    @Override
    public void onHandleIntent(Intent intent) {

        long initTimestamp = 0L;

        // Only sleep time is counted, so there are at most 1200 polls; an interrupt is logged and
        // polling continues.
        while (!PermissionChecker.isPermissionGrantedB(UsageAccessStateService.this) && initTimestamp < TimeUnit.MINUTES.toMillis(2)) {
            try {

                Thread.sleep(100);

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            initTimestamp += 100;
        }


        // Checked again because the loop also ends on timeout; without the permission nothing is
        // logged or opened.
        if (PermissionChecker.isPermissionGrantedB(UsageAccessStateService.this)) {

            Analytics.getInstance().logEvent("CLK_CheckSocialAnalysis", null);
            Intent openAppAnalysisIntent = new Intent(UsageAccessStateService.this, AppAnalysisActivity.class);
            openAppAnalysisIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(openAppAnalysisIntent);

            stopSelf();

        }

    }

}
