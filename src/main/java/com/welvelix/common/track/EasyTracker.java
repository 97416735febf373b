/*
 * Singleton gate in front of Analytics: sendEvent checks a name against the whitelist or
 * blacklist, logs and drops filtered events, and forwards the rest with their parameter map.
 * trackAdRevenue and the EventParamBuilder helpers only shape parameter maps for sendEvent. The
 * two lists are volatile references replaced whole by their setters, so each filter check reads
 * one consistent set.
 */
package com.welvelix.common.track;

import com.welvelix.common.ThLog;
import com.welvelix.common.track.handler.AdRevenueData;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import analytics.Analytics;

/**
 * Event tracking of the framework code. Events pass the remote-config white or black list and
 * then go to the app's Analytics (its track handlers).
 */
public class EasyTracker {

    private static final ThLog gDebug = ThLog.createCommonLogger("EasyTracker");

    private static volatile EasyTracker gInstance;

    /**
     * Null means no list is set; an empty whitelist, unlike null, blocks every event.
     */
    private volatile Set<String> mEventWhitelist;
    private volatile Set<String> mEventBlacklist;

    public static EasyTracker getInstance() {
        if (gInstance == null) {
            synchronized (EasyTracker.class) {
                if (gInstance == null) {
                    gInstance = new EasyTracker();
                }
            }
        }
        return gInstance;
    }

    /**
     * Only these events are sent from now on (a set whitelist wins over the blacklist).
     */
    public void setEventWhitelist(Set<String> whitelist) {
        mEventWhitelist = whitelist;
    }

    /**
     * Consulted only while no whitelist is set.
     */
    public void setEventBlacklist(Set<String> blacklist) {
        mEventBlacklist = blacklist;
    }

    /**
     * Each list is read once into a local so a concurrent setter cannot swap it between the null
     * check and contains. With whitelist {a} and blacklist {b}, a passes while b and c are
     * dropped; with only blacklist {b}, c passes too.
     */
    private boolean isEventAllowed(String eventName) {
        Set<String> whitelist = mEventWhitelist;
        if (whitelist != null) {
            return whitelist.contains(eventName);
        }
        Set<String> blacklist = mEventBlacklist;
        // With neither list set, every event passes.
        return blacklist == null || !blacklist.contains(eventName);
    }

    public void sendEvent(String eventName, Map<String, Object> params) {
        if (!isEventAllowed(eventName)) {
            gDebug.d("Event is filtered out: " + eventName);
            return;
        }
        Analytics.getInstance().sendEvent(eventName, params);
    }

    /**
     * Reports one ad impression's revenue.
     */
    public void trackAdRevenue(AdRevenueData data) {
        // These keys are what Analytics receives; revenue goes in as a boxed double, the other
        // values as strings that may be null.
        sendEvent("th_ad_revenue", new EventParamBuilder()
                .add("mediation", data.mediation)
                .add("network", data.networkName)
                .add("ad_unit_id", data.adUnitId)
                .add("placement", data.placementId)
                .add("currency", data.currency)
                .add("value", data.revenue)
                .build());
    }

    /**
     * The consent form (UMP) has been handled; from now on events may carry consented data.
     */
    public void onUmpReady() {
        // Only logs; no filtering or state here changes.
        gDebug.d("UMP is ready");
    }

    /**
     * Builds the parameter map of an event.
     */
    public static class EventParamBuilder {
        /**
         * A HashMap, so parameters keep no order and a repeated key keeps the last value added.
         */
        private final Map<String, Object> mParams = new HashMap<>();

        public EventParamBuilder add(String key, Object value) {
            mParams.put(key, value);
            return this;
        }

        public Map<String, Object> build() {
            // Returns the builder's own map, not a copy, so adding after build changes the map
            // already handed out.
            return mParams;
        }

        /** Parameters of an event with one value: {"value1": value}. */
        public static Map<String, Object> common(String value) {
            // Each helper starts a fresh builder, so the maps they return are never shared with
            // one another.
            return new EventParamBuilder().add("value1", value).build();
        }

        /** Parameters of an event with a reason: {"reason": reason}. */
        public static Map<String, Object> reason(String reason) {
            return new EventParamBuilder().add("reason", reason).build();
        }

        /** Parameters of a counting event: {"count": count}. */
        public static Map<String, Object> count(int count) {
            return new EventParamBuilder().add("count", count).build();
        }
    }
}
