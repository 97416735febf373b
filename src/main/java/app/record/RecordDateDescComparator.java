/*
 * A stateless comparator for ChatRecord lists, shared through INSTANCE.
 */
package app.record;

import java.util.Comparator;
import java.util.Date;

import app.record.model.ChatRecord;

/** Orders records newest first. */
public final class RecordDateDescComparator implements Comparator {
    public static final RecordDateDescComparator INSTANCE;

    static {
        INSTANCE = new RecordDateDescComparator();
    }

    @Override
    public final int compare(Object o1, Object o2) {
        ChatRecord first = (ChatRecord) o1;
        ChatRecord second = (ChatRecord) o2;
        // The arguments are swapped to reverse the order: timestamps 5 and 3 give
        // Date(3000).compareTo(Date(5000)) = -1, so the record at 5 comes first; the scaling by
        // 1000 keeps the order unless the product overflows a long.
        return new Date(second.timestamp * 1000L).compareTo(new Date(first.timestamp * 1000L));
    }
}
