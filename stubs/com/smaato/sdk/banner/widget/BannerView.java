// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.smaato.sdk.banner.widget;

public class BannerView extends android.widget.FrameLayout {
    public BannerView(android.content.Context context) {
        super(context);
    }

    public BannerView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
    public interface EventListener { void onAdClicked(BannerView bannerView);
    void onAdLoaded(BannerView bannerView);
    void onAdTTLExpired(BannerView bannerView);
    void onAdImpression(BannerView bannerView);
}
}
