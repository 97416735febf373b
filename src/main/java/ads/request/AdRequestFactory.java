/*
 * Every call returns a fresh, empty Google Mobile Ads request builder.
 */
package ads.request;

import com.google.android.gms.ads.AdRequest;

/**
 * Makes the Google Mobile Ads request builders that the SCAR signal collectors build their query
 * requests from.
 */
public class AdRequestFactory {
    public AdRequest.Builder newRequestBuilder() {
        return new AdRequest.Builder();
    }
}
