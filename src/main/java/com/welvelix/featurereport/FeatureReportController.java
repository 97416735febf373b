/*
 * Collects data from per-feature handlers and forwards it to one sender. Callers register handlers
 * by feature id and set a sender, then call reportFeatures with the ids to report. Each requested
 * id that has a handler returning items produces one sendData call, carrying a fresh map built
 * from those items. One process-wide instance holds both the handler map and the sender.
 */
package com.welvelix.featurereport;

import android.content.Context;

import com.welvelix.common.ThLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FeatureReportController {

    private static final ThLog gDebug = ThLog.createCommonLogger(ThLog.getDecryptedLogTag("210A0E102A1513350A1F0B2D133508011B16300B1A021D"));

    private static FeatureReportController gInstance;

    /**
     * Keyed by feature id; adding a handler under an id already present replaces the old handler.
     */
    private final Map<String, FeatureHandler> mFeatureHandlerMap = new HashMap<>();
    private DataSender mDataSender;

    public static FeatureReportController getInstance() {
        if (gInstance == null) {
            synchronized (FeatureReportController.class) {
                if (gInstance == null) {
                    gInstance = new FeatureReportController();
                }
            }
        }
        return gInstance;
    }

    private FeatureReportController() {
    }

    public void setDataSender(DataSender dataSender) {
        mDataSender = dataSender;
    }

    public void addHandler(String featureId, FeatureHandler handler) {
        mFeatureHandlerMap.put(featureId, handler);
    }

    public void reportFeatures(Context context, Set<String> featureIdsToReport) {
        if (featureIdsToReport == null || featureIdsToReport.size() <= 0) {
            gDebug.e("featureIdsToReport is null or empty");
            return;
        }

        Map<String, Object> featureData;
        // Read into a local once, so every send in this call goes to the same sender even if
        // setDataSender runs meanwhile.
        DataSender dataSender = mDataSender;
        if (dataSender == null) {
            gDebug.e("dataSender is null");
            return;
        }
        if (mFeatureHandlerMap.size() <= 0) {
            gDebug.e("mFeatureHandlers is null or empty");
            return;
        }
        for (String featureId : featureIdsToReport) {
            if (mFeatureHandlerMap.get(featureId) == null) {
                gDebug.i("No mapped feature handler, featureId: " + featureId);
                continue;
            }
            // Handlers always receive the application context, not the caller's context.
            List<FeatureHandler.FeatureDataItem> featureDataItems = mFeatureHandlerMap.get(featureId).getFeatureData(context.getApplicationContext());
            if (featureDataItems == null || featureDataItems.size() <= 0) {
                gDebug.d("No data for featureId: " + featureId);
                continue;
            }
            // A new map per feature, so a map already passed to the sender is not changed by later
            // features; duplicate keys keep the last item's value.
            featureData = new HashMap<>();
            for (FeatureHandler.FeatureDataItem featureDataItem : featureDataItems) {
                featureData.put(featureDataItem.key, featureDataItem.value);
            }
            dataSender.sendData(featureId, featureData);
        }
    }
}
