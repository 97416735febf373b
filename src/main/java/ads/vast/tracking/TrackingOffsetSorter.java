/*
 * Sorts VAST trackings into buckets by playback percentage. For each tracking in the list it
 * receives, the offset string is converted to a percentage of the given duration. The tracking is
 * then added to the set stored under that key in the shared SparseArray, which is filled in place.
 */
package ads.vast.tracking;

import android.util.SparseArray;

import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.model.Tracking;
import com.smaato.sdk.video.vast.utils.VastVideoPlayerTimeConverterUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class TrackingOffsetSorter implements Consumer {
    public final long duration;
    public final Logger logger;
    public final SparseArray trackingsByOffset;

    public TrackingOffsetSorter(long duration, Logger logger, SparseArray trackingsByOffset) {
        this.duration = duration;
        this.logger = logger;
        this.trackingsByOffset = trackingsByOffset;
    }

    // Groups the trackings by their offset converted to a percentage
    @Override
    public final void accept(Object obj) {
        for (Tracking tracking : (List<Tracking>) obj) {
            int percentage = VastVideoPlayerTimeConverterUtils.convertOffsetStringToPercentage(tracking.offset,
                    duration, logger);
            // Trackings whose offset converts to a negative value are left out of every bucket.
            if (percentage >= 0) {
                Set set = (Set) trackingsByOffset.get(percentage);
                // Trackings with the same percentage share one set. For example, two trackings
                // that both convert to 25 end up in the single set under key 25, and an equal
                // tracking added twice is stored once.
                if (set != null) {
                    set.add(tracking);
                    continue;
                }
                HashSet newSet = new HashSet<>();
                newSet.add(tracking);
                trackingsByOffset.append(percentage, newSet);
            }
        }
    }
}
