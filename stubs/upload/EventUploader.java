// Stands in for Google datatransport's Uploader as its own (private) lambda uses it; the app's R8
// build merged that lambda into app.ads.CallbackAdapter2: only the event store that it records the
// dropped events in.
package upload;

import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;

public class EventUploader {
    public final ClientHealthMetricsStore eventStore;

    public EventUploader(ClientHealthMetricsStore eventStore) {
        this.eventStore = eventStore;
    }
}
