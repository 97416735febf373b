/*
 * State machine listener that forwards each transition to one of two static handlers, picked by
 * kind. Kind 0 casts the states to PlayerState2 and calls VastVideoPlayerPresenter.a. Any other
 * kind casts them to MediaPlayerState and calls SystemMediaPlayer.g. The target and the machine's
 * state type must match the kind, or the casts throw on the first transition.
 */
package app.vast.player;

import com.smaato.sdk.core.util.Metadata;
import com.smaato.sdk.core.util.StateMachine;
import com.smaato.sdk.video.vast.vastplayer.MediaPlayerState;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayerPresenter;
import com.smaato.sdk.video.vast.vastplayer.system.SystemMediaPlayer;

public final class StateChangeListener implements StateMachine.Listener {

    public final int kind;
    public final Object target;

    public StateChangeListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onStateChanged(Object prevState, Object newState, Metadata metadata) {
        switch (this.kind) {

            case 0: {
                VastVideoPlayerPresenter.a( (VastVideoPlayerPresenter) this.target,
                                            (PlayerState2) prevState,
                                            (PlayerState2) newState,
                                            metadata );
                break;
            }
            default: {
                SystemMediaPlayer.g(((SystemMediaPlayer) this.target), (MediaPlayerState) prevState, (MediaPlayerState) newState, metadata);
            }
        }
    }
}
