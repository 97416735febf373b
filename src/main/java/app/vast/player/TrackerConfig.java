/*
 * Immutable settings for VAST tracking: a link handler, creators for event trackers and beacon
 * trackers, and a trackingEnabled flag stored exactly as given.
 */
package app.vast.player;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.linkhandler.LinkHandler;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.video.vast.tracking.VastBeaconTrackerCreator;
import com.smaato.sdk.video.vast.tracking.VastEventTrackerCreator;

public class TrackerConfig {

    public final boolean trackingEnabled;
    @NonNull
    public final LinkHandler linkHandler;
    @NonNull
    public final VastEventTrackerCreator eventTrackerCreator;
    @NonNull
    public final VastBeaconTrackerCreator beaconTrackerCreator;

    public TrackerConfig(@NonNull LinkHandler linkHandler,
                  @NonNull VastEventTrackerCreator eventTrackerCreator,
                  @NonNull VastBeaconTrackerCreator beaconTrackerCreator,
                  boolean trackingEnabled) {

        // The three object arguments are null-checked here, so a missing creator or handler fails
        // at construction rather than when tracking first runs.
        this.linkHandler = Objects.requireNonNull(linkHandler);
        this.eventTrackerCreator = Objects.requireNonNull(eventTrackerCreator);
        this.beaconTrackerCreator = Objects.requireNonNull(beaconTrackerCreator);
        this.trackingEnabled = trackingEnabled;
    }
}
