/*
 * Sets up remote config at startup. initialize installs the listener through which
 * RemoteConfigManager2 announces readiness and refreshes. It configures Firebase Remote Config,
 * loads the defaults resource and hands off to ConfigSetupListener once both setup tasks finish.
 * It also starts an install referrer lookup unless an install source is already recorded. The
 * listener's onReady builds the RemoteConfigManager helpers around a FirebaseConfigAccessor and
 * notifies host listeners. Its onRefresh clears caches, reports selected values to analytics and
 * notifies host listeners again.
 */
package app.remoteconfig;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.android.installreferrer.api.InstallReferrerClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.Objects;

import analytics.Analytics;
import app.core.AppGlobals;
import app.core.ThinkLog;

import xyz.fenvaria.messenger.MessengerApplication;

public class RemoteConfigInitializer {

    public static final ThinkLog log = new ThinkLog("FirebaseRemoteConfigProvider");

    public RemoteConfigInitializer(final InitDependency dep) {

    }

    public interface InitDependency {

    }

    /**
     * The listener is assigned before the setup tasks start, because their completion leads to
     * FetchAndActivateTask, which reads RemoteConfigManager2.listener.
     */
    public void initialize(final Context context, final ConfigComponentsProvider provider) {
        final int defaultsXml = MessengerApplication.getRemoteConfigDefaultsResId();
        RemoteConfigManager2.listener = new RemoteConfigManager2.RemoteConfigListener() {
            @Override
            public void onReady() {
                log.logDebugMessage("");
                FirebaseConfigAccessor accessor = new FirebaseConfigAccessor();
                // provider must be a ConfigComponents; any other implementation throws
                // ClassCastException here.
                ConfigComponents components = (ConfigComponents) provider;
                Objects.requireNonNull(components);
                RemoteConfigManager controller = RemoteConfigManager.getInstance();
                ConfigSettings settings = components.repository;
                controller.store = settings;
                controller.configClient = accessor;
                // Order matters: stringParser must exist before conditionState receives it, and
                // conditionResolver before its configStore is set.
                controller.stringParser = new ConfigValueParser(settings.randomNumber);
                controller.placeholderResolver = new KeyResolver(controller.booleanChecker);
                controller.conditionResolver = new ConditionEvaluator(settings);
                controller.conditionResolver.configStore = new ConfigConditionBridge(controller);
                controller.conditionState = new ConfigReader(controller.stringParser, settings);
                controller.applyPlaceholders();
                // Remember when remote config was initialized for the first time
                SharedPreferences sharedPreferences = AppGlobals.application.getSharedPreferences("app_remote_config", 0);
                // A missing preferences file or a stored value of 0 or less counts as not
                // recorded, so the first timestamp is written once and kept on later launches.
                if ((sharedPreferences == null ? 0L : sharedPreferences.getLong("first_init_time", 0L)) <= 0L) {
                    Context appContext = AppGlobals.application;
                    long currentTimeMillis = System.currentTimeMillis();
                    SharedPreferences prefs = appContext.getSharedPreferences("app_remote_config", 0);
                    SharedPreferences.Editor editor = prefs == null ? null : prefs.edit();
                    if (editor != null) {
                        editor.putLong("first_init_time", currentTimeMillis);
                        editor.apply();
                    }
                }
                // ready is set after all helpers are assigned and before any callback runs, so
                // callbacks find a fully built manager.
                controller.ready = true;
                ReadyRefreshCallback callback = components.callback;
                if (callback != null) {
                    callback.onReady();
                }
                Objects.requireNonNull(components.manager);
                // Iterates over a copy while holding the lock, so a listener that adds or removes
                // itself during onReady cannot disturb the loop.
                synchronized (components.manager.listeners) {
                    for (RemoteConfigManager.ReadyRefreshListener hostListener : new java.util.ArrayList<>(components.manager.listeners)) {
                        hostListener.onReady();
                    }
                }
            }

            @Override
            public void onRefresh() {
                log.logDebugMessage("");
                ConfigComponents components = (ConfigComponents) provider;
                Objects.requireNonNull(components);
                RemoteConfigManager controller = RemoteConfigManager.getInstance();
                // Refreshes that arrive before onReady are ignored, since the helpers are not
                // built yet.
                if (controller.ready) {
                    // Dropping the parsed objects and arrays makes later reads parse the newly
                    // activated values.
                    controller.objectCache.clear();
                    controller.arrayCache.clear();
                    if (controller.configClient != null) {
                        controller.configClient.resetState();
                    }
                    // Report the current value of every key listed in com_SendEventKeys;
                    // a dotted key addresses a field inside a JSON value
                    String[] eventKeys = controller.getStringArray(controller.buildKey("com_SendEventKeys"), null);
                    if (eventKeys != null && eventKeys.length > 0) {
                        for (String eventKey : eventKeys) {
                            boolean contains = eventKey.contains(".");
                            String value = "null";
                            if (contains) {
                                // A key like "ads.enabled" splits into ads and enabled: the object
                                // under ads is read and the path from index 1 locates the value. A
                                // key like "ads." yields one part and is skipped.
                                String[] parts = eventKey.split("\\.");
                                if (parts.length < 2) {
                                    continue;
                                }
                                ConfigResult json = controller.getObject(parts[0], null);
                                if (json != null) {
                                    value = controller.findStringByPath(json, parts, 1);
                                }
                            } else {
                                value = controller.getString(controller.buildKey(eventKey), "null");
                            }
                            // With key ads.enabled and value true the event is ads.enabled-true; a
                            // missing value shows as ads.enabled-null.
                            String eventName = eventKey + "-" + value;
                            Analytics.getInstance().track(eventName, null);
                        }
                    } else {
                        RemoteConfigBase.LOG.logDebugMessage("No Event for KeyValues to send");
                    }
                    controller.applyPlaceholders();
                    ReadyRefreshCallback callback = components.callback;
                    if (callback != null) {
                        callback.onRefresh();
                    }
                    Objects.requireNonNull(components.manager);
                    synchronized (components.manager.listeners) {
                        for (RemoteConfigManager.ReadyRefreshListener hostListener : new java.util.ArrayList<>(components.manager.listeners)) {
                            hostListener.onRefresh();
                        }
                    }
                }
            }
        };
        // Stored before the settings are applied, so from here on isReady depends only on the
        // ready flag.
        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        RemoteConfigManager2.remoteConfig = mFirebaseRemoteConfig;
        // Allows a fetch as often as once per second and gives up on a fetch after 10 seconds.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(1L).setFetchTimeoutInSeconds(10L).build();

        Task<Void> setConfigSettingsTask = mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        Task<Void> setDefaultTask = mFirebaseRemoteConfig.setDefaultsAsync(defaultsXml);
        RemoteConfigManager2.log.logDebugMessage("setConfigSettingsTask and setDefaultTask");
        // whenAllComplete completes even when either task fails, so setup continues whatever the
        // outcome of the settings or defaults.
        Tasks.whenAllComplete(setConfigSettingsTask, setDefaultTask).addOnCompleteListener(ConfigSetupListener.INSTANCE);
        Application application = AppGlobals.application;
        ThinkLog referrerLog = InstallReferrerHelper.log;
        referrerLog.logDebugMessage("==> recordInstallSource");
        if (!"unknown".equals(com.welvelix.common.remoteconfig.AppRemoteConfigHost.getInstallSource(application))) {
            referrerLog.logDebugMessage("Already record install source. Value: " + com.welvelix.common.remoteconfig.AppRemoteConfigHost.getInstallSource(application));
        } else {
            InstallReferrerClient client = InstallReferrerClient.newBuilder(application).build();
            // The listener gets the client so it can read the referrer and close the connection
            // itself.
            client.startConnection(new InstallReferrerListener(application, client));
        }
    }
}
