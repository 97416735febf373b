/*
 * The constructor sets the mode, thresholds and mediation. Callers then fill the public segments
 * list, which getSegments returns without copying.
 */
package app.ads.segment;

import java.util.ArrayList;
import java.util.List;

/**
 * The parsed "ads_EcpmSegments" config: when a segment is chosen ("count" impressions or a
 * "duration"), for which mediation, and the segments, highest threshold first. A config without a
 * mode is off.
 */
public class AdSegmentsConfig {
    public final String mode;
    public final int countThreshold;
    public final long durationThreshold;
    public final String mediation;
    public final List<AdSegment> segments = new ArrayList<>();

    /**
     * The no-argument config has a null mode and no segments, so isEnabled returns false.
     */
    public AdSegmentsConfig() {
        this(null, 0, 0, null);
    }

    public AdSegmentsConfig(String mode, int countThreshold, long durationThreshold, String mediation) {
        this.mode = mode;
        this.countThreshold = countThreshold;
        this.durationThreshold = durationThreshold;
        this.mediation = mediation;
    }

    public List<AdSegment> getSegments() {
        return segments;
    }

    public boolean isEnabled() {
        // A mode with an empty list still counts as off.
        return mode != null && !segments.isEmpty();
    }
}
