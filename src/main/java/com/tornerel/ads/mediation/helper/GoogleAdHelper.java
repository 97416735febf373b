/*
 * Initializes MobileAds, builds AdMob and Ad Manager requests, and maps Google load-error codes
 * onto the mediation AdError. The static mAppId remembers the app id last used for initialization,
 * so init can skip repeated calls with the same id. Both request builders add test devices from
 * their own global network config. When TorneRelAds reports no GDPR consent, they also attach an
 * npa extras bundle under AdMobAdapter.
 */
package com.tornerel.ads.mediation.helper;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.mediation.networkconfig.AdMobGlobalConfig;
import com.tornerel.ads.mediation.networkconfig.DFPGlobalConfig;

import java.util.List;
import java.util.Map;

public class GoogleAdHelper {
    private static final String TAG = "GoogleAdHelper";
    private static final String KEY_APP_ID = "app_id";
    private static final String KEY_ADUNIT_ID = "adunit_id";

    /**
     * Last app id passed to init, null or empty when the SDK was started without one; only touched
     * inside the synchronized init.
     */
    private static String mAppId;

    private static String getAppId(Map<String, String> extras) {
        String appId = extras.get(KEY_APP_ID);
        LogUtil.d(TAG, "app_id: " + appId);
        return appId;
    }

    public static String getAdUnitId(Map<String, String> extras) {
        String adUnitId = extras.get(KEY_ADUNIT_ID);
        LogUtil.d(TAG, "adunit_id: " + adUnitId);
        return adUnitId;
    }

    public synchronized static void init(Context context, Map<String, String> extras) {
        String appId = getAppId(extras);
        // The SDK is skipped only when the id is non-empty and equals the remembered one. A
        // different id initializes again and replaces mAppId. A missing or empty id initializes on
        // every call, so two calls with "" both reach MobileAds.initialize(context).
        if (!TextUtils.isEmpty(appId) && TextUtils.equals(mAppId, appId)) {
            LogUtil.d(TAG, "Same AppId");
            return;
        }
        LogUtil.d(TAG, "MobileAds.initialize");
        if (!TextUtils.isEmpty(appId)) {
            MobileAds.initialize(context, appId);
        } else {
            MobileAds.initialize(context);
        }
        mAppId = appId;
    }

    public static AdRequest getAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        // A missing config, a null list or an empty list all leave the builder with no test
        // devices.
        AdMobGlobalConfig adMobGlobalConfig =
                NetworkConfigs.getGlobalNetworkConfig(AdMobGlobalConfig.class);
        if (adMobGlobalConfig != null) {
            List<String> testDeviceList = adMobGlobalConfig.getTestDeviceList();
            if (testDeviceList != null && !testDeviceList.isEmpty()) {
                for (int i = 0; i < testDeviceList.size(); i++) {
                    String testDeviceId = testDeviceList.get(i);
                    builder.addTestDevice(testDeviceId);
                    LogUtil.d(TAG, "add AdMob Test Device: " + testDeviceId);
                }
            }
        }
        Bundle extras = new Bundle();
        // Without consent the bundle holding npa "1" is attached under AdMobAdapter. With consent
        // the builder gets no extras bundle at all.
        if (!TorneRelAds.getDefault().isGdprConsent()) {
            LogUtil.d(TAG, "request NPA");
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        } else {
            extras.putString("npa", "0");
            LogUtil.d(TAG, "request PA");
        }
        return builder.build();
    }

    public static PublisherAdRequest getPublisherAdRequest() {
        PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
        DFPGlobalConfig dfpGlobalConfig =
                NetworkConfigs.getGlobalNetworkConfig(DFPGlobalConfig.class);
        if (dfpGlobalConfig != null) {
            List<String> testDeviceList = dfpGlobalConfig.getTestDeviceList();
            if (testDeviceList != null && !testDeviceList.isEmpty()) {
                for (int i = 0; i < testDeviceList.size(); i++) {
                    String testDeviceId = testDeviceList.get(i);
                    builder.addTestDevice(testDeviceId);
                    LogUtil.d(TAG, "add DFP Test Device: " + testDeviceId);
                }
            }
        }
        // Same consent rule as getAdRequest; Ad Manager requests also carry the npa flag through
        // AdMobAdapter's extras.
        if (!TorneRelAds.getDefault().isGdprConsent()) {
            LogUtil.d(TAG, "request NPA");
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        } else {
            LogUtil.d(TAG, "request PA");
        }
        return builder.build();
    }

    /**
     * The four AdRequest error constants map one-to-one, and any other code becomes an internal
     * error. Unlike the Audience Network mapping, the raw code is not appended.
     */
    public static AdError getAdError(int error) {
        AdError adError;
        switch (error) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                adError = AdError.INTERNAL_ERROR();
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                adError = AdError.INVALID_REQUEST();
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                adError = AdError.NETWORK_ERROR();
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                adError = AdError.NO_FILL();
                break;
            default:
                adError = AdError.INTERNAL_ERROR();
                break;
        }
        return adError;
    }
}
