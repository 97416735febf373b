/*
 * Stores and reads an optional test device ID in the "license_config" store through one shared
 * ConfigProxy. getTestDeviceId passes null as the default, so it yields null when nothing has been
 * saved. setTestDeviceId returns the proxy's success flag.
 */
package com.welvelix.license;

import android.content.Context;

import androidx.annotation.Nullable;

import com.welvelix.common.ConfigProxy;

public class LicenseConfigHost {
    private static final String CONFIG_FILE_NAME = "license_config";
    private static final String KEY_TEST_DEVICE_ID = "test_device_id";

    private static final ConfigProxy gConfigProxy = new ConfigProxy(CONFIG_FILE_NAME);

    @Nullable
    public static String getTestDeviceId(Context context) {
        return gConfigProxy.getValue(context, KEY_TEST_DEVICE_ID, null);
    }

    public static boolean setTestDeviceId(Context context, String deviceId) {
        return gConfigProxy.setValue(context, KEY_TEST_DEVICE_ID, deviceId);
    }
}
