/*
 * Provides a lazily created shared instance of the config reader and a deduplicated list of
 * ready/refresh listeners. A helper copies the remote event whitelist, or if there is none the
 * blacklist, into the Analytics singleton.
 */
package app.remoteconfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import analytics.Analytics;
import app.update.UpdateConfigCallback;

public class RemoteConfigManager extends RemoteConfigBase {

    public static volatile RemoteConfigManager instance;

    public final List<ReadyRefreshListener> listeners = new ArrayList<>();


    public static void loadEventFilters(RemoteConfigManager configManager) {
        Objects.requireNonNull(configManager);
        RemoteConfigManager manager = getInstance();
        // When a whitelist exists it wins, and the blacklist is not read at all. Duplicate entries
        // collapse in the set, and the new set replaces any earlier one on Analytics.
        ConfigArray jsonArray = manager.getJsonArray(manager.buildKey("com_EventWhitelist"), null);
        if (jsonArray != null) {
            HashSet<String> hashSet = new HashSet<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                hashSet.add(jsonArray.getString(i));
            }
            final Analytics analytics = Analytics.getInstance();
            analytics.eventWhitelist = hashSet;
        } else {
            RemoteConfigManager manager2 = getInstance();
            final ConfigArray jsonArray2 = manager2.getJsonArray(manager2.buildKey("com_EventBlacklist"), null);
            if (jsonArray2 != null) {
                HashSet<String> hashSet2 = new HashSet<>();
                for (int i2 = 0; i2 < jsonArray2.length(); i2++) {
                    hashSet2.add(jsonArray2.getString(i2));
                }
                final Analytics analytics2 = Analytics.getInstance();
                analytics2.eventBlacklist = hashSet2;
            }
        }
    }

    /**
     * Uses double-checked locking on the class. The volatile field lets later calls skip the lock,
     * and the second null check keeps two threads from both creating an instance.
     */
    public static RemoteConfigManager getInstance() {
        if (instance == null) {
            synchronized (RemoteConfigManager.class) {
                if (instance == null) {
                    instance = new RemoteConfigManager();
                }
            }
        }
        return instance;
    }

    public void addListener(ReadyRefreshListener readyRefreshListener) {
        // Locks the list itself, so two concurrent adds cannot both pass the contains check. A
        // listener already present by equals is ignored.
        synchronized (this.listeners) {
            if (!this.listeners.contains(readyRefreshListener)) {
                this.listeners.add(readyRefreshListener);
            }
        }
    }

    /**
     * Both callbacks cast this to UpdateConfigCallback and ask its controller to fetch the latest
     * version info, so subclasses must be of that type.
     */
    public static abstract class ReadyRefreshAdapter implements ReadyRefreshListener {

        @Override
        public void onRefresh() {
            final UpdateConfigCallback ucc = (UpdateConfigCallback) this;
            ucc.controller.fetchLatestVersionInfo();
        }

        @Override
        public void onReady() {
            final UpdateConfigCallback ucc = (UpdateConfigCallback) this;
            ucc.controller.fetchLatestVersionInfo();
        }
    }

    public interface ReadyRefreshListener {
        void onRefresh();
        void onReady();
    }
}
