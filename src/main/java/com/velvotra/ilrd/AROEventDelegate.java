/*
 * Turns each paid impression report into an "ad_impression" analytics event, gated by the "aro"
 * remote config object. The method filters in order: non-positive revenue, a missing config
 * object, the "enabled" flag, then AdMob native ads when the config says Firebase is already
 * linked to AdMob. Only after every check passes does it build the parameter map and send the
 * event.
 */
package com.velvotra.ilrd;

import android.content.Context;
import android.text.TextUtils;

import com.velvotra.core.ILRDInfo;
import com.welvelix.common.ThLog;
import com.welvelix.common.remoteconfig.AppRemoteConfigController;
import com.welvelix.common.remoteconfig.ThJSONObject;
import com.welvelix.common.track.EasyTracker;
import com.welvelix.common.util.StringUtils;

import java.util.Map;

public class AROEventDelegate implements ILRDReporter.Delegate {

    private static final ThLog sDebug = ThLog.fromClass(AROEventDelegate.class);

    /**
     * synchronized serialises concurrent calls on the same instance; the method keeps no fields of
     * its own, it only reads config and sends.
     */
    @Override
    public synchronized void onILRDEvent(Context context, ILRDInfo ilrdInfo) {
        if (ilrdInfo.revenue <= 0) {
            return;
        }

        ThJSONObject jsonObject = AppRemoteConfigController.getInstance().getJsonObject("aro", null);
        if (jsonObject == null) {
            sDebug.w("Not find aro remote config. Cancel send event");
            return;
        }

        // Defaults to false, so an "aro" object without "enabled" sends nothing.
        boolean enabled = jsonObject.getBoolean("enabled", false);
        if (!enabled) {
            sDebug.w("Aro is not enabled. Cancel send event");
            return;
        }

        String networkName = ilrdInfo.networkName;
        boolean isFirebaseLinkedToAdmob = jsonObject.getBoolean("firebase_linked_to_admob", false);
        // The match is case-insensitive, so "AdMob_Native" is skipped too; other networks still
        // report when the flag is set.
        if ("admob_native".equalsIgnoreCase(networkName) && isFirebaseLinkedToAdmob) {
            sDebug.d("Firebase already link to admob. Skip send ad_impression for admob network ad");
            return;
        }

        String adPlatform;
        String mediation = ilrdInfo.mediation;
        // Only "max" is renamed, to "appLovin"; any other mediation value, including null, passes
        // through unchanged.
        if ("max".equalsIgnoreCase(mediation)) {
            adPlatform = "appLovin";
        } else {
            adPlatform = mediation;
        }

        // Scene wins over ad unit id; if both are null or empty, the parameter is added as null.
        String adUnitName = null;
        String adScene = ilrdInfo.scene;
        if (!TextUtils.isEmpty(adScene)) {
            adUnitName = adScene;
        } else {
            String adUnitId = ilrdInfo.adUnitId;
            if (!TextUtils.isEmpty(adUnitId)) {
                adUnitName = adUnitId;
            }
        }

        // A null currency becomes "USD"; the value is the raw impression revenue.
        Map<String, Object> params = new EasyTracker.EventParamBuilder()
                .add("ad_platform", adPlatform)
                .add("ad_source", ilrdInfo.networkName)
                .add("ad_format", ilrdInfo.adType.getName())
                .add("ad_unit_name", adUnitName)
                .add("value", ilrdInfo.revenue)
                .add("currency", StringUtils.nonNullString(ilrdInfo.currency, "USD"))
                .build();
        EasyTracker.getInstance().sendEvent("ad_impression", params);
    }
}
