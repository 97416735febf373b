// Stand-in for Google Mobile Ads (play-services-ads), which no registry here serves: no ad service is
// reached; loads answer through the caller's callbacks and ads show a plain placeholder with the unit id.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;
import java.util.Map;

public class MobileAds {
    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();
    private static boolean appMuted;

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        AdActivity.post(() -> {
            if (listener != null) {
                listener.onInitializationComplete(new InitializationStatus() {
                    @Override
                    public Map<String, AdapterStatus> getAdapterStatusMap() {
                        // The map holds just one ready entry, unlike the SDK, which lists the
                        // state of each mediation adapter.
                        return Collections.singletonMap("com.google.android.gms.ads.MobileAds",
                                new AdapterStatus(AdapterStatus.State.READY, "Stand-in, no ad service", 0));
                    }
                });
            }
        });
    }

    public static void initialize(Context context) {
        initialize(context, null);
    }

    /**
     * The value is only stored here, while the SDK also applies it to the sound of the video ads
     * it plays.
     */
    public static void setAppMuted(boolean muted) { appMuted = muted; }

    public static boolean isAppMuted() { return appMuted; }

    public static void setRequestConfiguration(RequestConfiguration configuration) { requestConfiguration = configuration; }

    public static RequestConfiguration getRequestConfiguration() { return requestConfiguration; }

    /** There is no inspector to open: it closes at once without error. */
    public static void openAdInspector(Context context, OnAdInspectorClosedListener listener) {
        AdActivity.post(() -> {
            if (listener != null) listener.onAdInspectorClosed(null);
        });
    }
}
