/*
 * Runs when a native ad has loaded and shows it in the exit dialog's ad container with the
 * native_3 layout ids.
 */
package ads;

import android.view.View;

import com.velvotra.core.AdsManager;
import com.velvotra.core.NativeAdViewIds;
import com.velvotra.director.NativeAdViewIdsFactory;

import ads2.LocalizedConfigKey;
import app.dialogs.ExitAppDialogFragment;

/**
 * Called when a native ad has loaded; kind names the screen that asked for it. Kind 10 is the exit
 * dialog, which shows the ad in its container with the native_3 layout.
 */
public final class ActivityCallback implements AdsManager.NativeAdLoadedCallback {
    public final Object target;
    public final int kind;

    public ActivityCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onNativeAdLoaded() {
        // kind is not checked here, so target is always cast to the exit dialog.
        ExitAppDialogFragment dialog = (ExitAppDialogFragment) target;
        AdsManager.NativeAdPresenter2 presenter = dialog.nativeAdLoad;
        // If the ad is not ready when the callback fires, the placeholder stays in place.
        if (presenter == null || !presenter.isReady() || dialog.adContainer == null) {
            return;
        }
        dialog.adContainer.setVisibility(View.VISIBLE);
        // The placeholder or an older ad is removed before the new ad is laid out into the
        // container.
        dialog.adContainer.removeAllViews();
        NativeAdViewIds ids = NativeAdViewIdsFactory.native3().create();
        // The native_3 view ids are copied into the key in order, and no advertiser view is given.
        LocalizedConfigKey configKey = new LocalizedConfigKey(ids.layoutResId, ids.mainImageViewContainerId,
                ids.iconImageViewId, ids.titleTextViewId, ids.bodyTextViewId, ids.optionsViewContainerId,
                ids.ctaButtonId, null);
        presenter.show(dialog.adContainer, configKey, "N_ExitApp", new AdsManager.NativeAdCallback() {
            @Override
            public void onAdShowed() {
                // The outer native container is shown only once the ad has actually been shown.
                dialog.nativeContainer.setVisibility(View.VISIBLE);
            }
        });
    }
}
