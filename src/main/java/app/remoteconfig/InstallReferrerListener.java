/*
 * Handles the result of connecting to the Play install referrer service and records where the
 * install came from. On OK it reads the referrer string and marks an empty one as organic.
 * Otherwise it saves the string to preferences and sends it to analytics in chunks. It then parses
 * its query parameters to choose the install source and, when a gclid is present, tracks a
 * detailed event. Callbacks in InstallReferrerHelper receive either the referrer or an error code,
 * and the connection is closed once the switch finishes.
 */
package app.remoteconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.UrlQuerySanitizer;
import android.text.TextUtils;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import java.util.HashMap;
import java.util.Map;

import analytics.Analytics;

public class InstallReferrerListener implements InstallReferrerStateListener {

    public final Context context;
    public final InstallReferrerClient client;

    public InstallReferrerListener(final Context context, final InstallReferrerClient client) {
        this.context = context;
        this.client = client;
    }

    @Override
    public void onInstallReferrerServiceDisconnected() {
        InstallReferrerHelper.log.logDebugMessage("==> onInstallReferrerServiceDisconnected");
    }

    @Override
    public void onInstallReferrerSetupFinished(final int responseCode) {
        // Response codes not listed here notify no callback and only close the connection.
        switch (responseCode) {
            case InstallReferrerClient.InstallReferrerResponse.OK:
                InstallReferrerHelper.log.logDebugMessage("onInstallReferrerSetupFinished: OK");
                final Context appContext = this.context;
                final InstallReferrerClient client = this.client;
                try {
                    ReferrerDetails referral = null;
                    // getInstallReferrer can throw, for example a RemoteException; any exception
                    // in this block goes to the catch below, which reports code 3.
                    referral = client.getInstallReferrer();
                    String installReferrer = referral.getInstallReferrer();
                    InstallReferrerHelper.log.logDebugMessage("installReferrer: " + installReferrer);
                    // not retrieved install referrer data
                    if (TextUtils.isEmpty(installReferrer)) {
                        com.welvelix.common.remoteconfig.AppRemoteConfigHost.setInstallSource(appContext, "organic");
                        InstallReferrerHelper.notifyListeners(1);
                        // break leaves the switch, so endConnection below still runs.
                        break;
                    }
                    // The raw referrer is kept in the app_remote_config preferences; apply writes
                    // it asynchronously.
                    SharedPreferences sharedPref = appContext.getSharedPreferences("app_remote_config", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPref == null ? null : sharedPref.edit();
                    if (editor != null) {
                        editor.putString("install_referrer", installReferrer);
                        editor.apply();
                    }
                    // log install referrer
                    Map<String, Object> map = new HashMap<>();
                    // Ceiling division into 90-character pieces. A 200-character referrer gives
                    // 200/90 = 2 plus 1 for the remaining 20, so data_0, data_1 and data_2 hold
                    // 90, 90 and 20 characters.
                    int count = installReferrer.length() / 90 + (installReferrer.length() % 90 != 0 ? 1 : 0);
                    for (int i = 0; i < count; i++) {
                        String key = "data_" + i;
                        int start = i * 90;
                        int end = Math.min(start + 90, installReferrer.length());
                        String value = installReferrer.substring(start, end);
                        map.put(key, value);
                    }
                    Analytics.getInstance().track("th_install_referrer", map);

                    // Allowing unregistered parameters lets getValue return any parameter name;
                    // parseQuery splits the string into name=value pairs joined by &.
                    UrlQuerySanitizer sanitizer = new UrlQuerySanitizer();
                    sanitizer.setAllowUnregisteredParamaters(true);
                    sanitizer.parseQuery(installReferrer);

                    String utmMedium = sanitizer.getValue("utm_medium");
                    String gclid = sanitizer.getValue("gclid");
                    // When gclid is absent, a utm_medium that is missing (getValue gives null) or
                    // non-empty counts as organic. An empty utm_medium, or any gclid, sets the
                    // source to an empty string.
                    if (!"".equalsIgnoreCase(utmMedium) && gclid == null) {
                        com.welvelix.common.remoteconfig.AppRemoteConfigHost.setInstallSource(appContext, "organic");
                    } else {
                        com.welvelix.common.remoteconfig.AppRemoteConfigHost.setInstallSource(appContext, "");
                    }

                    if (gclid != null) {
                        Analytics analytics = Analytics.getInstance();
                        Map<String, Object> pros = new HashMap<>();
                        pros.put("gclid", gclid);
                        // Server timestamps come in seconds; multiplying by 1000 gives
                        // milliseconds, so 1700 becomes 1,700,000.
                        pros.put("referrer_click_time", referral.getReferrerClickTimestampServerSeconds() * 1000);
                        pros.put("install_begin_time", referral.getInstallBeginTimestampServerSeconds() * 1000);
                        pros.put("install_version", referral.getInstallVersion());
                        // Only the first 100 characters of the referrer are attached.
                        pros.put("install_referrer", installReferrer.substring(0, Math.min(installReferrer.length(), 100)));
                        analytics.track("track_gclid", pros);
                    }

                    // Each callback gets the raw referrer and the gclid, which is null when the
                    // query lacks it.
                    for (InstallReferrerHelper.ReferrerCallback callback : InstallReferrerHelper.listeners) {
                        callback.onReferrer(installReferrer, gclid);
                    }
                } catch (Exception e) {
                    // Every exception caught here is tracked with the reason RemoteException and
                    // reported to callbacks as code 3.
                    Analytics analytics = Analytics.getInstance();
                    Map<String, Object> pros = new HashMap<>();
                    pros.put("reason", "RemoteException");
                    analytics.track("install_source_failed", pros);
                    InstallReferrerHelper.log.logWarning(null, e);
                    InstallReferrerHelper.notifyListeners(3);
                }
                break;
            case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                InstallReferrerHelper.log.logDebugMessage("onInstallReferrerSetupFinished: FEATURE_NOT_SUPPORTED");
                InstallReferrerHelper.notifyListeners(2);
                break;
            case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                InstallReferrerHelper.notifyListeners(3);
                InstallReferrerHelper.log.logDebugMessage("onInstallReferrerSetupFinished: SERVICE_UNAVAILABLE");
                break;
        }
        // Runs after every response code, handled or not, releasing the client's connection to the
        // referrer service.
        this.client.endConnection();
    }
}
