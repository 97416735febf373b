// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt.
package com.smaato.sdk.video.vast.vastplayer;

public interface VideoPlayer {
    float getCurrentVolume();
    void setVolume(float volume);
    long getDuration();
    long getCurrentPositionMillis();
    void stop();
    void release();

    interface OnVolumeChangeListener {
        void onVolumeChanged(float volume);
    }
}
