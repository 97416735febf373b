/*
 * Wraps the Firebase Remote Config singleton in static methods that the app reads config values
 * through. init applies fetch settings and the resId defaults, marks the helper ready once both
 * tasks finish, may call onReady, then fetches and activates remote values and repeats that on a
 * timer. Every typed getter first checks readiness and key existence, and most of them swap in a
 * test_ prefixed key in test mode. Each fetch completion either delivers a still-pending onReady
 * or fires onRefresh when com_VersionId changed. All state lives in static fields shared by every
 * caller.
 */
package com.welvelix.common.remoteconfig;

import android.os.SystemClock;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.welvelix.common.AppContext;
import com.welvelix.common.ThLog;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static wrapper over FirebaseRemoteConfig. Every getter returns false, 0 or null until init has
 * set the defaults, and also for a key found in neither the activated nor the default config.
 */
public class FrcHelper {

    private static final ThLog gDebug = ThLog.createCommonLogger(ThLog.getDecryptedLogTag("211D0C2C3A0B06021D"));

    private static FirebaseRemoteConfig mFirebaseRemoteConfig;

    /**
     * Equals 10,800,000 ms and serves as both the timer's first delay and its period, so the first
     * timed refresh comes three hours after the immediate fetch.
     */
    private static final long AUTO_REFRESH_RATE = 3 * 60 * 60 * 1000;//3hour

    private static FrcHelperCallback gCallback;

    /**
     * Volatile because it is written in a Task completion listener and read by getters on any
     * thread; isReady also needs a non-null instance.
     */
    private static volatile boolean gIsFrcInitialized = false;

    /**
     * Holds the com_VersionId seen at the last onRefresh decision; 0 means none is recorded, which
     * makes the next successful refresh notify.
     */
    private static volatile long gLastRefreshedFrcVersionId = 0;

    private static boolean sHasOnReadyCallbackCalled = false;

    /**
     * When true, the init completion calls onReady only if com_VersionId already has a remote
     * value; otherwise the first fetch completion calls it. It is read in that listener, so set it
     * before init.
     */
    private static boolean sOnReadyDelayModeEnabled = false;

    public static void setOnReadyDelayMode(boolean enabled) {
        sOnReadyDelayModeEnabled = enabled;
    }

    /**
     * @param resId   resource id of the default values
     */
    public static void init(final int resId, FrcHelperCallback callback) {
        // Stored before initFirebaseRemoteConfig, whose completion listener calls onReady.
        gCallback = callback;

        initFirebaseRemoteConfig(resId);

        InstallReferrerHelper.recordInstallSource(AppContext.get());
    }

    /**
     * 是否曾经成功从远端获取过值
     *
     * 判断“com_VersionId”这个值
     */
    private static boolean hasEverFetchFromRemoteSuccessfully() {
        FirebaseRemoteConfigValue value = mFirebaseRemoteConfig.getValue("com_VersionId");
        // REMOTE is reported only when an activated fetched config holds the key, so a first
        // launch that has only the resId defaults returns false.
        return value.getSource() == FirebaseRemoteConfig.VALUE_SOURCE_REMOTE;
    }

    /**
     * Example: in test mode, a request for ad_interval reads test_ad_interval when that key exists
     * in either config; otherwise, and outside test mode, the key is returned unchanged.
     */
    private static String getRealKey(String defKey) {
        boolean testMode = AppRemoteConfigHost.isTestEnabled(AppContext.get());
        String key;
        if (testMode) {
            key = "test_" + defKey;
            if (exist(key)) {
                return key;
            }
        }

        key = defKey;
        return key;
    }

    public static boolean exist(String key) {
        if (!isReady()) {
            gDebug.d("Frc is not ready. Key:" + key);
            return false;
        }

        // Reads the private cache fields by reflection and checks the activated config, then the
        // defaults; when both fields are read, a key in neither returns false.
        try {
            Field field = FirebaseRemoteConfig.class.getDeclaredField("activatedConfigsCache");
            field.setAccessible(true);
            ConfigCacheClient client = (ConfigCacheClient) field.get(mFirebaseRemoteConfig);
            if (client != null && exist(client, key)) {
                return true;
            }

            field = FirebaseRemoteConfig.class.getDeclaredField("defaultConfigsCache");
            field.setAccessible(true);
            client = (ConfigCacheClient) field.get(mFirebaseRemoteConfig);
            if (client != null && exist(client, key)){
                return true;
            }

            return false;
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // Only when a field cannot be found or read does the check fall back to the value
            // source, where STATIC means no config holds the key.
            gDebug.e(e);
        }

        return mFirebaseRemoteConfig.getValue(key).getSource() != FirebaseRemoteConfig.VALUE_SOURCE_STATIC;
    }

    private static boolean exist(ConfigCacheClient cacheClient, String key) {
        ConfigContainer container = cacheClient.getBlocking();
        if (container == null) {
            return false;
        }
        JSONObject jsonObject = container.getConfigs();
        if (jsonObject == null) {
            return false;
        }
        return jsonObject.has(key);
    }

    /**
     * Looks the key up exactly as given; unlike the other typed getters it never tries the test_
     * variant.
     */
    public static boolean getBoolean(String key) {
        if (!isReady()) {
            gDebug.d("Frc is not ready, key:" + key);
            return false;
        }

        if (!exist(key)) {
            return false;
        }

        return mFirebaseRemoteConfig.getBoolean(key);
    }

    public  static String getString(String key) {
        if (!isReady()) {
            gDebug.d("Frc is not ready. Key:" + key);
            return null;
        }

        key = getRealKey(key);
        if (!exist(key)) {
            return null;
        }

        return mFirebaseRemoteConfig.getString(key).trim();
    }

