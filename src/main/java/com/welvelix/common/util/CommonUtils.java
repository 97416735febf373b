/*
 * Counts calendar-day differences between two timestamps by stepping over midnights in the default
 * time zone.
 */
package com.welvelix.common.util;

import java.util.Calendar;

public class CommonUtils {

    /**
     * Calendar days between two times in the local time zone (e.g. 23:59 and 00:01 of the next
     * day are 1 day apart); positive when time1 is the later one.
     */
    public static int natureDaysDiff(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        int diff = 0;
        // Swapping the arguments keeps the loop below counting forward only; the negation restores
        // the sign.
        if (c1.before(c2)) {
            return -natureDaysDiff(time2, time1);
        }
        // c1 is not before c2: count the calendar days from c2 forward to c1.
        c2.set(Calendar.HOUR_OF_DAY, 0);
        c2.set(Calendar.MINUTE, 0);
        c2.set(Calendar.SECOND, 0);
        c2.set(Calendar.MILLISECOND, 0);
        // c2 now stands at the first midnight after time2, and each midnight that c1 has reached
        // adds a day. Example: time2 at 23:59 on day 0 gives c2 = day 1 00:00. time1 at 00:01 on
        // day 1 is not before it, so diff becomes 1, c2 moves to day 2 00:00 and the loop stops.
        // Two times on the same day give 0.
        c2.add(Calendar.DAY_OF_YEAR, 1);
        while (!c1.before(c2)) {
            diff++;
            c2.add(Calendar.DAY_OF_YEAR, 1);
        }
        return diff;
    }
}
