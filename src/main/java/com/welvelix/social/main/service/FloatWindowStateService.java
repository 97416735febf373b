/*
 * Waits in the background until PermissionChecker.isPermissionGrantedA reports the permission,
 * polling for up to two minutes, and then opens SocialMainActivity in a new task.
 */
package com.welvelix.social.main.service;

import android.app.IntentService;
import android.content.Intent;

import app.core.ThinkLog;

import permission.PermissionChecker;

import com.welvelix.social.main.ui.activity.SocialMainActivity;

import java.util.concurrent.TimeUnit;

public class FloatWindowStateService extends IntentService {

    private static final ThinkLog LOG = ThinkLog.forClass(FloatWindowStateService.class);

    public FloatWindowStateService() {
        super("FloatWindowStateService");
    }

    @Override
    public void onHandleIntent(Intent intent) {

        long initTimestamp = 0L;

        // Polls every 100 ms. The counter adds only sleep time, so the limit is 1200 polls,
        // roughly two minutes or a bit more. An interrupt is logged and polling continues.
        while (!PermissionChecker.isPermissionGrantedA(FloatWindowStateService.this) && initTimestamp < TimeUnit.MINUTES.toMillis(2)) {
            try {

                Thread.sleep(100);

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            initTimestamp += 100;
        }

        // Checked again because the loop also ends on timeout; without the permission nothing is
        // started.
        if (PermissionChecker.isPermissionGrantedA(FloatWindowStateService.this)) {
            Intent notifyIntent = new Intent(FloatWindowStateService.this, SocialMainActivity.class);
            // Needed because startActivity is called from a service rather than an activity.
            notifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            notifyIntent.putExtra("form_where", "FloatWindowStateService");
            startActivity(notifyIntent);
        }
    }
}
