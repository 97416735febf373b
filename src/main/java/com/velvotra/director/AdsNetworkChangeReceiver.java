/*
 * Reacts to connectivity broadcasts by refreshing ad unit ids when the active network is connected
 * or connecting. The ids are re-resolved through AdDirector and rebuilt into an AdsConfig, which
 * is installed in AdsManager only if it differs from the current one. The refresh is dropped when
 * the init mediation is unknown or differs from the resolved one, so a network change never
 * switches mediation. Broadcasts with any other action are logged as errors and ignored.
 */
package com.velvotra.director;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import ads.debug.AdsUnitIdsConfig;
import ads2.AdsConfig;

import app.core.ThinkLog;

import com.velvotra.core.AdsManager;

public class AdsNetworkChangeReceiver extends BroadcastReceiver {

    public static final ThinkLog logger = new ThinkLog("AdsNetworkChangeReceiver");

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        // Comparing from the action side with a null check first avoids a NullPointerException on
        // a null action.
        if (action == null || !action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            logger.logError("Unknown action: " + action, null);
            return;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = null;
        // getActiveNetworkInfo can throw SecurityException without the network-state permission.
        // The exception is logged, and info stays null, which is treated like no network.
        try {
            if (connectivityManager != null) {
                info = connectivityManager.getActiveNetworkInfo();
            }
        } catch (SecurityException e) {
            logger.logError(null, e);
        }
        if (info == null) {
            logger.logDebugMessage("ActiveNetwork info is null, Network Is Not Available");
            return;
        }

        // Also true while a connection is still being set up, not only once connected.
        if (info.isConnectedOrConnecting()) {
            logger.logDebugMessage("Network Available");

            if (AdDirector.initMediation == null) {
                AdDirector.logger.logError("refreshAdUnitIds, sInitMediation is null, cancel refresh", null);
                return;
            }

            // Check new ad unit ids. Rebuild AdsConfig and set it into AdsManager if there is a need to change the ads config
            AdsUnitIdsConfig adsUnitIdsConfig = AdDirector.resolveUnitIds(context);
            // initMediation is known to be non-null here. A null or different resolved mediation
            // makes equals false and cancels the refresh.
            if (!AdDirector.initMediation.equals(AdDirector.mediationOf(adsUnitIdsConfig))) {
                AdDirector.logger.logError(android.support.v4.media.c.k("refreshAdUnitIds, mediation not equals with the init one, cancel refresh. InitMediation: ")
                        .append(AdDirector.initMediation).append(", To be changed mediation:").append(adsUnitIdsConfig.mediation).toString(), null);
                return;
            }

            AdsConfig newAdsConfig = AdDirector.buildAdConfig(adsUnitIdsConfig);
            // Relies on AdsConfig.equals, so an unchanged config leaves the installed one in
            // place.
            if (newAdsConfig.equals(AdsManager.getInstance().config)) {
                AdDirector.logger.logDebugMessage("refreshAdUnitIds, new ads config equals with the old one, no need to refresh");
                return;
            }

            AdDirector.logger.logDebugMessage("refreshAdUnitIds, adsUnitIdsConfig:" + adsUnitIdsConfig);
            // Reached only after the mediation matched and the config changed.
            AdsManager.getInstance().setConfig(newAdsConfig);

        } else {
            logger.logDebugMessage("Network Is Not Connected");
        }
    }
}
