/*
 * Records where the app was installed from until a source has been stored. While the stored source
 * is "unknown", it connects to the Play Install Referrer service and reads the referrer string. It
 * stores that string and sends it to tracking in chunks. It then classifies the install as cpc or
 * organic from utm_medium and gclid. Registered listeners hear either the referrer with its click
 * id or an error code. The getters read the stored values back.
 */
package com.welvelix.common.remoteconfig;

import android.content.Context;
import android.net.UrlQuerySanitizer;
import android.text.TextUtils;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.welvelix.common.ThLog;
import com.welvelix.common.track.EasyTracker;

import java.util.ArrayList;
import java.util.List;

public class InstallReferrerHelper {

    public interface InstallReferrerListener {

        void onInstallReferrerAvailable(String installReferrer, String clickId);

        void onInstallReferrerError(int errorId);

    }

    /**
     * Error codes that onError hands to listeners.
     */
    public static final int ERROR_INSTALL_REFERRER_EMPTY = 1;
    public static final int ERROR_FEATURE_NOT_SUPPORTED = 2;
    public static final int ERROR_SERVICE_UNAVAILABLE = 3;
    public static final int ERROR_INTERNAL_ERROR = 3;

    private static final int PARAM_EVENT_VAL_MAX_LENGTH = 90;

    private static final ThLog gDebug = ThLog.createCommonLogger("InstallReferrerHelper");

    /**
     * Listeners only hear results from a connection that recordInstallSource starts; once a source
     * is stored, later calls return early and notify nobody.
     */
    private static final List<InstallReferrerListener> sListenerList = new ArrayList<>();

    public static void addListener(InstallReferrerListener listener) {
        sListenerList.add(listener);
    }

    public static void removeListener(InstallReferrerListener listener) {
        sListenerList.remove(listener);
    }

