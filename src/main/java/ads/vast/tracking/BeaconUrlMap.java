/*
 * Holds the tracking URLs for each VAST beacon event, together with a synchronized set of beacon
 * events that starts empty.
 */
package ads.vast.tracking;

import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.video.vast.model.VastBeaconEvent;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class BeaconUrlMap {
    public final Set<VastBeaconEvent> beaconEvents;
    public final Map<VastBeaconEvent, Collection<String>> urlsByEvent;

    public BeaconUrlMap(Map<VastBeaconEvent, Collection<String>> urlsByEvent) {
        this.beaconEvents = Collections.synchronizedSet(new HashSet<>());
        // The map is copied into a new HashMap, so later puts or removes on the caller's map are
        // not seen here; a null map throws NullPointerException.
        this.urlsByEvent = new HashMap<>(Objects.requireNonNull(urlsByEvent));
    }
}
