/*
 * Singleton that connects a remote config provider to the inherited config controller and passes
 * its lifecycle on to listeners. init hands the provider the common settings and waits for its
 * callback: on ready the controller is initialized with the fetcher, a parser seeded from the
 * settings' random number, and the settings; on each refresh cached values are cleared, events are
 * sent and placeholders are set. After either step the caller's init callback runs first, then the
 * event whitelist or blacklist is pushed to EasyTracker, then registered observers are notified.
 */
package com.welvelix.common.remoteconfig;

import android.content.Context;

import com.welvelix.common.track.EasyTracker;

import app.remoteconfig.ConfigSettings;
import app.remoteconfig.ConfigValueParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppRemoteConfigController extends BaseRemoteConfigController {
    private static volatile AppRemoteConfigController gInstance;
    private final List<RemoteConfigStatusObserver> mObservers = new ArrayList<>();
    /**
     * Becomes true after the first refresh that reaches a ready controller and is never reset to
     * false.
     */
    private boolean mHasFirstRefresh = false;

    public boolean hasFirstRefresh() {
        return mHasFirstRefresh;
    }

    /**
     * Double-checked locking; the volatile field ensures other threads see a fully constructed
     * instance.
     */
    public static AppRemoteConfigController getInstance() {
        if (gInstance == null) {
            synchronized (AppRemoteConfigController.class) {
                if (gInstance == null) {
                    gInstance = new AppRemoteConfigController();
                }
            }
        }
        return gInstance;
    }

    /**
     * The settings are given to the provider before its init starts; the same settings object is
     * later used for the parser seed and the controller's own init.
     */
    public void init(Context context, AppRemoteConfigProvider provider, final ConfigSettings params, final AppRemoteConfigInitCallback initCallback) {
        provider.setCommonParams(params);

        provider.init(context, new RemoteConfigProviderInitCallback() {
            @Override
            public void onReady(RemoteConfigFetcher fetcher) {
                getInstance().init(
                        fetcher,
                        new ConfigValueParser(params.randomNumber),
                        params
                );

                initCallback.onReady();

                refreshBlacklistAndWhitelist();
                for (RemoteConfigStatusObserver observer : mObservers) {
                    observer.onReady();
                }
            }

            @Override
            public void onRefresh() {
                AppRemoteConfigController appRemoteConfigController = getInstance();

                // Refreshes while isReady() is false are dropped entirely: no cache clearing, no
                // callbacks or observer calls, and hasFirstRefresh stays false.
                if (!appRemoteConfigController.isReady()) {
                    return;
                }

                appRemoteConfigController.cleanCache();
                appRemoteConfigController.sendEvents();

                appRemoteConfigController.setPlaceHolders();

                initCallback.onRefresh();

                refreshBlacklistAndWhitelist();

                mHasFirstRefresh = true;

                for (RemoteConfigStatusObserver observer : mObservers) {
                    observer.onRefresh();
                }
            }
        });
    }

    private static final String KEY_EVENT_WHITELIST = "com_EventWhitelist";
    private static final String KEY_EVENT_BLACKLIST = "com_EventBlacklist";

    /**
     * The whitelist wins: when its key yields an array, its strings (duplicates collapsed) go to
     * EasyTracker and the blacklist is never read. An empty whitelist array still sets an empty
     * whitelist. If neither key yields an array, EasyTracker is left unchanged.
     */
    private void refreshBlacklistAndWhitelist() {
        ThJSONArray whitelistJSONArray = getInstance().getJsonArray(KEY_EVENT_WHITELIST, null);
        if (whitelistJSONArray != null) {
            Set<String> whitelistSet = new HashSet<>();
            int len = whitelistJSONArray.length();
            for (int i = 0; i < len; ++i) {
                whitelistSet.add(whitelistJSONArray.getString(i));
            }

            EasyTracker.getInstance().setEventWhitelist(whitelistSet);

            return;
        }

        ThJSONArray blacklistJSONArray = getInstance().getJsonArray(KEY_EVENT_BLACKLIST, null);
        if (blacklistJSONArray != null) {
            Set<String> blacklistSet = new HashSet<>();
            int len = blacklistJSONArray.length();
            for (int i = 0; i < len; ++i) {
                blacklistSet.add(blacklistJSONArray.getString(i));
            }

            EasyTracker.getInstance().setEventBlacklist(blacklistSet);
        }
    }

    /**
     * Observers are called in registration order; one added twice is called twice, and
     * unregistering removes one occurrence.
     */
    public void registerObserver(RemoteConfigStatusObserver observer) {
        mObservers.add(observer);
    }

    public void unregisterObserver(RemoteConfigStatusObserver observer) {
        mObservers.remove(observer);
    }

    /**
     * Routes both onReady and onRefresh to one method, for code that reacts the same way to the
     * first values and to later updates.
     */
    public abstract static class RemoteConfigStatusCombinedObserver implements RemoteConfigStatusObserver {

        @Override
        public void onReady() {
            onReadyOrRefresh();
        }

        @Override
        public void onRefresh() {
            onReadyOrRefresh();
        }

        protected abstract void onReadyOrRefresh();
    }

    public interface RemoteConfigStatusObserver {

        void onReady();

        void onRefresh();
    }
}
