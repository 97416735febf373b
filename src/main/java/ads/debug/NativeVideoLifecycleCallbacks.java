/*
 * A video lifecycle callback that logs only the end of the test native ad's video playback.
 */
package ads.debug;

import com.google.android.gms.ads.VideoController;
import com.velvotra.director.AdsDebugActivity;

/**
 * Logs the playback of the test native ad's video on the ads debug screen.
 */
public class NativeVideoLifecycleCallbacks extends VideoController.VideoLifecycleCallbacks {
    /**
     * The activity is stored, but the logging uses the screen's static LOG instead.
     */
    public final AdsDebugActivity activity;

    public NativeVideoLifecycleCallbacks(AdsDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVideoEnd() {
        AdsDebugActivity.LOG.logDebugMessage("Video status: Video playback has ended.");
        super.onVideoEnd();
    }
}
