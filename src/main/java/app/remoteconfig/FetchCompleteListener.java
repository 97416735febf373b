/*
 * Completion handler for a fetch-and-activate task. It logs whether the task succeeded, then
 * counts down the latch shared with the DelayedCallback thread started in fetchAndActivate.
 * Finally it posts follow-up work carrying the task to the main handler.
 */
package app.remoteconfig;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.CountDownLatch;

import app.core.AppGlobals;

public final class FetchCompleteListener implements OnCompleteListener {
    public final CountDownLatch latch;

    @Override
    public final void onComplete(Task it) {
        CountDownLatch countDownLatch = this.latch;
        RemoteConfigManager2.log.logDebugMessage("Fetch and activate complete. Result: " + it.isSuccessful());
        countDownLatch.countDown();
        AppGlobals.mainHandler.post(new com.applovin.exoplayer2.ui.l_2(it, 16));
    }

    public FetchCompleteListener(CountDownLatch latch) {
        this.latch = latch;
    }
}
