/*
 * Decides whether a banner may be shown for a scene and, if so, creates an AdView and posts an
 * AdViewLoader to the container to load it. showAd resolves the ad unit from the remote config
 * held by the shared AdsManager and then checks the load and show guards. On any early exit it
 * calls onAdFailedToShow on the callback once and returns null. On success it returns a
 * BannerAdHandle at once, before the ad has loaded. Load results arrive later through
 * BannerAdListener, which also replaces requestId, a field shared by every banner this provider
 * shows.
 */
package app.ads5;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.velvotra.core.AdConfig;
import com.velvotra.core.AdsManager;
import com.velvotra.core.AdsManager.BannerAdFactory;
import com.velvotra.core.AdsManager.BannerAdPresenter;
import com.velvotra.core.AdsManager.BannerCallback;
import com.velvotra.core.model.AdType;
import com.velvotra.director.AdLoadGuard;
import com.velvotra.director.AdDirector;
import com.google.android.gms.ads.AdView;

import java.util.UUID;

import ads2.AdsConfig;
import app.core.ThinkLog;

/**
 * AdMob Banner 广告展示 Provider
 * 实现 AdsManager.BannerAdFactory 接口
 */
public class AdmobBannerProvider implements BannerAdFactory {
	public static final ThinkLog LOG = new ThinkLog("AdmobBannerAdProvider");

	public final Context appContext;
	public final AdConfig coreConfig;
	public final AdsManager adManager;
	/**
	 * Starts random and is replaced on each banner load. Listeners receive it with click events.
	 */
	public String requestId = UUID.randomUUID().toString();

	public AdmobBannerProvider(Context context, AdConfig coreConfig) {
		// 持有 Application Context
		appContext = context.getApplicationContext();
		this.coreConfig = coreConfig;
		adManager = AdsManager.getInstance();
	}

	@Override
	public BannerAdPresenter showAd(Activity activity, ViewGroup adContainer,
			String sceneName, BannerCallback callback) {

		AdsConfig remoteConfig = adManager.config;

		if (remoteConfig == null) {
			if (callback != null) {
				callback.onAdFailedToShow();
			}
			return null;
		}

		// 根据 scene 选择 adUnitId
		String adUnitId = null;
		// A scene-specific unit wins. A missing map, a scene that is not in it, or an empty mapped
		// value all fall back to the default bannerAdUnitId.
		if (remoteConfig.bannerAdSceneToAdUnit != null && remoteConfig.bannerAdSceneToAdUnit.containsKey(sceneName)) {
			adUnitId = remoteConfig.bannerAdSceneToAdUnit.get(sceneName);
		}

		if (TextUtils.isEmpty(adUnitId)) {
			adUnitId = remoteConfig.bannerAdUnitId;
		}

		if (TextUtils.isEmpty(adUnitId)) {
			LOG.logDebugMessage("BannerAdUnitId is empty, do not load");
			if (callback != null) {
				callback.onAdFailedToShow();
			}
			return null;
		}

		// 检查是否应加载
		if (!((AdLoadGuard) adManager.configProvider).canLoad(AdType.Banner)) {
			LOG.logDebugMessage("Skip showAd, should not load");
			if (callback != null) {
				callback.onAdFailedToShow();
			}
			return null;
		}

		// 检查是否应展示
		if (!((AdLoadGuard) adManager.configProvider).canShow(AdType.Banner, sceneName)) {
			LOG.logDebugMessage("Skip showAd, should not show");
			if (callback != null) {
				callback.onAdFailedToShow();
			}
			return null;
		}

		// 创建 AdView
		AdView adView = new AdView(activity);
		BannerAdHandle handle = new BannerAdHandle(sceneName, adView);

		// 投递到容器的消息队列中，计算自适应 Banner 尺寸并加载广告
		adContainer.post(new AdViewLoader(this, adView, adUnitId, adContainer, sceneName, callback));

		return handle;
	}

	/**
	 * BannerAdPresenter 实现
	 */
	public static class BannerAdHandle implements BannerAdPresenter {
		public final String scene;
		public final AdView adView;

		public BannerAdHandle(String scene, AdView adView) {
			this.scene = scene;
			this.adView = adView;
		}

		@Override
		public void destroy() {
			LOG.logDebugMessage("==> destroy, scene: " + scene);
			adView.destroy();
		}

		@Override
		public void pause() {
			LOG.logDebugMessage("==> pause, scene: " + scene);
			adView.pause();
		}

		@Override
		public void resume() {
			LOG.logDebugMessage("==> resume, scene: " + scene);
			adView.resume();
		}
	}
}
