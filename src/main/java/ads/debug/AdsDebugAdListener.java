/*
 * Logs native ad load failures for the ads debug screen, writing the error code and message to the
 * debug activity's static log; the activity passed to the constructor is not stored.
 */
package ads.debug;

import com.velvotra.director.AdsDebugActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class AdsDebugAdListener extends AdListener {
    public AdsDebugAdListener(final AdsDebugActivity adsDebugActivity) {
    }

    @Override
    public void onAdFailedToLoad(final LoadAdError loadAdError) {
        AdsDebugActivity.LOG.logError(android.support.v4.media.c.k("==> onAdFailedToLoad, errorCode: ").append(loadAdError.getCode()).append(", msg: ").append(loadAdError.getMessage()).toString(), null);
    }
}
