package app.vast.player;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.impl.pu_2;
import com.smaato.sdk.core.linkhandler.LinkHandler;
import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.video.vast.model.VideoClicks;

import java.util.concurrent.atomic.AtomicReference;

import ads2.DispatchRunnable;

import sdk.dispatch.SdkActionConsumer;

/**
 * Handles taps on the video view. A flag lets only the first tap open a link; later taps only
 * reach the error callback.
 */
public class VastClickHandler {
    @NonNull
    public final LinkHandler linkHandler;
    @NonNull
    public final Logger logger;
    @NonNull
    public final AtomicReference<Boolean> clickHandled = new AtomicReference<>(false);
    @Nullable
    public final VideoClicks videoClicks;

    public VastClickHandler(@NonNull Logger logger, @NonNull LinkHandler linkHandler, @Nullable VideoClicks videoClicks) {
        this.linkHandler = Objects.requireNonNull(linkHandler);
        this.logger = Objects.requireNonNull(logger);
        this.videoClicks = videoClicks;
    }

    /**
     * Handles a tap or click on the Vast video view.
     * Uses the given url, or the click-through url of the video clicks
     * when none is given. Only the first click is handled; later clicks
     * only invoke the error callback.
     */
    public void handleClickUrl(@Nullable String tappedUrl,
                        @NonNull Runnable successCallback,
                        @Nullable Runnable errorCallback) {

        // Null when there are no video clicks or they have no click-through element.
        String defaultClickUrl = videoClicks != null &&
                videoClicks.clickThrough != null
                ? videoClicks.clickThrough.uri
                : null;

        // A null or empty tapped url falls back to the click-through url, so the url passed on may
        // still be null.
        tappedUrl = TextUtils.isEmpty(tappedUrl)
                ? defaultClickUrl
                : tappedUrl;

        if (!this.clickHandled.get()) {

            // The flag is set before the link is handed off, so a repeat tap during the background
            // call is also turned away.
            this.clickHandled.set(true);

            linkHandler.handleUrlOnBackGround(tappedUrl,
                    new DispatchRunnable(this, successCallback, 15),
                    new pu_2(this, errorCallback, tappedUrl, 6));
        } else {
            // A repeat tap runs the error callback if one is given. The success callback is only
            // passed on for the first tap.
            Objects.onNotNull(errorCallback, SdkActionConsumer.RUN_RUNNABLE);
        }
    }
}
