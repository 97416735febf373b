// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.smaato.sdk.video.vast.vastplayer;

public class VastVideoPlayer {
    public void onCloseClicked() { }

    public interface EventListener {
        void onAdClick();
        void onAdError();
        void onClose();
        void onCompanionShown();
        void onComplete();
        void onMute();
        void onUnmute();
        void onPaused();
        void onResumed();
        void onSkipped();
        void onVideoImpression();
        default void onStart(float x, float y) { }
    }
}
