/*
 * Starts one vendor-specific permission step on the captured activity as a posted task. Type 14
 * opens the Huawei boot manager through the util. Type 15 opens the MIUI permission editor through
 * the util. Any other type only starts the OPPO guide activity. util is cast in each case and
 * unused in the default case.
 */
package com.applovin.impl.sdk;

import android.app.Activity;
import android.content.Intent;

import com.welvelix.common.permissionguide.activity.OppoAntiKilledGuideDialogActivity;

import app.permission.HuaweiPermissionUtil;
import app.permission.MiuiPermissionUtil;

/**
 * A permission request of a ROM-specific permission util, run on the activity; type selects the
 * ROM and the permission.
 */
public final class u_2 implements Runnable {

    public final int type;
    public final Object util;
    public final Object activity;

    public u_2(Object util, Object activity, int type) {
        this.type = type;
        this.util = util;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 14:
                // Huawei, auto start: the boot manager, whose guide follows 500 ms later.
                ((HuaweiPermissionUtil) this.util).openBootManager((Activity) this.activity);
                break;
            case 15:
                // MIUI, floating window on the lock screen: the app's permission editor and its
                // guide.
                ((MiuiPermissionUtil) this.util).openPermissionEditor((Activity) this.activity, 33);
                break;
            default: {
                // OPPO, keeping the app from being killed: only the guide screen, which explains the
                // steps.
                Activity activity = (Activity) this.activity;
                // An explicit intent to this app's own guide activity, so no vendor settings
                // component is involved here.
                activity.startActivity(new Intent(activity, OppoAntiKilledGuideDialogActivity.class));
                break;
            }
        }
    }
}
