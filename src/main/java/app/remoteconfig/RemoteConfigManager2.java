/*
 * Holds the Firebase Remote Config instance and the readiness flags as static state shared by the
 * accessor, tasks and listeners in this package. It decides whether a key is defined by checking
 * the activated config cache, then the default one. It also resolves test_ keys on test devices,
 * reads long values and starts fetch-and-activate runs. onFetchComplete decides whether a finished
 * fetch delivers the listener's onReady or, when the config changed, onRefresh.
 */
package app.remoteconfig;

import android.annotation.SuppressLint;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigContainer;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

import app.consent.DelayedCallback;
import app.core.AppGlobals;
import app.core.ThinkLog;

public class RemoteConfigManager2 {

    public interface RemoteConfigListener {
        void onReady();
        void onRefresh();
    }

    public static RemoteConfigListener listener;
    public static final ThinkLog log = new ThinkLog(ThinkLog.decode(""));

    @SuppressLint("StaticFieldLeak")
    public static FirebaseRemoteConfig remoteConfig;
    /**
     * Set by FetchAndActivateTask once settings and defaults are applied; isReady also requires
     * remoteConfig.
     */
    public static volatile boolean ready = false;
    /**
     * Last value compared by onFetchComplete; 0 or less means none recorded yet.
     */
    public static volatile long lastRefreshValue = 0;
    /**
     * Set once onReady has been delivered, so onFetchComplete does not deliver it again.
     */
    public static boolean onReadyCalled = false;
    public static boolean fetchedOnce = false;

    /**
     * getBlocking waits for the cache to load. The result is false when nothing is stored or the
     * container has no configs object.
     */
    public static boolean hasConfigKey(ConfigCacheClient cache, String key) {
        ConfigContainer container = cache.getBlocking();
        if (container == null) {
            return false;
        }
        JSONObject configs = container.getConfigs();
        if (configs == null) {
            return false;
        }
        return configs.has(key);
    }

    public static boolean hasRemoteKey(String key) {
        if (!isReady()) {
            androidx.appcompat.app.w_2.e("Frc is not ready. Key:", key, log);
            return false;
        }
        try {
            // Look into Firebase's private caches to tell whether the key is actually defined
            Field field = FirebaseRemoteConfig.class.getDeclaredField("activatedConfigsCache");
            field.setAccessible(true);
            ConfigCacheClient activeCacheClient = (ConfigCacheClient) field.get(remoteConfig);
            if (activeCacheClient != null && hasConfigKey(activeCacheClient, key)) {
                return true;
            }
            Field field2 = FirebaseRemoteConfig.class.getDeclaredField("defaultConfigsCache");
            field2.setAccessible(true);
            ConfigCacheClient defaultCacheClient = (ConfigCacheClient) field2.get(remoteConfig);
            if (defaultCacheClient == null) {
                return false;
            }
            return hasConfigKey(defaultCacheClient, key);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            log.logError(null, e);
            return remoteConfig.getValue(key).getSource() != FirebaseRemoteConfig.VALUE_SOURCE_STATIC;
        }

    }

    public static void fetchAndActivate() {
        log.logDebugMessage("firebaseRemoteFetchAndActivate");
        // The latch is shared between the DelayedCallback thread, which is given 20, and
        // FetchCompleteListener, which counts it down when the fetch completes.
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        new Thread(new DelayedCallback(countDownLatch, 20)).start();
        Task fetchAndActivateTask = remoteConfig.fetchAndActivate();
        fetchAndActivateTask.addOnCompleteListener(new FetchCompleteListener(countDownLatch));
    }

    public static boolean isReady() {
        return (remoteConfig != null && ready);
    }

    public static String resolveKey(String key) {
        // Test devices prefer a "test_" prefixed key when it exists
        if (com.welvelix.common.remoteconfig.AppRemoteConfigHost.isTestEnabled(AppGlobals.application)) {
            String testKey = "test_" + key;
            // On a test device the key banner becomes test_banner only if that key is defined;
            // otherwise banner itself is used.
            if (hasRemoteKey(testKey)) {
                return testKey;
            }
        }
        return key;
    }

    /**
     * Returns 0 both when not ready and when the key is undefined, so callers cannot tell these
     * cases from a stored 0.
     */
    public static long getLongValue(String key) {
        if (!isReady()) {
            androidx.appcompat.app.w_2.e("Frc is not ready. Key:", key, log);
            return 0L;
        }
        String resolvedKey = resolveKey(key);
        if (!hasRemoteKey(resolvedKey)) {
            return 0L;
        }
        return remoteConfig.getLong(resolvedKey);
    }

    /**
     * The first completion delivers onReady if it has not been delivered yet, whether or not
     * anything changed; later completions consider a refresh only when updated is true.
     */
    public static void onFetchComplete(boolean updated) {
        if (!onReadyCalled) {
            onReadyCalled = true;
            log.logDebugMessage("OnReady callback hasn't called. Call onReady callback");
            if (listener != null) {
                listener.onReady();
            }
        } else if (updated) {
            // Locking on the class makes concurrent completions compare and update
            // lastRefreshValue one at a time.
            synchronized (RemoteConfigManager2.class) {
                log.logDebugMessage("==> onFrcRefreshed");
                long refreshValue = getLongValue("");
                // onRefresh fires when nothing is recorded yet or the value changed: last 5 and
                // new 7 fires, last 7 and new 7 does not.
                if (lastRefreshValue <= 0 || lastRefreshValue != refreshValue) {
                    lastRefreshValue = refreshValue;
                    if (listener != null) {
                        listener.onRefresh();
                    }
                }
            }
        }
    }
}
