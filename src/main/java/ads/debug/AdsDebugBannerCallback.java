/*
 * Writes the banner's show results to the ads debug screen's log.
 */
package ads.debug;

import com.velvotra.core.AdsManager;
import com.velvotra.director.AdsDebugActivity;

/**
 * Logs how the test banner fared.
 */
public class AdsDebugBannerCallback implements AdsManager.BannerCallback {
    /**
     * The activity is accepted but not kept. Logging goes through the screen's static LOG.
     */
    public AdsDebugBannerCallback(AdsDebugActivity activity) {
    }

    @Override
    public void onAdShowed() {
        AdsDebugActivity.LOG.d("Banner onAdShowed");
    }

    @Override
    public void onAdFailedToShow() {
        AdsDebugActivity.LOG.d("Banner onAdFailedToShow");
    }
}
