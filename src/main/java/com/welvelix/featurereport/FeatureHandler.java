/*
 * Per-feature data source: a handler builds a list of items from a Context, and each item pairs a
 * string key with a value of any type.
 */
package com.welvelix.featurereport;

import android.content.Context;

import java.util.List;

public interface FeatureHandler {

    List<FeatureDataItem> getFeatureData(Context context);

    class FeatureDataItem {
        String key;
        Object value;

        public FeatureDataItem(String key, Object value) {
            this.key = key;
            this.value = value;
        }
    }
}
