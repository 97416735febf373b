/*
 * Holds the video player preparer and the repeatable action factory as one value, rejecting null
 * for either one.
 */
package app.vast.player;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.video.vast.vastplayer.RepeatableActionFactory;
import com.smaato.sdk.video.vast.vastplayer.VideoPlayerPreparer;

public class PlayerDependencies {

    public final VideoPlayerPreparer preparer;
    public final RepeatableActionFactory actionFactory;

    public PlayerDependencies(@NonNull VideoPlayerPreparer preparer,
                              @NonNull RepeatableActionFactory actionFactory,
                              boolean force_activity_containers) {
        // requireNonNull makes a null argument fail here at construction rather than at some later
        // point when the field is first used.
        this.preparer = Objects.requireNonNull(preparer);
        this.actionFactory = Objects.requireNonNull(actionFactory);
    }
}
