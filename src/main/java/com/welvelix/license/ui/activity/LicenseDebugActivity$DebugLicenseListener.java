/*
 * A DebugCallback that only keeps the LicenseDebugActivity it was created with; it declares no
 * methods.
 */
package com.welvelix.license.ui.activity;

import app.license2.DebugCallback;

public class LicenseDebugActivity$DebugLicenseListener implements DebugCallback {
    public final LicenseDebugActivity val$activity;

    public LicenseDebugActivity$DebugLicenseListener(com.welvelix.license.ui.activity.LicenseDebugActivity activity) {
        this.val$activity = activity;
    }
}
