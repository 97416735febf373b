// Stand-in for the InMobi SDK, which no registry here serves: an interstitial that keeps the
// targeting the app hands it; it never reaches an ad service.
package com.inmobi.ads;

import java.util.HashMap;
import java.util.Map;

/**
 * Created here with no arguments and never loads or shows an ad, whereas the InMobi SDK's
 * interstitial is built from a context, a placement id and an event listener.
 */
public class InMobiInterstitial {
    private final Map<String, String> extras = new HashMap<>();
    private String keywords;

    public void setExtras(Map<String, String> extras) {
        this.extras.clear();
        if (extras != null) this.extras.putAll(extras);
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }
}
