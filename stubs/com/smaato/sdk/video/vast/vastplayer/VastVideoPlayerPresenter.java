// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.smaato.sdk.video.vast.vastplayer;

public class VastVideoPlayerPresenter {
    public java.lang.ref.WeakReference<com.smaato.sdk.video.vast.widget.VastVideoAdPlayerView> vastVideoPlayerViewReference = new java.lang.ref.WeakReference<>(null);
    public void onClickFailure() { }
    public static void c(com.smaato.sdk.video.vast.widget.VastVideoAdPlayerView view) { }
    public static void d(com.smaato.sdk.video.vast.widget.VastVideoAdPlayerView view) { }

    public VastVideoPlayerStateMachine vastVideoPlayerStateMachine = new VastVideoPlayerStateMachine();
    public VastVideoPlayerPresenter() { }
    public VastVideoPlayerPresenter(com.smaato.sdk.core.log.Logger logger, VastVideoPlayerModel model, com.smaato.sdk.video.vast.widget.element.VastElementPresenter companionPresenter, com.smaato.sdk.video.vast.widget.element.VastElementPresenter iconPresenter, b playerPresenter, VastVideoPlayerStateMachine stateMachine) {
        if (stateMachine != null) this.vastVideoPlayerStateMachine = stateMachine;
    }
    public static void a(VastVideoPlayerPresenter presenter, Object previousState, Object newState, com.smaato.sdk.core.util.Metadata metadata) { }
    public static void b(VastVideoPlayerPresenter presenter, com.smaato.sdk.video.vast.widget.VastVideoAdPlayerView view) { }
}
