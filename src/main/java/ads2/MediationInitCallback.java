/*
 * Completes mediation start-up once the SDK reports initialization. It logs the time taken, marks
 * the AdsManager initialized and starts loading ads. It then builds presenters for the native and
 * banner ads that were queued before start-up and empties both queues.
 */
package ads2;

import android.os.SystemClock;

import com.velvotra.core.AdCore;
import com.velvotra.core.AdsManager;
import com.velvotra.core.AdViewManager;

public final class MediationInitCallback implements AdCore.AdCallback {
    public final AdsManager mediation;
    public final long startTimeMs;

    public MediationInitCallback(AdsManager mediation, long startTimeMs) {
        this.mediation = mediation;
        this.startTimeMs = startTimeMs;
    }

    @Override // com.velvotra.core.AdCore.AdCallback
    public final void onInitialized() {
        AdsManager mediation = this.mediation;
        long startTimeMs = this.startTimeMs;
        // startTimeMs must come from SystemClock.elapsedRealtime; a start at 1200 and a callback
        // at 1550 logs used 350ms.
        AdsManager.log.logInfo(android.support.v4.media.c.k("AdMediation initialized, used ")
                .append(SystemClock.elapsedRealtime() - startTimeMs).append("ms").toString());
        mediation.initialized = true;
        mediation.loadAds();
        AdViewManager pendingAds = mediation.adViewManager;
        AdViewManager.logger.logDebugMessage(android.support.v4.media.c.k("==> resumePendingAds, pendingNative: ").append(pendingAds.ads.size())
                .append(", pendingBanner: ").append(pendingAds.adViews.size()).toString());
        for (AdViewManager.ManagedBannerAd pendingNative : pendingAds.ads) {
            // Each queued native entry gets a presenter built from its own loader, through the
            // singleton AdsManager rather than the mediation field.
            pendingNative.delegate = AdsManager.getInstance().createNativeAdPresenter(pendingNative.loader);
        }
        pendingAds.ads.clear();
        for (AdViewManager.ManagedAdView pendingBanner : pendingAds.adViews) {
            pendingBanner.delegate = AdsManager.getInstance().createBannerAdPresenter(pendingBanner.activity, pendingBanner.container,
                    pendingBanner.adUnitId, pendingBanner.callback);
        }
        pendingAds.adViews.clear();
    }
}
