/*
 * Turns the entries of PreferenceReportHandler into FeatureDataItems, one per entry. The list
 * keeps its order and its size.
 */
package com.welvelix.common.dailyreport;

import android.content.Context;

import com.welvelix.featurereport.FeatureHandler;

import java.util.ArrayList;
import java.util.List;

import app.ads.signal.SignalProvider;
import datareport.PreferenceReportHandler;

/**
 * The "PreferenceReport" feature: the values of the preferences that "com_DailyReport" names, read
 * by the app's {@link PreferenceReportHandler}. A null list (no parameters) and null entries
 * (invalid parameters) pass through unchanged.
 */
class PreferenceFeatureReportHandler implements FeatureHandler {

    /**
     * One reader per handler instance, created together with the handler.
     */
    private final PreferenceReportHandler handler = new PreferenceReportHandler();

    @Override
    public List<FeatureDataItem> getFeatureData(Context context) {
        List<SignalProvider.SignalEntry> entries = handler.getEntries(context);
        if (entries == null) {
            return null;
        }
        // Sized to the entry count because every entry yields exactly one item, null or not. For
        // example, three entries with the second one null give [item, null, item].
        List<FeatureDataItem> items = new ArrayList<>(entries.size());
        for (SignalProvider.SignalEntry entry : entries) {
            items.add(entry == null ? null : new FeatureDataItem(entry.key, entry.value));
        }
        return items;
    }
}
