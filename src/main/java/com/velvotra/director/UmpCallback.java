/*
 * Wraps a ConsentCallback to add analytics and ad start-up around the consent flow. Each event
 * goes to the wrapped callback first, when there is one. onNetworkRequestComplete marks a
 * first-time or an update consent flow by setting AdDirector.firstUmpHandling or
 * updateUmpHandling. onComplete starts ad loading for the activity, reports and clears whichever
 * flag is set, and then initialises the analytics track handlers.
 */
package com.velvotra.director;

import android.app.Activity;

import com.velvotra.core.AdsManager;
import com.velvotra.core.ump.UmpConsentStatus;
import com.google.android.ump.UserMessagingPlatform;

import java.util.HashMap;

import analytics.Analytics;

import app.consent.ConsentCallback;
import app.consent.UmpConsentHelper;

import app.analytics.TrackHandler;

public class UmpCallback implements ConsentCallback {
    public final ConsentCallback callback;
    public final Activity activity;
    public final boolean trackRequestResult;

    public UmpCallback(ConsentCallback callback, Activity activity, boolean trackRequestResult) {
        this.callback = callback;
        this.activity = activity;
        this.trackRequestResult = trackRequestResult;
    }

    @Override
    public void onNetworkRequestComplete() {
        AdDirector.logger.logDebugMessage("handleUmp onNetworkRequestComplete");

        if (this.callback != null) {
            this.callback.onNetworkRequestComplete();
        }

        if (this.trackRequestResult) {
            // A request counts as a success when the consent status is anything other than
            // Unknown.
            boolean success = UmpConsentHelper.getConsentStatus2(this.activity) != UmpConsentStatus.Unknown;
            Analytics.getInstance().track("th_ump_request_complete", new HashMap<String, Object>() {{
                this.put("result", success ? "success" : "fail");
            }});
        }

        boolean can = UserMessagingPlatform.getConsentInformation(this.activity).canRequestAds();
        // Ads not yet allowed marks a first-time flow; otherwise a Required status marks an update
        // flow, and any other status starts neither.
        if (!can) {
            Analytics.getInstance().track("th_ump_first_handle_start", AdDirector.getConsentInfo(this.activity));
            AdDirector.firstUmpHandling = true;
        } else if (UmpConsentHelper.getConsentStatus2(this.activity) == UmpConsentStatus.Required) {
            AdDirector.updateUmpHandling = true;
            Analytics.getInstance().track("th_ump_update_handle_start", AdDirector.getConsentInfo(this.activity));
        }
    }

    @Override
    public void onComplete() {
        AdDirector.logger.logDebugMessage("handleUmp onComplete");

        if (this.callback != null) {
            this.callback.onComplete();
        }

        // Loading starts on completion whichever flow ran, and before the completion events are
        // tracked.
        AdsManager.getInstance().startLoading(this.activity);

        if (AdDirector.firstUmpHandling) {
            Analytics.getInstance().track("th_ump_first_handle_complete", AdDirector.getConsentInfo(this.activity));
            AdDirector.firstUmpHandling = false;
        }

        if (AdDirector.updateUmpHandling) {
            Analytics.getInstance().track("th_ump_update_handle_complete", AdDirector.getConsentInfo(this.activity));
            AdDirector.updateUmpHandling = false;
        }

        // Init Analytics
        for (TrackHandler trackHandler : Analytics.getInstance().trackHandlers) {
            trackHandler.initIfReady();
        }
    }
}
