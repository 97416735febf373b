/*
 * Holds analytics events back until an asynchronous SDK start-up finishes. Until the subclass's
 * initSdk invokes its callback, track buffers events in a list, and that callback flushes them
 * through dispatchEvent. init stores the Application and starts initialization at once, unless
 * isDelayedInit says to wait; in that case the caller must later call initIfReady. The list and
 * the initialized flag are shared by tracking threads and the init callback, and are guarded by
 * the instance's monitor.
 */
package app.analytics;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import app.core.ThinkLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AsyncQueue implements TrackHandler {
    public static final ThinkLog LOGGER = new ThinkLog("BaseTrackHandler");

    /**
     * Cap on buffered events: once it is reached, each new event drops the oldest, so a 101st
     * event before initialization evicts the first.
     */
    private static final int MAX_PENDING_EVENT_SIZE = 100;

    public final AtomicBoolean initialized = new AtomicBoolean(false);
    public final List<PendingEvent> pendingEvents = new ArrayList<>();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public Application application;

    @Override
    public final void init(Application application) {
        this.application = application;

        if (!isDelayedInit()) {
            LOGGER.logDebugMessage("No delay init, performInit right now");
            performInit();
        }
    }

    @Override
    public void initIfReady() {
        if (isDelayedInit()) {
            performInit();
        }
    }

    @Override
    public final void track(String eventId, Map<String, Object> parameters) {
        // Double-checked: the unlocked read keeps tracking lock-free after initialization, and the
        // re-check under the lock stops an event from being queued after the callback has flushed
        // the list.
        if (!initialized.get()) {
            synchronized (AsyncQueue.this) {
                if (!initialized.get()) {
                    PendingEvent pendingEvent = new PendingEvent(eventId, parameters);

                    if (pendingEvents.size() >= MAX_PENDING_EVENT_SIZE) {
                        pendingEvents.remove(0);
                    }

                    pendingEvents.add(pendingEvent);
                    return;
                }
            }
        }

        dispatchEvent(eventId, parameters);
    }

    private void performInit() {
        // Skips only once the callback has run, because initialized is set inside the callback and
        // not here.
        if (initialized.get()) {
            return;
        }

        initSdk(() -> {
            synchronized (AsyncQueue.this) {
                // Set under the same lock track uses to queue, so no event can slip in between
                // this flag and the flush below.
                initialized.set(true);

                // if there are pending events for sending, send them right now
                if (!pendingEvents.isEmpty()) {
                    LOGGER.logDebugMessage("There are " + pendingEvents.size() + " pending events, send them right now");
                    for (PendingEvent pendingEvent : pendingEvents) {
                        dispatchEvent(pendingEvent.eventName, pendingEvent.params);
                    }

                    pendingEvents.clear();
                } else {
                    LOGGER.logDebugMessage("There're no pending events");
                }
            }
        });
    }

    public abstract void initSdk(Runnable callback);

    public abstract void dispatchEvent(String eventName, Map<String, Object> parameters);

    public abstract boolean isDelayedInit();

    public static class PendingEvent {
        public final String eventName;
        public final Map<String, Object> params;

        public PendingEvent(String eventName, Map<String, Object> params) {
            this.eventName = eventName;
            this.params = params;
        }
    }
}