    public static long getLong(String key) {
        if (!isReady()) {
            gDebug.d("Frc is not ready. Key:" + key);
            return 0;
        }

        key = getRealKey(key);
        if (!exist(key)) {
            return 0;
        }

        return mFirebaseRemoteConfig.getLong(key);
    }

    public static double getDouble(String key) {
        if (!isReady()) {
            gDebug.d("Frc is not ready. Key:" + key);
            return 0;
        }

        key = getRealKey(key);
        if (!exist(key)) {
            return 0;
        }

        return mFirebaseRemoteConfig.getDouble(key);
    }

    public static JSONObject getJsonObject(String key) {
        if (!isReady()) {
            gDebug.d("Frc is not ready. Key:" + key);
            return null;
        }

        key = getRealKey(key);
        if (!exist(key)) {
            return null;
        }

        // A value that is not valid JSON is logged and yields null, the same result as a missing
        // key.
        String value = mFirebaseRemoteConfig.getString(key);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(value);
        } catch (JSONException e) {
            gDebug.e(e);
        }

        return jsonObject;
    }

    public static JSONArray getJsonArray(String key) {
        if (!isReady()) {
            gDebug.d("Frc is not ready. Key:" + key);
            return null;
        }

        key = getRealKey(key);
        if (!exist(key)) {
            return null;
        }

        String value = mFirebaseRemoteConfig.getString(key);
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(value);
        } catch (JSONException e) {
            gDebug.e(e);
        }

        return jsonArray;
    }

    public static boolean isReady() {
        return mFirebaseRemoteConfig != null && gIsFrcInitialized;
    }

    public static long getVersionId() {
        return getLong("com_VersionId");
    }

    /**
     * A one-second minimum fetch interval lets every fetchAndActivate reach the server instead of
     * reusing the last fetch; each fetch gives up after 10 seconds.
     */
    private static void setConfigSetting() {
        if (mFirebaseRemoteConfig == null) {
            return;
        }
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(1L)
                .setFetchTimeoutInSeconds(10)
                .build();

        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
    }

    private static void initFirebaseRemoteConfig(final int resId) {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        setConfigSetting();

        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(1)
                .setFetchTimeoutInSeconds(10)
                .build();

        Task<Void> t1 = mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        Task<Void> t2 = mFirebaseRemoteConfig.setDefaultsAsync(resId);

        // The startTime is used only for timing. Readiness waits for the completion listener.
        final long startTime = SystemClock.elapsedRealtime();
        // whenAllComplete finishes even if either task failed, so the helper becomes ready whether
        // or not the settings and defaults were applied.
        Tasks.whenAllComplete(t1, t2).addOnCompleteListener(task -> {
            gDebug.d("Init FRC, used time: " +
                    (SystemClock.elapsedRealtime() - startTime) + " ms");

            // Set once t1 and t2 have completed, so reads made from onReady on see the resId
            // defaults.
            gIsFrcInitialized = true;

            if (!sOnReadyDelayModeEnabled || hasEverFetchFromRemoteSuccessfully()) {
                if (gCallback != null) {
                    gCallback.onReady();
                    sHasOnReadyCallbackCalled = true;
                }
            }

            // The first fetch starts once the defaults are set. The timer below repeats it every
            // AUTO_REFRESH_RATE.
            firebaseRemoteFetchAndActivate();

            // updateConfig
            new Timer().scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own thread; the fetch's completion listener then decides
                    // between onReady and onRefresh.
                    firebaseRemoteFetchAndActivate();
                }
            }, AUTO_REFRESH_RATE, AUTO_REFRESH_RATE);
        });
    }

    private static void firebaseRemoteFetchAndActivate() {
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(task -> {
                    gDebug.d("Fetch and activate complete. Result: " + task.isSuccessful());
                    // A pending onReady is delivered even when the fetch failed, so a delayed
                    // start still proceeds on defaults; a later failed fetch does nothing.
                    if (!sHasOnReadyCallbackCalled) {
                        gDebug.d("OnReady callback hasn't called. Call onReady callback");
                        if (null != gCallback) {
                            gCallback.onReady();
                        }
                        sHasOnReadyCallbackCalled = true;
                    } else if (task.isSuccessful()) {
                        onFrcRefreshed();
                    }
                });
    }

    public static void refresh() {
        if (!isReady()) {
            return;
        }
        if (mFirebaseRemoteConfig != null) {
            firebaseRemoteFetchAndActivate();
        }
    }

    /**
     * Synchronized so that fetch completions started by the timer and by refresh compare and
     * update gLastRefreshedFrcVersionId one at a time.
     */
    private static synchronized void onFrcRefreshed() {
      gDebug.d("==> onFrcRefreshed");

      clearCache();

        long currentVersionId = getVersionId();

        // Example: last 0 and current 5 stores 5 and notifies, a later refresh still at 5 stays
        // silent, and 6 notifies again. A current value of 0 keeps last at 0, so every such
        // refresh notifies.
        if (gLastRefreshedFrcVersionId <= 0 || gLastRefreshedFrcVersionId != currentVersionId) {
            gLastRefreshedFrcVersionId = currentVersionId;

            if (gCallback != null) {
                gCallback.onRefresh();
            }
        }
    }

    public static void clearCache() {
    }

    /**
     * Set by init: onReady signals that values can first be read, and onRefresh follows a
     * successful fetch that onFrcRefreshed counts as new.
     */
    public interface FrcHelperCallback {
        void onReady();
        void onRefresh();
    }
}
