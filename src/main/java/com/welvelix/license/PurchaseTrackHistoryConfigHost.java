/*
 * Saves and reads a long value per caller-chosen key, recording when tracking events were sent, in
 * the "purchase_track_history_config" store through a shared ConfigProxy. A key that was never
 * written is read with the default 0.
 */
package com.welvelix.license;

import android.content.Context;

import com.welvelix.common.ConfigProxy;

public class PurchaseTrackHistoryConfigHost {
    private static final String CONFIG_FILE_NAME = "purchase_track_history_config";

    private static final ConfigProxy gConfigProxy = new ConfigProxy(CONFIG_FILE_NAME);

    public static long getSendTrackEventTime(Context context, String key) {
        return gConfigProxy.getValue(context, key, 0L);
    }

    public static boolean setSendTrackEventTime(Context context, String key, long value) {
        return gConfigProxy.setValue(context, key, value);
    }
}
