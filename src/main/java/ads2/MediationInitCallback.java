package ads2;

import android.os.SystemClock;

import com.velvotra.core.AdCore;
import com.velvotra.core.AdsManager;
import com.velvotra.core.PendingAds;

/**
 * Runs once the mediation SDK is ready. It starts loading and replays the native and banner ads
 * requested before that.
 */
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
        // startTimeMs must come from SystemClock.elapsedRealtime() for this duration to be
        // correct.
        AdsManager.LOG.logInfo(android.support.v4.media.c.k("AdMediation initialized, used ")
                .append(SystemClock.elapsedRealtime() - startTimeMs).append("ms").toString());
        // Set first, so the flag is already true for the loading and the replayed requests below.
        mediation.mediationInitialized = true;
        mediation.startLoadingAds();
        PendingAds pendingAds = mediation.pendingAds;
        PendingAds.LOG.logDebugMessage(android.support.v4.media.c.k("==> resumePendingAds, pendingNative: ").append(pendingAds.pendingNativeAds.size())
                .append(", pendingBanner: ").append(pendingAds.pendingBannerAds.size()).toString());
        for (PendingAds.PendingNative pendingNative : pendingAds.pendingNativeAds) {
            // Each pending entry gets the presenter from the real load, so whoever holds the entry
            // can reach it.
            pendingNative.presenter = AdsManager.getInstance().loadNativeAd(pendingNative.scene);
        }
        // The list is cleared after the replay, so each pending request is issued only once.
        pendingAds.pendingNativeAds.clear();
        for (PendingAds.PendingBanner pendingBanner : pendingAds.pendingBannerAds) {
            pendingBanner.presenter = AdsManager.getInstance().showBannerAd(pendingBanner.activity, pendingBanner.container,
                    pendingBanner.scene, pendingBanner.callback);
        }
        pendingAds.pendingBannerAds.clear();
    }
}
