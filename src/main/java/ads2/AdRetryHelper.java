/*
 * Schedules retries on the main thread. reset zeroes the count and drops every retry still pending
 * on this helper's handler.
 */
package ads2;

import android.os.Handler;
import android.os.Looper;

import com.velvotra.core.AdsManager;
import app.core.ThinkLog;

import java.util.Random;

public final class AdRetryHelper {
    public static final ThinkLog LOG = new ThinkLog("AdRetryHelper");
    public final Handler handler = new Handler(Looper.getMainLooper());
    public int retriedTimes = 0;

    public interface RetryCallback {
        void onRetry();
    }

    public void reset() {
        this.retriedTimes = 0;
        this.handler.removeCallbacksAndMessages(null);
    }

    public void scheduleRetry(RetryCallback callback) {
        // Delay grows with the retry count, capped at 30 seconds, plus up to 500 ms of jitter
        this.handler.postDelayed(new DispatchRunnable(this, callback, 0), Math.min(AdsManager.getInstance().config.retryInterval * (this.retriedTimes * this.retriedTimes), 30000L) + new Random().nextInt(500));
        // The count is raised after the delay is computed, so the first retry waits only the
        // jitter; with a 1000 ms interval the third retry waits 4000 ms plus jitter.
        this.retriedTimes++;
    }
}
