/*
 * Shows a rewarded ad once it is ready. loadAndShow sets loading, opens a cancelable progress
 * dialog and starts loadRunnable on the main looper. The runnable polls AdsManager every 250 ms
 * until the ad is ready or about 6 seconds have passed. When the ad is ready and loading is still
 * set, it is shown with a fresh RewardAdCallback, which on reward adds 3 to both the reward and
 * free message counters of the chat screen behind host.
 */
package reward;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Toast;

import app.core.ThinkLog;

import activity.ThinkActivity;

import chat.ui.listeners.ChatEmptyCallback;

import com.velvotra.core.AdsManager;
import com.welvelix.chatai.ui.activity.ChatAndMessageActivity;
import com.welvelix.message.R;

import app.remoteconfig.RemoteConfigManager;

import quota.QuotaPrefs;

public class RewardVideoLoader {
    public static final ThinkLog logger = ThinkLog.forClass(RewardVideoLoader.class);

    public ThinkActivity activity;
    public String placementId;
    public RewardHost host;
    /**
     * Set by loadAndShow and cleared by the progress dialog's cancel; the runnable shows the ad
     * only while it is true.
     */
    public boolean loading = false;
    /**
     * A SystemClock.elapsedRealtime timestamp, reset to 0 on timeout.
     */
    public long loadStartTime = 0;

    public interface RewardHost {

    }

    public RewardVideoLoader(ThinkActivity activity, String placementId) {
        this.activity = activity;
        this.placementId = placementId;
    }

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable loadRunnable = new Runnable() {

        @Override
        public void run() {
            if (AdsManager.getInstance().isRewardedReady()) {
                if (loading) {
                    // If the ad becomes ready after the dialog was cancelled, nothing is shown and
                    // polling stops.
                    AdsManager.getInstance().showRewardedAd(activity, placementId, new RewardAdCallback());
                    logger.logDebugMessage("==> showRewardedAd");
                }
            } else {
                // Example: loadAndShow at elapsed 10000 gives a first check near 10250; checks
                // repeat while the difference is at most 6000, and the first check past 16000 ends
                // the wait, after roughly 24 checks.
                if (SystemClock.elapsedRealtime() - loadStartTime > 6000) {
                    logger.logDebugMessage("==> reward loading timeout");
                    loadStartTime = 0;
                    if (loading && host != null) {
                        ChatAndMessageActivity.logger.logDebugMessage("=== showFailedToLoadRewardVideoDialog");
                    }
                } else {
                    logger.logDebugMessage("==> reward is still in loading, continue wait");
                    // this is the anonymous Runnable, so the same loadRunnable is reposted.
                    handler.postDelayed(this, 250);
                    logger.logDebugMessage("==> continue LoadRewardRunnable");
                }
            }
        }
    };

    synchronized public void loadAndShow() {
        loading = true;
        logger.logDebugMessage("==> loadRewardVideoAndShowReward");

        loadStartTime = SystemClock.elapsedRealtime();
        // Clears every pending callback on this handler, so a repeated call restarts the wait
        // instead of running two poll loops.
        handler.removeCallbacksAndMessages(null);
        final ProgressDialogFragment2 progressDialog = new ProgressDialogFragment2();
        progressDialog.setCancelable(true);
        progressDialog.host = new LoaderCancelHost(this);
        progressDialog.showSafely(activity, "load_reward_video_progress_dialog");
        handler.postDelayed(loadRunnable, 250);
    }

    public class RewardAdCallback implements AdsManager.RewardedCallback
    {
        /**
         * A new callback is created for each shown ad, so this flag belongs to one ad.
         */
        public boolean rewardEarned = false;

        @Override
        public void onRewarded() {
            rewardEarned = true;
            logger.logDebugMessage("==> onUserEarnedReward");
            if (host == null) {
                return;
            }
            // host must be a ChatEmptyCallback, because it is cast here.
            ChatEmptyCallback rewardHost = (ChatEmptyCallback) host;
            ChatAndMessageActivity.logger.logDebugMessage("=== onRewarded === ");
            ChatAndMessageActivity chatActivity = rewardHost.chatActivity;
            // Read-modify-write: a stored count of 2 becomes 5.
            int oldCount = QuotaPrefs.getRewardCount(chatActivity);
            // Increase reward count
            QuotaPrefs.setRewardCount(chatActivity, oldCount + 3);
            // Show tips
            String message = rewardHost.chatActivity.getString(R.string.toast_rewarded_success);
            RemoteConfigManager config = RemoteConfigManager.getInstance();
            // The number in the toast comes from the remote key app_RewardMessageCount with
            // fallback 3, while both counters grow by a fixed 3.
            Toast.makeText(rewardHost.chatActivity, String.format(message, (int) config.getLong(config.buildKey("app_RewardMessageCount"),
                    3L)), Toast.LENGTH_SHORT).show();
            // The earned messages are spent like free ones, so the reminder counts them too.
            QuotaPrefs.setFreeCount(chatActivity, QuotaPrefs.getFreeCount(chatActivity) + 3);
            chatActivity.updateReminder();
        }

        @Override
        public void onAdFailedToShow() {
            logger.logDebugMessage("onAdShowFailed ===> error: ");
            if (host != null) {
                ChatAndMessageActivity.logger.logDebugMessage("=== onAdShowFailed ");
            }
        }

        @Override
        public void onAdShowed() {
        }

        @Override
        public void onAdClosed() {
            logger.logDebugMessage("onRewardedVideoAdClosed");
            if (rewardEarned) {
                logger.logDebugMessage("===> onAdClosed mIsRewardSuccess true");
                // Reset so a repeated close callback does not count the reward again.
                rewardEarned = false;

                // A paused activity means the user left the app after completing the ad, which is
                // only logged.
                if (!activity.isPaused()) {
                    logger.logDebugMessage("===> onAdClosed isPaused true");
                    if (host != null) {
                        ChatAndMessageActivity.logger.logDebugMessage("=== onAdClosedAndRewarded");
                    }
                }
                else {
                    logger.logDebugMessage("Left App after RewardedVideo is completed");
                }
            } else {
                if (host != null) {
                    ChatAndMessageActivity.logger.logDebugMessage("=== showRetryViewRewardVideoDialog");
                }
            }
        }
    }

}
