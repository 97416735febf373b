/*
 * Hands out one shared LicenseManagerImpl per process and builds it lazily, using double-checked
 * locking.
 */
package com.welvelix.license.business.licensemanager;

import android.content.Context;

public class LicenseManagerFactory {

    /**
     * volatile makes the unlocked first read see a fully built instance, and any context passed
     * after creation is ignored.
     */
    private static volatile LicenseManager gInstance;

    public static LicenseManager getLicenseManager(Context context) {
        if(gInstance == null) {
            synchronized(LicenseManagerFactory.class) {
                if (gInstance == null) {
                    gInstance = new LicenseManagerImpl(context);
                }
            }
        }
        return gInstance;
    }
}
