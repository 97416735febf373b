/*
 * Wraps one MediaPlayer per fragment to preview an attachment and leaves the display to subclasses
 * through initMediaDuration, switchPlayingStatus and updateUIProgress. initMediaData opens the
 * content URI and prepares it asynchronously, and the prepared callback sets isMediaPrepared,
 * which gates every play, pause and seek. While media plays, a Timer thread polls the position and
 * hands it to the main-thread Handler for updateUIProgress. onPause pauses playback, onResume
 * restarts it if it was paused, and onDestroyView cancels the timer, clears pending posts and
 * releases the player.
 */
package xyz.fenvaria.messenger.fragment;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.viewmodel.CreationExtras;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseMMSPlayPreviewFragment extends Fragment {
    private static final String TAG = "BaseMMSPlayPreviewFragment";

    private final MediaPlayer mMediaPlayer;
    private boolean isMediaPrepared;
    private boolean isMediaPaused;

    private Timer mTimer;
    private final Handler mHandler;

    public BaseMMSPlayPreviewFragment() {
        super();

        mMediaPlayer = new MediaPlayer();
        isMediaPrepared = false;
        isMediaPaused = false;

        mTimer = null;
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    public MediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    public void initMediaData(Uri mediaUri) {
        // Listeners are registered before prepareAsync below so the prepared callback reaches
        // them.
        mMediaPlayer.setOnPreparedListener(mp -> {
            isMediaPrepared = true;

            initMediaDuration(mp.getDuration());
        });
        mMediaPlayer.setOnCompletionListener(mp -> switchPlayingStatus(false));
        mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
            Log.e(TAG, "MediaPlayer failed error: what=" + what + ", extra=" + extra);
            // Returning false marks the error as unhandled, so MediaPlayer then calls the
            // completion listener, which switches the UI to not playing.
            return false;
        });

        Context context = getContext();
        // With no attached context nothing is loaded and isMediaPrepared stays false, so every
        // playback call returns early.
        if (context == null) {
            return;
        }

        try {
            AssetFileDescriptor assetFileDescriptor = context.getContentResolver().openAssetFileDescriptor(mediaUri, "r");
            if (assetFileDescriptor == null) {
                return;
            }

            mMediaPlayer.setDataSource(assetFileDescriptor);
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            Log.e(TAG, "setDataSource failed error: " + e.getMessage());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        releaseTimer();
        // Drops progress updates the timer already posted, so updateUIProgress does not run after
        // the view is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        releaseResources();
    }

    @Override
    public void onPause() {
        super.onPause();

        pauseMedia();
    }

    @Override
    public void onResume() {
        super.onResume();

        // isMediaPaused is set by any successful pauseMedia call, so media paused before leaving
        // the screen also restarts here.
        if (isMediaPaused) {
            playMedia();
        }
    }

    public abstract void initMediaDuration(int duration);

    public abstract void switchPlayingStatus(boolean isPlaying);

    public void updateMediaProgress(int progress) {
        if (!isMediaPrepared) {
            return;
        }

        // Stopping the timer before the seek keeps it from posting the old position; when
        // restarted, it stops itself on its first tick if the player is not playing.
        releaseTimer();

        mMediaPlayer.seekTo(progress);
        startTimer();
    }

    public void pauseMedia() {
        if (!isMediaPrepared || !mMediaPlayer.isPlaying()) {
            return;
        }

        mMediaPlayer.pause();
        isMediaPaused = true;

        switchPlayingStatus(false);
    }

    public void playMedia() {
        if (!isMediaPrepared) {
            return;
        }

        mMediaPlayer.start();
        isMediaPaused = false;
        switchPlayingStatus(true);

        startTimer();
    }

    // Polls the playback position every 50 ms and posts it to the UI while playing.
    private void startTimer() {
        releaseTimer();

        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Stops polling once the fragment is detached or playback ends or pauses.
                if (!isAdded() || !isMediaPrepared || !mMediaPlayer.isPlaying()) {
                    releaseTimer();
                    return;
                }

                // Posted to the main looper because a TimerTask runs on the Timer's own background
                // thread.
                mHandler.post(() -> updateUIProgress(mMediaPlayer.getCurrentPosition()));
            }
        }, 0,50);
    }

    private void releaseTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    private void releaseResources() {
        // This runs during view teardown, so any exception here is only logged.
        try {
            mMediaPlayer.stop();
            mMediaPlayer.release();
        } catch (Exception e) {
            Log.e(TAG, "releaseResources error: " + e.getMessage());
        }
    }

    public abstract void updateUIProgress(int progress);
}
