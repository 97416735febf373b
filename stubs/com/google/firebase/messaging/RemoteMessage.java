// Stands in for firebase-messaging's RemoteMessage (not served): a message held in a Bundle, built
// by a caller (Builder) or read from an intent's extras, with its data map, notification part and
// priorities.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    public static final int PRIORITY_UNKNOWN = 0;
    public static final int PRIORITY_HIGH = 1;
    public static final int PRIORITY_NORMAL = 2;

    final Bundle bundle;
    private Map<String, String> data;
    private Notification notification;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    /** The data part: every string extra that isn't a notification or delivery key. */
    public Map<String, String> getData() {
        if (data == null) {
            data = new HashMap<>();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                // Keys named message_type reach the data map here; firebase-messaging's
                // RemoteMessage leaves them out along with from and collapse_key.
                if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
                        && !key.equals("from") && !key.equals("collapse_key")) {
                    data.put(key, (String) value);
                }
            }
        }
        return data;
    }

    /** The notification part, or null for a data-only message. */
    public Notification getNotification() {
        if (notification == null && (bundle.containsKey("gcm.notification.title") || bundle.containsKey("gcm.notification.body"))) {
            notification = new Notification(bundle.getString("gcm.notification.title"), bundle.getString("gcm.notification.body"));
        }
        return notification;
    }

    public int getPriority() {
        String priority = bundle.getString("google.delivered_priority");
        return priority == null ? getOriginalPriority() : priorityOf(priority);
    }

    public int getOriginalPriority() {
        return priorityOf(bundle.getString("google.original_priority", bundle.getString("google.priority")));
    }

    private static int priorityOf(String priority) {
        if ("high".equals(priority)) {
            return PRIORITY_HIGH;
        }
        return "normal".equals(priority) ? PRIORITY_NORMAL : PRIORITY_UNKNOWN;
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }

    /** Builds a message for local delivery (FirebaseMessaging.send). */
    public static class Builder {
        private final Bundle bundle = new Bundle();

        /**
         * An empty or null target is accepted here, unlike firebase-messaging, whose Builder
         * throws IllegalArgumentException for it.
         */
        public Builder(String to) {
            bundle.putString("google.to", to);
        }

        public Builder addData(String key, String value) {
            bundle.putString(key, value);
            return this;
        }

        /**
         * Adds to the data already set; firebase-messaging's setData clears the earlier data
         * first.
         */
        public Builder setData(Map<String, String> data) {
            for (Map.Entry<String, String> entry : data.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
            return this;
        }

        public RemoteMessage build() {
            return new RemoteMessage(new Bundle(bundle));
        }
    }
}
