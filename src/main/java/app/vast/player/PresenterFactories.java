/*
 * Bundles the player dependencies with the three factories that PresenterCreationConsumer uses to
 * build the companion presenter, the icon presenter and the state machine of a
 * VastVideoPlayerPresenter. Every field is final and null-checked in the constructor, so readers
 * can use the fields without checking them again.
 */
package app.vast.player;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayerStateMachineFactory;
import com.smaato.sdk.video.vast.widget.companion.CompanionPresenterFactory;
import com.smaato.sdk.video.vast.widget.icon.IconPresenterFactory;

public class PresenterFactories {

    public final PlayerDependencies dependencies;
    public final CompanionPresenterFactory companionFactory;
    public final IconPresenterFactory iconFactory;
    public final VastVideoPlayerStateMachineFactory stateMachineFactory;

    public PresenterFactories(@NonNull PlayerDependencies dependencies,
                       @NonNull CompanionPresenterFactory companionFactory,
                       @NonNull IconPresenterFactory iconFactory,
                       @NonNull VastVideoPlayerStateMachineFactory stateMachineFactory) {

        this.dependencies = Objects.requireNonNull(dependencies);
        this.companionFactory = Objects.requireNonNull(companionFactory);
        this.iconFactory = Objects.requireNonNull(iconFactory);
        this.stateMachineFactory = Objects.requireNonNull(stateMachineFactory);
    }
}
