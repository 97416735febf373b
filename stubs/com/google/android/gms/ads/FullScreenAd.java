// Stand-in for Google Mobile Ads (play-services-ads), which no registry here serves: no ad service is
// reached; loads answer through the caller's callbacks and ads show a plain placeholder with the unit id.
package com.google.android.gms.ads;

import android.app.Activity;

/** What the full-screen ad formats share: the callbacks around one show of the placeholder. */
public abstract class FullScreenAd {
    private final String adUnitId;
    private final ResponseInfo responseInfo = new ResponseInfo();
    private FullScreenContentCallback fullScreenContentCallback;
    private OnPaidEventListener onPaidEventListener;

    protected FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() { return adUnitId; }
    public ResponseInfo getResponseInfo() { return responseInfo; }
    public FullScreenContentCallback getFullScreenContentCallback() { return fullScreenContentCallback; }
    public void setFullScreenContentCallback(FullScreenContentCallback callback) { fullScreenContentCallback = callback; }
    public OnPaidEventListener getOnPaidEventListener() { return onPaidEventListener; }
    public void setOnPaidEventListener(OnPaidEventListener listener) { onPaidEventListener = listener; }

    /** Runs after the user closes the placeholder, before the dismiss callback. */
    protected void onClosed() {}

    protected void showPlaceholder(Activity activity) {
        AdError error = AdActivity.show(activity, adUnitId, new AdActivity.Session() {
            @Override
            public void onShown() {
                FullScreenContentCallback c = fullScreenContentCallback;
                if (c != null) {
                    c.onAdShowedFullScreenContent();
                    c.onAdImpression();
                }
            }

            @Override
            public void onClicked() {
                if (fullScreenContentCallback != null) fullScreenContentCallback.onAdClicked();
            }

            @Override
            public void onClosed() {
                FullScreenAd.this.onClosed();
                if (fullScreenContentCallback != null) fullScreenContentCallback.onAdDismissedFullScreenContent();
            }
        });
        if (error != null && fullScreenContentCallback != null) {
            fullScreenContentCallback.onAdFailedToShowFullScreenContent(error);
        }
    }
}
