/*
 * Gives the current day of use since the install time stored in AppPrefs, counting the install day
 * as day 1.
 */
package app.helper;

import android.content.Context;

import app.common2.AppPrefs;

public final class UsageDays {
    public static long getDaysSinceFirstUse(Context context) {
        long installTime = AppPrefs.getInstallTime(context);
        long currentTime = System.currentTimeMillis();

        long differenceInMillis = currentTime - installTime;

        // 86,400,000 fits in an int, so this constant expression does not overflow before it is
        // widened to long.
        long millisPerDay = 24 * 60 * 60 * 1000;

        // With 36 hours elapsed, 1 + 1 gives day 2. A clock set earlier than the install time
        // gives 0 or a negative number, which is clamped to 1.
        return Math.max(1, differenceInMillis / millisPerDay + 1);
    }
}
