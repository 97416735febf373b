/*
 * Reads the SIM's line number through the application's TelephonyManager and turns each failure
 * (no application instance, no telephony service, or a SecurityException from a missing
 * phone-state permission) into null.
 */
package com.android.mms.ui;

import android.telephony.TelephonyManager;

import app.core.MainApplication;

/**
 * The phone number of this device's line, as the SIM reports it (null when unknown).
 */
class LineNumberHelper {

    static String getLineNumber() {
        MainApplication app = MainApplication.getInstance();
        if (app == null) {
            return null;
        }
        TelephonyManager telephonyManager = app.getTelephonyManager();
        try {
            return telephonyManager != null ? telephonyManager.getLine1Number() : null;
        } catch (SecurityException e) {
            return null;
        }
    }
}
