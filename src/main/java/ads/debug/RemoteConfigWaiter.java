/*
 * A CountDownTimer that checks on each tick whether remote config is ready. On a ready tick it
 * cancels and clears the static AdDirector.adTimer, then posts the callback to the main handler.
 * If the timer runs out first, it posts the callback anyway and logs an error. Ticks stop only if
 * this instance is the one stored in AdDirector.adTimer.
 */
package ads.debug;

import android.os.CountDownTimer;

import com.velvotra.director.AdDirector;

import app.core.AppGlobals;
import app.remoteconfig.RemoteConfigManager;

/**
 * Polls until the remote config is ready, then runs the callback on the main thread;
 * runs it anyway when the timer expires.
 */
public class RemoteConfigWaiter extends CountDownTimer {
    public final Runnable callback;

    public RemoteConfigWaiter(long millisInFuture, long countDownInterval, Runnable callback) {
        super(millisInFuture, countDownInterval);
        this.callback = callback;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // A ready tick that finds adTimer already null still posts the callback again.
        if (RemoteConfigManager.getInstance().ready) {
            CountDownTimer adTimer = AdDirector.adTimer;
            if (adTimer != null) {
                adTimer.cancel();
                AdDirector.adTimer = null;
            }
            AppGlobals.mainHandler.post(callback);
            AdDirector.logger.logDebugMessage("Remote config is ready");
        }
    }

    @Override
    public void onFinish() {
        // Clears the static reference before posting so no one cancels a finished timer.
        AdDirector.adTimer = null;
        AppGlobals.mainHandler.post(callback);
        AdDirector.logger.logError("waitForRemoteConfigReady timeout", null);
    }
}
