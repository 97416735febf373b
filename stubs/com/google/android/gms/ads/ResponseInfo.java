// Stand-in for Google Mobile Ads (play-services-ads), which no registry here serves: no ad service is
// reached; loads answer through the caller's callbacks and ads show a plain placeholder with the unit id.
package com.google.android.gms.ads;

import java.util.UUID;

/** What a served ad says about itself: the stand-in serves its own placeholder. */
public final class ResponseInfo {
    private final String responseId = UUID.randomUUID().toString();

    public String getResponseId() { return responseId; }
    /**
     * The name is fixed in this stub, while the SDK reports the adapter class that actually served
     * the ad.
     */
    public String getMediationAdapterClassName() { return "com.google.ads.mediation.admob.AdMobAdapter"; }

    @Override
    public String toString() {
        return "{ Response ID: " + responseId + ", Mediation Adapter: " + getMediationAdapterClassName() + " }";
    }
}
