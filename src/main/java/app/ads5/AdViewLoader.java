/*
 * Configures a freshly created AdView and starts its banner load, as a Runnable that the provider
 * posts to the ad container's queue. run sets the ad unit, attaches the view, derives an adaptive
 * anchored size from the container's current width, wires the load and paid-event listeners, and
 * finally requests the ad, optionally as a collapsible banner.
 */
package app.ads5;

import android.os.Bundle;
import android.view.ViewGroup;

import com.velvotra.core.AdsManager;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * AdMob banner 广告加载 Runnable
 * 通过 ViewGroup.post 执行，按容器宽度计算自适应 Banner AdSize 并加载广告
 */
public final class AdViewLoader implements Runnable {

	public final AdmobBannerProvider provider;
	public final AdView adView;
	public final String adUnitId;
	public final ViewGroup container;
	public final String scene;
	public final AdsManager.BannerCallback callback;

	public AdViewLoader(AdmobBannerProvider provider, AdView adView, String adUnitId,
				 ViewGroup container, String scene, AdsManager.BannerCallback callback) {
		this.provider = provider;
		this.adView = adView;
		this.adUnitId = adUnitId;
		this.container = container;
		this.scene = scene;
		this.callback = callback;
	}

	@Override
	public void run() {
		adView.setAdUnitId(adUnitId);
		container.addView(adView);

		// 计算自适应 Banner 尺寸
		float density = container.getResources().getDisplayMetrics().density;
		// getWidth is in pixels and is 0 if the container has not been laid out yet. Dividing by
		// density gives dp: 1080 px at density 2.75 gives 392.7, which the int cast truncates to
		// 392.
		int adWidthPixels = container.getWidth();
		int adWidth = (int) (adWidthPixels / density);
		AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(provider.appContext, adWidth);

		AdmobBannerProvider.LOG.logDebugMessage("adContainer.width: " + adWidthPixels + ", adSize: " + adSize);
		adView.setAdSize(adSize);

		adView.setAdListener(new BannerAdListener(provider, scene, callback));
		adView.setOnPaidEventListener(new BannerPaidEventListener(provider, adView, scene));

		// 构建 AdRequest，根据 BannerCallback 配置可折叠 Banner
		boolean collapsible = callback != null && callback.isCollapsible();
		AdRequest.Builder requestBuilder = new AdRequest.Builder();
		if (collapsible) {
			Bundle extras = new Bundle();
			extras.putString("collapsible", "bottom");
			requestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
		}

		// The unit id and the size are both set above, before loadAd, which needs them.
		adView.loadAd(requestBuilder.build());
	}
}
