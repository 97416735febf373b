/*
 * Returns a persistent dcid. The first time none is stored, it creates a random UUID string and
 * saves it.
 */
package com.welvelix.common;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

public class ThUserTrackManager {
    public static String getDCID(Context context) {
        String dcid = ThUserTrackConfigHost.getDCID(context);
        if (TextUtils.isEmpty(dcid)) {
            // The value is read again under the class lock, so concurrent first calls store and
            // return one and the same UUID.
            synchronized (ThUserTrackManager.class) {
                dcid = ThUserTrackConfigHost.getDCID(context);
                if (TextUtils.isEmpty(dcid)) {
                    dcid = UUID.randomUUID().toString();
                    ThUserTrackConfigHost.setDCID(context, dcid);
                }
            }
        }
        return dcid;
    }
}
