/*
 * Turns the result of building a b presenter into the result of building a
 * VastVideoPlayerPresenter. A failure on the right side goes straight to the callback. Otherwise,
 * icon and companion presenters and a state machine are created from the scenario, and the
 * assembled presenter is delivered on the left side. Each accept that completes normally calls the
 * callback exactly once.
 */
package app.vast.player;

import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.util.Either;
import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.model.VastScenario;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayerModel;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayerPresenter;
import com.smaato.sdk.video.vast.vastplayer.b;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenter;

import java.util.Objects;

public final class PresenterCreationConsumer implements NonNullConsumer<Either<b, Exception>> {

    public final  PresenterFactories factories;
    public final  Logger logger;
    public final  VastScenario scenario;
    public final  VastVideoPlayerModel model;
    public final NonNullConsumer<Either<VastVideoPlayerPresenter, Exception>> callback;

    public PresenterCreationConsumer(PresenterFactories factories, Logger logger, VastScenario scenario, VastVideoPlayerModel model, NonNullConsumer<Either<VastVideoPlayerPresenter, Exception>> callback) {
        this.factories = factories;
        this.logger = logger;
        this.scenario = scenario;
        this.model = model;
        this.callback = callback;
    }

    @Override
    public final void accept(Either<b, Exception> presenterEither) {

        // A null factories field throws here, before the callback is reached on either path.
        Objects.requireNonNull(this.factories);

        // right() carries the failure. When it is non-null, the left value is never looked at.
        Exception exception = presenterEither.right();
        if (exception != null) {
            this.callback.accept(Either.right(exception));
            return;
        }

        // On success the left value must be present; requireNonNull throws rather than pass null
        // into the new presenter.
        b serverSidePresenter = com.smaato.sdk.core.util.Objects.requireNonNull(presenterEither.left());


        // The icon presenter is built only from the scenario's media file part, while the
        // companion presenter receives the whole scenario.
        VastElementPresenter iconPresenter =
                factories.iconFactory.create(this.logger, this.scenario.vastMediaFileScenario);
        VastElementPresenter companionPresenter =
                factories.companionFactory.create(this.logger, this.scenario);

        // The constructor takes the companion presenter before the icon presenter, so the two must
        // not be swapped when arguments are edited.
        VastVideoPlayerPresenter vastVideoPlayerPresenter =
                new VastVideoPlayerPresenter(this.logger, this.model, companionPresenter,
                                             iconPresenter, serverSidePresenter,
                                             factories.stateMachineFactory.create(this.scenario));

        this.callback.accept(Either.left(vastVideoPlayerPresenter));
    }
}
