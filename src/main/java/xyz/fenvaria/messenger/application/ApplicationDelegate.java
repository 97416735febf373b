/*
 * Every hook defaults to an empty body, so an implementation overrides only the stages it needs;
 * onUpgrade gets both version codes, so a delegate can act on a given range of versions.
 */
package xyz.fenvaria.messenger.application;

import android.app.Application;

/**
 * A part of the application start-up that MessengerApplication runs at fixed points: when the
 * application is created, when remote config is ready or refreshed, and when the app was
 * upgraded from an older version code.
 */
public interface ApplicationDelegate {

    default void onCreate(Application application) {
    }

    default void onRemoteConfigReady(Application application) {
    }

    default void onRemoteConfigRefreshed(Application application) {
    }

    default void onUpgrade(Application application, int oldVersion, int newVersion) {
    }
}
