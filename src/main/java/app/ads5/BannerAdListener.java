/*
 * Turns AdMob banner lifecycle events into calls on the caller's BannerCallback and on the
 * AdConfig event listeners for one scene. A load failure reports onAdFailedToShow. Success reaches
 * the callback only at impression, as onAdShowed, and not at load. Each load first gives the
 * provider a new requestId, so click events after it carry the new id.
 */
package app.ads5;

import com.velvotra.core.AdConfig;
import com.velvotra.core.AdsManager;
import com.velvotra.core.model.AdType;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import java.util.UUID;

import callbacks.TypedPairCallback;

/**
 * AdMob Banner 广告加载生命周期监听器
 */
public class BannerAdListener extends AdListener {
    public final AdmobBannerProvider provider;
    public final String scene;
    public final AdsManager.BannerCallback callback;

    public BannerAdListener(AdmobBannerProvider admobBannerAdProvider, String str, AdsManager.BannerCallback bannerCallback) {
        this.provider = admobBannerAdProvider;
        this.scene = str;
        this.callback = bannerCallback;
    }

    @Override
    public void onAdClicked() {
        AdmobBannerProvider.LOG.logDebugMessage("==> onAdClicked");
        AdConfig adConfig = this.provider.coreConfig;
        String sceneName = this.scene;
        // Clicks go straight to every registered listener with the banner type, the scene and the
        // current requestId. The callback is not told about clicks.
        if (!adConfig.listeners.isEmpty()) {
            for (AdsManager.AdsEventListener adsEventListener : adConfig.listeners) {
                adsEventListener.onAdClicked(AdType.Banner, sceneName, this.provider.requestId);
            }
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        AdmobBannerProvider.LOG.logError("==> onAdFailedToLoad, errorCode: " + loadAdError.getCode() + ", msg: " + loadAdError.getMessage() + ", scene: " + this.scene, null);
        AdsManager.BannerCallback bannerCallback = this.callback;
        if (bannerCallback != null) {
            bannerCallback.onAdFailedToShow();
        }
    }

    @Override
    public void onAdImpression() {
        AdmobBannerProvider.LOG.logDebugMessage("==> onAdImpression, scene: " + this.scene);
        AdsManager.BannerCallback bannerCallback = this.callback;
        if (bannerCallback != null) {
            bannerCallback.onAdShowed();
        }
        AdConfig adConfig = this.provider.coreConfig;
        String sceneName = this.scene;
        adConfig.forEachListener(new TypedPairCallback(this, sceneName, 0));
    }

    @Override
    public void onAdLoaded() {
        AdmobBannerProvider.LOG.logDebugMessage("==> onAdLoaded, scene: " + this.scene);
        // Replaced before any later click from this banner, so clicks report the id of the newest
        // load. The provider's id is shared, so a load by any of its banners changes it.
        this.provider.requestId = UUID.randomUUID().toString();
        this.provider.coreConfig.forEachListener(CallbackDispatcher.INDEX_1);
    }
}
