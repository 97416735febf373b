/*
 * Once the debug screen's native ad has loaded, renders it into the given container with the
 * native_1 layout. The media, icon, title, body, options and call-to-action views are mapped by
 * id.
 */
package app.ads5;

import android.view.ViewGroup;

import com.velvotra.core.AdsManager;
import com.velvotra.director.AdsDebugActivity;
import com.welvelix.message.R;

import ads2.LocalizedConfigKey;

/**
 * Shows the debug screen's test native ad in its container, in the native_1 layout, once the ad
 * has loaded.
 */
public final class AdmobNativeAdListener implements AdsManager.NativeAdLoadedCallback {
    public final AdsDebugActivity activity;
    public final ViewGroup container;
    public final String scene;

    public AdmobNativeAdListener(AdsDebugActivity activity, ViewGroup container, String scene) {
        this.activity = activity;
        this.container = container;
        this.scene = scene;
    }

    @Override
    public void onNativeAdLoaded() {
        AdsManager.NativeAdPresenter2 presenter = activity.interstitialAd;
        // The presenter is read from the activity when the callback fires; if it is null by then,
        // nothing is shown.
        if (presenter == null) {
            return;
        }
        presenter.show(container, new LocalizedConfigKey(R.layout.view_ads_native_1, R.id.v_mediaViewContainer,
                R.id.iv_icon, R.id.tv_title, R.id.tv_body, R.id.v_options, R.id.btn_cta, null), scene, null);
    }
}
