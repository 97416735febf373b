/*
 * Runs deferred work as a Runnable. kind 0 finishes a banner request begun by
 * BannerAdProvider.showAd, and any other kind forwards its stored values to a VungleWebClient
 * static helper. For banners it first installs the BannerAdListener. It then sizes the view to
 * either an adaptive height or the full container, and attaches the revenue listener and the local
 * parameters. Only after adding the view to the container does it start loading.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.velvotra.core.AdsManager;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.vungle.ads.internal.ui.VungleWebClient;
import com.vungle.ads.internal.ui.view.WebViewAPI;


import java.util.Map;
import java.util.Objects;

// Runnable shared by two posted tasks; kind selects which one runs.
public final class ViewTask implements Runnable {
    /**
     * 0 is set by the banner constructor and 1 by the MRAID one; run treats any value other than 0
     * as the MRAID case.
     */
    public final int kind;
    public final Object provider;
    public final Object adView;
    public final String scene;
    public final Object callback;
    public final Object container;
    public final Object activity;

    public ViewTask(BannerAdProvider bannerAdProvider, MaxAdView maxAdView, String str, AdsManager.BannerCallback bannerCallback, ViewGroup viewGroup, Activity activity) {
        this.kind = 0;
        this.provider = bannerAdProvider;
        this.adView = maxAdView;
        this.scene = str;
        this.callback = bannerCallback;
        this.container = viewGroup;
        this.activity = activity;
    }

    /**
     * The slots hold different types here. adView holds the MRAID command arguments (typed by the Vungle SDK), callback the Handler,
     * container the client and activity the WebView.
     */
    public ViewTask(WebViewAPI.MraidDelegate mraidDelegate, String str, Object args, Handler handler, VungleWebClient vungleWebClient, WebView webView) {
        this.kind = 1;
        this.provider = mraidDelegate;
        this.scene = str;
        this.adView = args;
        this.callback = handler;
        this.container = vungleWebClient;
        this.activity = webView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Map<String, Object> localExtraParameters;
        switch (this.kind) {
            case 0:
                BannerAdProvider bannerAdProvider = (BannerAdProvider) this.provider;
                MaxAdView maxAdView = (MaxAdView) this.adView;
                String str = this.scene;
                AdsManager.BannerCallback bannerCallback = (AdsManager.BannerCallback) this.callback;
                ViewGroup viewGroup = (ViewGroup) this.container;
                Activity activity = (Activity) this.activity;
                Objects.requireNonNull(bannerAdProvider);
                // The listener is installed before loadAd, so the first load result reaches
                // BannerAdListener.
                maxAdView.setListener(new BannerAdListener(bannerAdProvider, str, maxAdView, bannerCallback));
                // -2 is WRAP_CONTENT. A container that wraps its content gets an adaptive height;
                // any fixed or MATCH_PARENT height gets a view that fills the container.
                if (viewGroup.getLayoutParams().height == -2) {
                    int i = MaxAdFormat.BANNER.getAdaptiveSize(activity).getHeight();
                    // The adaptive height is given in dp; for example, 50 dp at a screen density
                    // of 3 becomes 150 px.
                    int dpToPx = AppLovinSdkUtils.dpToPx(bannerAdProvider.appContext, i);
                    maxAdView.setLayoutParams(new FrameLayout.LayoutParams(-1, dpToPx));
                    maxAdView.setExtraParameter("adaptive_banner", "true");
                } else {
                    maxAdView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                    maxAdView.setExtraParameter("adaptive_banner", "false");
                }
                Context context = viewGroup.getContext();
                maxAdView.setRevenueListener(new CallbackAdapter(bannerAdProvider, context, str));
                // Set before the callback's map is applied, so a callback entry keyed scene
                // overrides this value.
                maxAdView.setLocalExtraParameter("scene", str);
                viewGroup.addView(maxAdView);
                if (bannerCallback != null) {
                    localExtraParameters = bannerCallback.getLocalExtraParameters();
                } else {
                    localExtraParameters = null;
                }
                // With no callback, or a callback that returns null, only the scene parameter is
                // set.
                if (localExtraParameters != null) {
                    for (Map.Entry<String, Object> entry : localExtraParameters.entrySet()) {
                        maxAdView.setLocalExtraParameter(entry.getKey(), entry.getValue());
                    }
                }
                maxAdView.loadAd();
                return;
            default:
                // Passes the six stored values on in the order the MRAID constructor took them.
                VungleWebClient.a((WebViewAPI.MraidDelegate) this.provider, this.scene, this.adView, (Handler) this.callback, (VungleWebClient) this.container, (WebView) this.activity);
                return;
        }
    }
}
