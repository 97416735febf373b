/*
 * Pairs trackings grouped under int keys in a SparseArray, held by reference and not copied, with
 * a synchronized set of trackings that starts empty.
 */
package ads.vast.tracking;

import android.util.SparseArray;

import com.smaato.sdk.video.vast.model.Tracking;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class TrackingIndex {
    public final SparseArray<Set<Tracking>> trackingsByOffset;
    public final Set<Tracking> syncedTrackings = Collections.synchronizedSet(new HashSet<>());

    public TrackingIndex(SparseArray<Set<Tracking>> trackingsByOffset) {
        this.trackingsByOffset = trackingsByOffset;
    }
}
