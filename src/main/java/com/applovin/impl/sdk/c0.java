/*
 * Opens a vendor-specific settings screen on the captured activity as a posted task, then shows a
 * guide screen for it. Types 10 and 11 defer to the captured util object. The default case builds
 * its battery-manager intents itself and schedules its guide on the main looper. Each case casts
 * util and activity, so the type must match the util the instance was built with; the default case
 * ignores util.
 */
package com.applovin.impl.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.welvelix.common.permissionguide.activity.CommonGuideDialogActivity;
import com.welvelix.common.util.roms.SamsungUtils;

import app.permission.HuaweiPermissionUtil;
import app.permission.MiuiPermissionUtil;
import app.permission.SamsungPermissionUtil;

/**
 * A permission request of a ROM-specific permission util, run on the activity; type selects the
 * ROM and the permission.
 */
public final class c0 implements Runnable {

    public final int type;
    public final Object util;
    public final Object activity;

    public c0(Object util, Object activity, int type) {
        this.type = type;
        this.util = util;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 10: {
                // Huawei, background running and auto start: the protected-apps (or, on EMUI 8 and
                // later, the boot manager) screen, then the guide for it.
                Activity activity = (Activity) this.activity;
                ((HuaweiPermissionUtil) this.util).openProtectActivity(activity);
                // The guide is launched right after the settings screen is started, so it opens on
                // top of it.
                CommonGuideDialogActivity.launchWithSayWhat(activity, 21);
                break;
            }
            case 11:
                // MIUI: the app's permission editor with the guide for this permission.
                ((MiuiPermissionUtil) this.util).openPermissionEditor((Activity) this.activity, 34);
                break;
            default: {
                // Samsung, background running: the battery manager of the device's line, then its
                // guide 200 ms later (also when nothing could be opened).
                final Activity activity = (Activity) this.activity;
                try {
                    // The S8 check runs first, so a device that passes both checks gets the S8
                    // intent. Each branch names both an action and an explicit component in the
                    // vendor's package.
                    if (SamsungUtils.isSamsungS8()) {
                        Intent intent = new Intent("com.samsung.android.sm.ACTION_BATTERY");
                        intent.setClassName("com.samsung.android.lool", "com.samsung.android.sm.ui.battery.BatteryActivity");
                        activity.startActivity(intent);
                    } else if (SamsungUtils.isSamsungOldVersion()) {
                        Intent intent = new Intent("com.samsung.android.sm.ACTION_APPLOCKING_VIEW");
                        intent.setClassName("com.samsung.android.sm", "com.samsung.android.sm.ui.battery.BatteryActivity");
                        activity.startActivity(intent);
                    } else {
                        SamsungPermissionUtil.LOG.logError("Unknown Samsung, can not know how to open BatteryManager", null);
                    }
                } catch (Exception e) {
                    SamsungPermissionUtil.LOG.logError("SamsungPermissionUtil open BatteryManager failed", e);
                }
                // The guide is posted to a new main-looper Handler 200 ms later, so the settings
                // screen can come up first. The S8 check is repeated at that point to choose
                // between guides 80 and 81.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CommonGuideDialogActivity.launchWithSayWhat(activity, SamsungUtils.isSamsungS8() ? 80 : 81);
                    }
                }, 200L);
                break;
            }
        }
    }
}
