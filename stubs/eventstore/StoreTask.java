// Stands in for the Google datatransport event-store operation that app.ads.EventRouter runs as a
// SynchronizationGuard critical section (an R8-merged SDK lambda target, not public in the served
// jar): only the call it makes.
package eventstore;

public interface StoreTask {
    Object perform();
}
