/*
 * A singleton that sends each named event with its parameters to every registered TrackHandler.
 * init adds one Firebase handler, but only while no handler is registered yet. Events can be
 * dropped before dispatch by an optional whitelist or blacklist. Both sets are read once per call,
 * so each event is checked against one consistent pair. logEvent, track and trackEvent all lead to
 * sendEvent. The nested classes build the parameter maps that callers pass in.
 */
package analytics;

import android.app.Application;

import app.analytics.FirebaseTrackHandler;
import app.analytics.TrackHandler;
import app.core.ThinkLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's event tracker. Every event goes to each registered track handler; init registers the
 * Firebase handler.
 */
public class Analytics {
    public static final ThinkLog LOG = new ThinkLog("Analytics");

    private static volatile Analytics instance;

    /**
     * A copy-on-write list lets events be sent while a handler is being added, without locking.
     */
    public final List<TrackHandler> trackHandlers = new CopyOnWriteArrayList<>();

    /** When set (from remote config), only these events are sent. */
    public volatile Set<String> eventWhitelist;
    /** When set and there is no whitelist, these events are not sent. */
    public volatile Set<String> eventBlacklist;

    public static Analytics getInstance() {
        if (instance == null) {
            synchronized (Analytics.class) {
                if (instance == null) {
                    instance = new Analytics();
                }
            }
        }
        return instance;
    }

    public void init(Application application) {
        // A second init call does nothing, so the Firebase handler is never registered twice.
        if (!trackHandlers.isEmpty()) {
            return;
        }
        TrackHandler handler = new FirebaseTrackHandler(application);
        handler.init(application);
        trackHandlers.add(handler);
    }

    public void sendEvent(String eventName, Map<String, ?> parameters) {
        Set<String> whitelist = eventWhitelist;
        Set<String> blacklist = eventBlacklist;
        // The whitelist decides on its own whenever it is set. For example, with whitelist {"a"}
        // and blacklist {"b"}, "c" is dropped and "b" is dropped. Only when there is no whitelist
        // is the blacklist used, and then "c" is sent.
        if (whitelist != null ? !whitelist.contains(eventName) : blacklist != null && blacklist.contains(eventName)) {
            LOG.logDebugMessage("Event filtered out by the remote whitelist or blacklist: " + eventName);
            return;
        }
        LOG.logDebugMessage("sendEvent, eventName: " + eventName + ", parameters: " + parameters);
        for (TrackHandler handler : trackHandlers) {
            // This is an unchecked cast. Handlers get the caller's map itself, so it is not
            // copied.
            handler.track(eventName, (Map<String, Object>) parameters);
        }
    }

    public void logEvent(String eventName, Map<String, ?> parameters) {
        sendEvent(eventName, parameters);
    }

    public void track(String eventName, Map<String, ?> parameters) {
        sendEvent(eventName, parameters);
    }

    public void trackEvent(String eventName, Map<String, ?> parameters) {
        sendEvent(eventName, parameters);
    }

    /** A one-value event parameter map. */
    public static class AnalyticsEvent {
        /**
         * The single value is stored under the key "value".
         */
        public static Map<String, Object> withParam(String value) {
            Map<String, Object> params = new HashMap<>();
            params.put("value", value);
            return params;
        }
    }

    /** The parameter map of an event about an app package. */
    public static class EventParams {
        /** Built up by put(), for an event with several parameters. */
        public final Map<String, Object> params = new HashMap<>();

        public EventParams put(String key, Object value) {
            params.put(key, value);
            return this;
        }

        /**
         * This is a static helper. It returns a new map with just "package_name" and does not
         * touch any EventParams instance.
         */
        public static Map<String, Object> withPackage(String packageName) {
            Map<String, Object> params = new HashMap<>();
            params.put("package_name", packageName);
            return params;
        }
    }
}
