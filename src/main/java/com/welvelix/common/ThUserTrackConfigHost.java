/*
 * Reads and writes the dcid value in the "dc_analysis" ConfigProxy store, passing null as the
 * default when reading.
 */
package com.welvelix.common;

import android.content.Context;

/**
 * Store the config
 */
/**
 * 存储配置信息
 */
public class ThUserTrackConfigHost {

    private static final ConfigProxy configProxy = new ConfigProxy("dc_analysis");

    /**
     * The key of dcid
     */
    private static final String KEY_DCID = "dcid";

    public static String getDCID(Context context) {
        return configProxy.getValue(context, KEY_DCID, null);
    }

    public static void setDCID(Context context, String dcid) {
        configProxy.setValue(context, KEY_DCID, dcid);
    }

}
