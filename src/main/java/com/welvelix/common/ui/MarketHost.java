/*
 * Builds a Play details query from a package name and optional UTM values, then tries to open it
 * with ACTION_VIEW: first restricted to the Play Store app when asked, then as a plain web URL.
 * openUrl reports success by whether startActivity threw ActivityNotFoundException, so true means
 * an activity was found, not that the page loaded.
 */
package com.welvelix.common.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens an app's page in Google Play (the Play Store app when asked and installed, else the web
 * page), with the UTM fields as install referrer.
 */
public class MarketHost {

    private static final String PLAY_STORE_PACKAGE = "com.android.vending";

    public static boolean openMarket(Context context, String packageName, String utmSource, String utmMedium,
                                     String utmCampaign, boolean preferPlayStoreApp) {
        StringBuilder query = new StringBuilder("id=").append(Uri.encode(packageName));
        StringBuilder referrer = new StringBuilder();
        appendParam(referrer, "utm_source", utmSource);
        appendParam(referrer, "utm_medium", utmMedium);
        appendParam(referrer, "utm_campaign", utmCampaign);
        if (referrer.length() > 0) {
            // The referrer is encoded as one value so its own & and = survive; source a and
            // campaign c give id=pkg&referrer=utm_source%3Da%26utm_campaign%3Dc.
            query.append("&referrer=").append(Uri.encode(referrer.toString()));
        }
        // Falls through to the web URL when the Play Store app is missing or cannot handle the
        // link.
        if (preferPlayStoreApp && openUrl(context, "market://details?" + query, true)) {
            return true;
        }
        return openUrl(context, "https://play.google.com/store/apps/details?" + query, false);
    }

    /** Opens a store or web URL; false when nothing can show it. */
    public static boolean openMarketUrl(Context context, String url, boolean preferPlayStoreApp) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // The same URL is tried in the Play Store app first and then with any handler, so a web
        // URL still opens in a browser after the store attempt fails.
        if (preferPlayStoreApp && openUrl(context, url, true)) {
            return true;
        }
        return openUrl(context, url, false);
    }

    private static void appendParam(StringBuilder sb, String name, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        if (sb.length() > 0) {
            sb.append('&');
        }
        // The UTM values go in unencoded here; encoding happens once for the whole referrer in
        // openMarket.
        sb.append(name).append('=').append(value);
    }

    private static boolean openUrl(Context context, String url, boolean inPlayStoreApp) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (inPlayStoreApp) {
            intent.setPackage(PLAY_STORE_PACKAGE);
        }
        // A Context that is not an activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
