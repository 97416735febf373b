/*
 * Resolves event ids by looking them up in a map under a read lock, and leaves isAutoLogging to
 * subclasses.
 */
package app.analytics;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class MapEventNameResolver implements FacebookTrackHandler.EventNameResolver {
    public final Lock readLock;

    public final Map<String, String> eventNames;

    public MapEventNameResolver() {
        ReadWriteLock rwl = new ReentrantReadWriteLock();
        readLock = rwl.readLock();
        rwl.writeLock();
        eventNames = new HashMap<>();
    }

    @Override
    public String resolveEventName(String eventId) {
        readLock.lock();

        try {
            // An id with no entry returns null, which FacebookTrackHandler treats as an event not
            // to send.
            String result = eventNames.get(eventId);
            return result;
        } finally {
            readLock.unlock();
        }
    }
}
