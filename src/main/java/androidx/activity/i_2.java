/*
 * A Runnable holding one target and a type number. Run, it finishes the consent flow, checks a
 * permission again, or empties an analytics queue, depending on the type.
 */
package androidx.activity;

import com.welvelix.common.permissionguide.activity.PermissionRequestAutoCloseActivity;

import app.analytics.AsyncQueue;
import app.consent.ConsentCallback;

/**
 * Runs one of several deferred actions on the captured target; type selects the action.
 */
public final class i_2 implements Runnable {

    /**
     * The type decides how target is cast in run, so each must match: 2 needs a ConsentCallback,
     * 16 the permission activity, and any other value an AsyncQueue.
     */
    public final int type;
    public final Object target;

    public i_2(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 2:
                // After the consent form was dismissed (with or without an error) the consent flow
                // is complete.
                ((ConsentCallback) this.target).onComplete();
                break;
            case 16:
                // The next round of polling whether the requested permission has been granted.
                PermissionRequestAutoCloseActivity.retryPermissionCheck((PermissionRequestAutoCloseActivity) this.target);
                break;
            default: {
                // The tracking SDK is ready: events queued until now are sent, and later ones go
                // out directly.
                AsyncQueue asyncQueue = (AsyncQueue) this.target;
                // The ready flag is set and the pending events are sent under the queue's lock.
                // Other code that takes the same lock sees the two happen together.
                synchronized (asyncQueue) {
                    asyncQueue.initialized.set(true);
                    if (!asyncQueue.pendingEvents.isEmpty()) {
                        AsyncQueue.LOGGER.logDebugMessage("There are " + asyncQueue.pendingEvents.size() + " pending events, send them right now");
                        for (AsyncQueue.PendingEvent pendingEvent : asyncQueue.pendingEvents) {
                            asyncQueue.dispatchEvent(pendingEvent.eventName, pendingEvent.params);
                        }
                        // The list is cleared only after the loop has sent every pending event.
                        asyncQueue.pendingEvents.clear();
                    } else {
                        AsyncQueue.LOGGER.logDebugMessage("There're no pending events");
                    }
                }
                break;
            }
        }
    }
}
