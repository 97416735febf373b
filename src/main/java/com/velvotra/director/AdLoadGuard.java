/*
 * Decides whether ads may be loaded and shown, for any component that takes an AdDirectorProvider.
 * canLoad applies the same global gates as AdDirector.canShowAd: the config host switch,
 * IsAdEnabled, VpnDisableAds with a mobile connection, a disabled region, interstitial frequency
 * and an active pro restore. It has no scene, preference or interval checks. canShow delegates to
 * canShowAd with the stored application.
 */
package com.velvotra.director;

import android.app.Application;

import com.velvotra.core.model.AdType;

import app.account.ProRestoreChecker;

import ads2.AdDirectorProvider;



import app.remoteconfig.RemoteConfigManager;

import app.service.AppUtils;
import adtargeting.AdUnitIdsProvider;


public class AdLoadGuard implements AdDirectorProvider {
    public final Application application;

    public AdLoadGuard(Application application) {
        this.application = application;
    }

    @Override
    public boolean canLoad(AdType adType) {
        if (!AdConfigHost.isAdsEnabled(this.application)) {
            AdDirector.logger.logDebugMessage("Ad is not enabled by config host, should not load");
            return false;
        }
        RemoteConfigManager remoteConfigManager = RemoteConfigManager.getInstance();
        String groupName = "ads";

        boolean isAdEnabled = remoteConfigManager.getBoolean(
                remoteConfigManager.buildKeyWithPrefix(groupName, "IsAdEnabled"),
                true);
        if (!isAdEnabled) {
            AdDirector.logger.logDebugMessage("Ad is not enabled by remote config globally, should not load");
            return false;
        }
        boolean vpnSnDisabledAds = remoteConfigManager.getBoolean(
                remoteConfigManager.buildKeyWithPrefix(groupName, "VpnDisableAds"),
                false);
        if (vpnSnDisabledAds && AppUtils.isMobileNetworkConnected(this.application))
        {
            AdDirector.logger.logDebugMessage("Is vpn, should not load ad");
            return false;
        }
        String countryCode = AppUtils.getCountryCode(this.application);
        boolean isDisabledRegion = AdUnitIdsProvider.isAdsDisabledForRegion(countryCode);

        if (isDisabledRegion) {
            AdDirector.logger.logDebugMessage("Is vpn, should not load ad");
            return false;
        }
        if (adType == AdType.Interstitial) {
            boolean isFrequencyAvailable = InterstitialFrequencyHelper.shouldShow();

            if (!isFrequencyAvailable) {
                AdDirector.logger.logDebugMessage("Interstitial frequency exceed, should not load");
                return false;
            }
        }

        // The pro restore check uses AdDirector.application rather than the application passed in
        // here, so that static field must be set before loading.
        ProRestoreChecker restoreChecker = ProRestoreChecker.getInstance(AdDirector.application);

        if (restoreChecker.isProRestoreActive()) {
            return false;
        }

        // The config host switch was already checked first, so this returns true unless that
        // setting changed in the meantime.
        return AdConfigHost.isAdsEnabled(this.application);
    }

    @Override
    public boolean canShow(AdType adType, String scene) {
        return AdDirector.canShowAd(this.application, adType, scene);
    }
}
