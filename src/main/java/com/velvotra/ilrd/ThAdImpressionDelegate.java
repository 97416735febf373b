/*
 * Sends one "th_ad_impression" tracking event for every impression with positive revenue,
 * flattening the ILRDInfo fields into event parameters. Unlike the threshold delegates it keeps no
 * stored state and reports each impression's revenue on its own.
 */
package com.velvotra.ilrd;

import android.content.Context;

import androidx.annotation.NonNull;

import com.velvotra.core.ILRDInfo;
import com.welvelix.common.track.EasyTracker;
import com.welvelix.common.util.AndroidUtils;
import com.welvelix.common.util.StringUtils;

import java.util.UUID;

class ThAdImpressionDelegate implements ILRDReporter.Delegate {

    /**
     * Sent as a string in the report_data_version parameter of every event.
     */
    private static final int AD_REPORT_DATA_VERSION = 1;

    @Override
    public synchronized void onILRDEvent(@NonNull Context context, @NonNull ILRDInfo ilrdInfo) {
        if (ilrdInfo.revenue <= 0) {
            return;
        }

        // The impression record id is reused when present so the event id matches that record;
        // otherwise a random UUID with its hyphens removed gives a 32-character hex id.
        String impressionId;
        if (ilrdInfo.impRecordId != null) {
            impressionId = ilrdInfo.impRecordId;
        } else {
            impressionId = UUID.randomUUID().toString().replace("-", "");
        }

        // Null string fields fall back to defaults: mediation to "self", currency to "USD",
        // country to the device region, and report_from, adunit_id, adunit_name and
        // network_placement_id to the literal string "null". Revenue passes through Math.max with
        // 0, though the early return already makes it positive here.
        EasyTracker.getInstance().sendEvent("th_ad_impression",
                new EasyTracker.EventParamBuilder()
                        .add("id", impressionId)
                        .add("mediation", StringUtils.nonNullString(ilrdInfo.mediation, "self"))
                        .add("report_from", StringUtils.nonNullString(ilrdInfo.revenueFrom, "null"))
                        .add("report_data_version", String.valueOf(AD_REPORT_DATA_VERSION))
                        .add("adunit_id", StringUtils.nonNullString(ilrdInfo.adUnitId, "null"))
                        .add("adunit_name", StringUtils.nonNullString(ilrdInfo.adUnitId, "null"))
                        .add("adunit_format", ilrdInfo.adType.name())
                        .add("currency", StringUtils.nonNullString(ilrdInfo.currency, "USD"))
                        .add("publisher_revenue", Math.max(ilrdInfo.revenue, 0.0))
                        .add("value", Math.max(ilrdInfo.revenue, 0.0))
                        .add("country", StringUtils.nonNullString(ilrdInfo.countryCode, AndroidUtils.getRegion(context)))
                        .add("precision", ilrdInfo.revenuePrecision)
                        .add("network_name", StringUtils.nonNullString(ilrdInfo.networkName))
                        .add("network_placement_id", StringUtils.nonNullString(ilrdInfo.thirdPartyAdPlacementId, "null"))
                        .add("scene", ilrdInfo.scene)
                        .build());
    }
}
