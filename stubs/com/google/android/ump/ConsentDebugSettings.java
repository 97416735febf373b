// Stand-in for Google User Messaging Platform (user-messaging-platform), which no registry here serves:
// it answers as for a user outside the consent regions (no consent required, ads may be requested).
package com.google.android.ump;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ConsentDebugSettings {
    public static final class DebugGeography {
        public static final int DEBUG_GEOGRAPHY_DISABLED = 0;
        public static final int DEBUG_GEOGRAPHY_EEA = 1;
        public static final int DEBUG_GEOGRAPHY_NOT_EEA = 2;
    }

    private final int debugGeography;
    private final List<String> testDeviceHashedIds;

    ConsentDebugSettings(int debugGeography, List<String> testDeviceHashedIds) {
        this.debugGeography = debugGeography;
        this.testDeviceHashedIds = testDeviceHashedIds;
    }

    public int getDebugGeography() { return debugGeography; }

    public static class Builder {
        private int debugGeography = DebugGeography.DEBUG_GEOGRAPHY_DISABLED;
        private final List<String> ids = new ArrayList<>();

        public Builder(Context context) {}

        public Builder setDebugGeography(int geography) { debugGeography = geography; return this; }

        public Builder addTestDeviceHashedId(String id) { ids.add(id); return this; }

        /**
         * The ids are kept but never read, so they change nothing here; UMP applies debug
         * geography only on the test devices they name.
         */
        public ConsentDebugSettings build() { return new ConsentDebugSettings(debugGeography, ids); }
    }
}
