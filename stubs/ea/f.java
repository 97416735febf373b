// Stands in for the R8 name of Google datatransport's Uploader, whose event store field is private
// in the served jar: only that field (c), which the merged-lambda dispatchers app.ads5.TwoArgCallback
// and BoundCallback2 read inside their critical sections.
package ea;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;

public class f {
    public EventStore c;
}
