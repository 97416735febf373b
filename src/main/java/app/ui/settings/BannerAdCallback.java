/*
 * Banner ad callback for the auto-reply settings screen. It supplies a placeholder layout and lets
 * a remote config flag decide whether an ad is shown; the ad stays off unless the flag is set. The
 * activity passed to the constructor is not kept.
 */
package app.ui.settings;

import com.welvelix.ui.activity.AutoReplySettingsActivity;

import app.remoteconfig.RemoteConfigManager;
import config.ConfigKey;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.utils.BannerAdHelper;

public class BannerAdCallback implements BannerAdHelper.BannerAdLoadAndShowCallback {

    public BannerAdCallback(AutoReplySettingsActivity activity) {
    }

    @Override
    public int getPlaceholderLayoutResId() {
        return R.layout.view_edit_banner_placeholder;
    }

    @Override
    public boolean isShouldShowAdWithExternalCustomCheck() {
        RemoteConfigManager manager = RemoteConfigManager.getInstance();
        // false is the fallback used when the config key has no value.
        return manager.getBoolean(new ConfigKey("app_AutoReplySettingsBottomBannerAdEnabled"), false);
    }

    @Override
    public void onNoNeedToLoadAd() {
    }

}
