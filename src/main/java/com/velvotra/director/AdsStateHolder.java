/*
 * Static holder whose field keeps the lifecycle watcher reachable; the class has no instances.
 */
package com.velvotra.director;

/**
 * Keeps the ads lifecycle watcher for the life of the process.
 */
public final class AdsStateHolder {
    public static AdsLifecycleWatcher lifecycleWatcher;

    private AdsStateHolder() {
    }
}
