/*
 * Decides whether the app runs with pro status, from a license check, a restored premium window
 * with start and end times kept in ConfigHost, or a config flag. One process-wide instance is
 * built lazily from the application context.
 */
package com.welvelix.message.business;

import android.content.Context;

import com.welvelix.common.ThLog;
import com.welvelix.license.business.ThinkLicenseController;
import com.welvelix.message.common.ConfigHost;

public class ProLicenseController {

    private static final ThLog gDebug = ThLog.createCommonLogger("PCLicenseController");
    public static volatile ProLicenseController gInstance;
    private final Context mAppContext;

    /**
     * Double-checked locking on the class with the volatile field yields a single instance even
     * when several threads call at once.
     */
    public static ProLicenseController getInstance(Context context) {
        if (gInstance == null) {
            synchronized (ProLicenseController.class) {
                if (gInstance == null) {
                    gInstance = new ProLicenseController(context.getApplicationContext());
                }
            }
        }
        return gInstance;
    }

    private ProLicenseController(Context context) {
        mAppContext = context.getApplicationContext();
    }

    public boolean isPro() {
        return ThinkLicenseController.getInstance(mAppContext).isProLicense()
                || isRestoredPro(mAppContext)
                || ConfigHost.isEnableProStatus(mAppContext);
    }

    public boolean isRestoredPro(Context context) {
        long currentTime = System.currentTimeMillis();
        long subStartTime = ConfigHost.getRestoredPremiumStartTime(context);
        long subEndTime = ConfigHost.getRestoredPremiumEndTime(context);

        // A window that has ended or has not yet begun is reset to zero, so later calls skip it;
        // start 100, end 200, now 250 clears both.
        if (subEndTime != 0 && (currentTime < subStartTime || currentTime > subEndTime)) {
            ConfigHost.setRestoredPremiumStartTime(context, 0L);
            ConfigHost.setRestoredPremiumEndTime(context, 0L);
            subStartTime = 0L;
            subEndTime = 0L;

        }
        // The end is exclusive: with start 100 and end 200, time 199 counts and 200 does not. Both
        // zero gives false, since no current time is below zero.
        return currentTime >= subStartTime && currentTime < subEndTime;
    }
}