    public static void recordInstallSource(Context context) {
        gDebug.d("==> recordInstallSource");
        String installSource = AppRemoteConfigHost.getInstallSource(context);
        // Any value other than "unknown" counts as recorded. Error paths that store nothing leave
        // it "unknown", so the next call queries the service again.
        if (!"unknown".equals(installSource)) {
            gDebug.d("Already record install source. Value: " + AppRemoteConfigHost.getInstallSource(context));
            return;
        }
        final InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(context).build();
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        gDebug.d("onInstallReferrerSetupFinished: OK");
                        recordReferrer(context, referrerClient);
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        gDebug.d("onInstallReferrerSetupFinished: FEATURE_NOT_SUPPORTED");
                        onError(ERROR_FEATURE_NOT_SUPPORTED);
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        onError(ERROR_SERVICE_UNAVAILABLE);
                        gDebug.d("onInstallReferrerSetupFinished: SERVICE_UNAVAILABLE");
                        break;
                }
                // Runs after every response code, including unlisted ones, because recordReferrer
                // reads the referrer synchronously inside this callback.
                referrerClient.endConnection();
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                gDebug.d("==> onInstallReferrerServiceDisconnected");
            }
        });
    }

    private static void recordReferrer(Context context, InstallReferrerClient referrerClient) {
        try {
            ReferrerDetails response = referrerClient.getInstallReferrer();
            String installReferrer = response.getInstallReferrer();
            gDebug.d("installReferrer: " + installReferrer);
            // An empty referrer is stored as organic, and listeners get
            // ERROR_INSTALL_REFERRER_EMPTY instead of onAvailable.
            if (TextUtils.isEmpty(installReferrer)) {
                AppRemoteConfigHost.setInstallSource(context, "organic");
                onError(ERROR_INSTALL_REFERRER_EMPTY);
                return;
            }

            AppRemoteConfigHost.setInstallReferrer(context, installReferrer);

            EasyTracker.EventParamBuilder builder;

            builder = new EasyTracker.EventParamBuilder();

            int installReferrerLength = installReferrer.length();
            // Ceiling division: a 200-character referrer gives 2 full chunks plus a remainder of
            // 20, so 3 segments: data_0 covers 0–90, data_1 covers 90–180 and data_2 covers
            // 180–200.
            int segmentNumber = installReferrerLength / PARAM_EVENT_VAL_MAX_LENGTH + (installReferrerLength % PARAM_EVENT_VAL_MAX_LENGTH ==  0 ? 0 : 1);
            for (int i = 0; i < segmentNumber; i++) {
                String value = installReferrer.substring(PARAM_EVENT_VAL_MAX_LENGTH * i, Math.min(installReferrerLength, PARAM_EVENT_VAL_MAX_LENGTH * (i + 1)));
                String key = "data_" + i;
                builder.add(key, value);
            }

            EasyTracker tracker = EasyTracker.getInstance();
            tracker.sendEvent("th_install_referrer", builder.build());
            String utmMedium;
            String gClid;
            UrlQuerySanitizer sanitizer = new UrlQuerySanitizer();
            sanitizer.setAllowUnregisteredParamaters(true);
            sanitizer.parseQuery(installReferrer);

            utmMedium = sanitizer.getValue("utm_medium");
            gClid = sanitizer.getValue("gclid");

            // Example: "utm_source=google&utm_medium=CPC" is cpc because the match ignores case,
            // and any referrer with a gclid parameter is cpc whatever its medium.
            boolean fromCpc = "cpc".equalsIgnoreCase(utmMedium) || gClid != null;
            if (fromCpc) {
                AppRemoteConfigHost.setInstallSource(context, "cpc");
            } else {
                AppRemoteConfigHost.setInstallSource(context, "organic");
            }

            if (gClid != null) {
                builder = new EasyTracker.EventParamBuilder();
                // The server timestamps are in seconds and are multiplied by 1000 to send
                // milliseconds; the referrer is cut to at most 100 characters.
                builder.add("gclid", gClid)
                        .add("referrer_click_time", response.getReferrerClickTimestampServerSeconds() * 1000)
                        .add("install_begin_time", response.getInstallBeginTimestampServerSeconds() * 1000)
                        .add("install_version", response.getInstallVersion())
                        .add("install_referrer", installReferrer.substring(0, Math.min(installReferrer.length(), 100)));
                tracker.sendEvent("track_gclid", builder.build());
            }

            onAvailable(installReferrer, gClid);
        } catch (Exception e) {
            // Any exception lands here. If it happens before setInstallSource, the source stays
            // "unknown" and the next recordInstallSource call retries.
            EasyTracker.getInstance().sendEvent("install_source_failed", EasyTracker.EventParamBuilder.reason("RemoteException"));
            gDebug.w(e);
            onError(ERROR_INTERNAL_ERROR);
        }
    }

    private static void onError(int errorId) {
        for (InstallReferrerListener listener : sListenerList) {
            listener.onInstallReferrerError(errorId);
        }
    }

    private static void onAvailable(String installReferrer, String clickId) {
        for (InstallReferrerListener listener : sListenerList) {
            listener.onInstallReferrerAvailable(installReferrer, clickId);
        }
    }

    public static String getReferrer(Context context) {
        return AppRemoteConfigHost.getInstallReferrer(context);
    }

    public static String getGclid(Context context) {
        // Parses the stored referrer again on each call, returning null when no referrer is stored
        // or it has no gclid parameter.
        String installReferrer = AppRemoteConfigHost.getInstallReferrer(context);
        if (installReferrer == null) {
            return null;
        }
        UrlQuerySanitizer sanitizer = new UrlQuerySanitizer();
        sanitizer.setAllowUnregisteredParamaters(true);
        sanitizer.parseQuery(installReferrer);
        return sanitizer.getValue("gclid");
    }

    public static String getInstallSource(Context context) {
        return AppRemoteConfigHost.getInstallSource(context);
    }

}
