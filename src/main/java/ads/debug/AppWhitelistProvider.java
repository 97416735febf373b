/*
 * A countdown timer that polls the remote config on each tick and runs the task once. The task
 * runs when the config is first seen ready, or when the time runs out.
 */
package ads.debug;

import android.os.CountDownTimer;

import app.remoteconfig.RemoteConfigManager;
import com.velvotra.director.AdDirector;

/**
 * Waits for the remote config: polls it every interval and runs the task as soon as it is
 * ready, or when the time is up without it.
 */
public class AppWhitelistProvider extends CountDownTimer {
    public final Runnable task;

    public AppWhitelistProvider(long millisInFuture, long countDownInterval, Runnable task) {
        super(millisInFuture, countDownInterval);
        this.task = task;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (RemoteConfigManager.getInstance().ready) {
            AdDirector.logger.logDebugMessage("Remote config is ready");
            // Stopping the timer here keeps onFinish from running the task a second time.
            cancel();
            task.run();
        }
    }

    @Override
    public void onFinish() {
        AdDirector.logger.logDebugMessage("Wait for remote config timeout");
        // The task runs even though the remote config never became ready.
        task.run();
    }
}
