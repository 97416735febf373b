/*
 * Process-wide queue of native ad presenters waiting for an ad, created lazily with double-checked
 * locking.
 */
package com.velvotra.core;

import java.util.LinkedList;

/**
 * Native ad presenters that asked for an ad before one was loaded. The native provider hands the
 * next loaded ad to the most recent of them.
 */
public class PresenterRegistry {
    /**
     * volatile for the double-checked lock in getInstance.
     */
    private static volatile PresenterRegistry instance;

    public final LinkedList<AdsManager.NativeAdPresenter2> presenters = new LinkedList<>();

    public static PresenterRegistry getInstance() {
        if (instance == null) {
            synchronized (PresenterRegistry.class) {
                if (instance == null) {
                    instance = new PresenterRegistry();
                }
            }
        }
        return instance;
    }

    /** Takes the waiting presenter out of the queue; null when none waits. */
    public AdsManager.NativeAdPresenter2 getWaitingPresenter() {
        // poll removes the head of the list, so the most recent waiter is served first only if
        // callers add it at the front.
        return presenters.poll();
    }
}
