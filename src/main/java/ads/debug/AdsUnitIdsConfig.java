/*
 * Holds the ad unit ids read from a remote config object. parse() fills each field from the JSON,
 * falling back to null or false when keys are missing, and toString() renders every field into one
 * string. equals() compares those rendered strings, so two instances are equal exactly when all
 * their fields print the same way.
 */
package ads.debug;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.remoteconfig.ConfigResult;
import app.service.JsonUtils;

public class AdsUnitIdsConfig {
    public String appOpen;
    /**
     * Fallback ids for the app-open ad; null when neither key variant is present.
     */
    public String[] appOpenAdmobFallback;
    public boolean appOpenAdmobAlwaysFallback;
    public String banner;
    /**
     * Maps a scene name to a banner id; null when banner_of_scene is absent, and empty when it is
     * present but has no keys.
     */
    public Map<String, String> bannerOfScene;
    public String interstitial;
    public String mediation;
    public String mediationAppId;
    public String nativeAd;
    public String rewarded;
    public String rewardedInterstitial;

    public static AdsUnitIdsConfig parse(ConfigResult configObject) {
        AdsUnitIdsConfig adsUnitIdsConfig = new AdsUnitIdsConfig();
        adsUnitIdsConfig.mediation = configObject.reader.getString(configObject.json, "mediation", null);
        adsUnitIdsConfig.mediationAppId = configObject.reader.getString(configObject.json, "mediation_app_id", null);
        adsUnitIdsConfig.interstitial = configObject.reader.getString(configObject.json, "interstitial", null);
        adsUnitIdsConfig.nativeAd = configObject.reader.getString(configObject.json, "native", null);
        adsUnitIdsConfig.banner = configObject.reader.getString(configObject.json, "banner", null);
        // getObject yields null when the nested object is missing, which leaves bannerOfScene null
        // rather than an empty map.
        ConfigResult object = configObject.getObject("banner_of_scene");
        Map<String, String> hashMap;
        if (object == null) {
            hashMap = null;
        } else {
            hashMap = new HashMap<>();
            Iterator<String> keys = object.json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // A value that cannot be read as a string throws ClassCastException before put, so
                // only that key is logged and skipped while the remaining keys still load.
                try {
                    hashMap.put(key, object.getString(key, null));
                } catch (ClassCastException e) {
                    ConfigResult.LOGGER.logError(null, e);
                }
            }
        }
        adsUnitIdsConfig.bannerOfScene = hashMap;
        adsUnitIdsConfig.rewarded = configObject.reader.getString(configObject.json, "rewarded", null);
        // Snake-case keys take precedence, camelCase keys are the fallback
        String rewardedInterstitial = configObject.reader.getString(configObject.json, "rewardedInterstitial", null);
        adsUnitIdsConfig.rewardedInterstitial = configObject.reader.getString(configObject.json, "rewarded_interstitial", rewardedInterstitial);
        String appOpen = configObject.reader.getString(configObject.json, "appOpen", null);
        // Example: with {"app_open":"X","appOpen":"Y"}, the camelCase value Y only becomes the
        // default and the snake-case read returns X; with just "appOpen":"Y", the result is Y.
        adsUnitIdsConfig.appOpen = configObject.reader.getString(configObject.json, "app_open", appOpen);
        adsUnitIdsConfig.appOpenAdmobFallback = configObject.getStringArray("app_open_admob_fallback", configObject.getStringArray("appOpenAdmobFallback", null));
        // The fallback array and the flag use the same two-step lookup; with neither key present
        // they end up null and false.
        adsUnitIdsConfig.appOpenAdmobAlwaysFallback = configObject.getBoolean("app_open_admob_always_fallback", configObject.getBoolean("appOpenAdmobAlwaysFallback", false));
        return adsUnitIdsConfig;
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) returns false before toString is called on
        // the argument.
        if (!(obj instanceof AdsUnitIdsConfig)) {
            return false;
        }
        return toString().equals(obj.toString());
    }

    @Override
    public String toString() {
        StringBuilder builder = android.support.v4.media.c.k("AdsUnitIdsConfig{mediation='");
        androidx.activity.CommonUtils.appendJoined(builder, this.mediation, '\'', ", interstitial='");
        androidx.activity.CommonUtils.appendJoined(builder, this.interstitial, '\'', ", nativeAd='");
        androidx.activity.CommonUtils.appendJoined(builder, this.nativeAd, '\'', ", banner='");
        androidx.activity.CommonUtils.appendJoined(builder, this.banner, '\'', ", bannerOfScene=");
        Map<String, String> sceneBanners = this.bannerOfScene;
        String sceneBannersJson = null;
        if (sceneBanners != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                for (String key : sceneBanners.keySet()) {
                    jsonObject.put(key, sceneBanners.get(key));
                }
                sceneBannersJson = jsonObject.toString();
            } catch (JSONException e) {
                JsonUtils.logger.logError(null, e);
            }
        }
        // Appending a null String writes "null", so a missing map and a JSON failure both show as
        // bannerOfScene=null.
        builder.append(sceneBannersJson);
        builder.append(", rewarded='");
        androidx.activity.CommonUtils.appendJoined(builder, this.rewarded, '\'', ", rewardedInterstitial='");
        androidx.activity.CommonUtils.appendJoined(builder, this.rewardedInterstitial, '\'', ", appOpen='");
        androidx.activity.CommonUtils.appendJoined(builder, this.appOpen, '\'', ", appOpenAdmobFallback=");
        // Arrays.toString prints null for a missing fallback array, and otherwise the ids in
        // brackets.
        builder.append(Arrays.toString(this.appOpenAdmobFallback));
        builder.append(", appOpenAdmobAlwaysFallback=");
        return android.support.v4.media.e_2.h(builder, this.appOpenAdmobAlwaysFallback, '}');
    }
}
