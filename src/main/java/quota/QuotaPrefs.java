/*
 * Static getters and setters over one private preferences file, with one int key per counter.
 * Reads fall back to defaults for keys never written: 3 free messages, 0 sent and 0 earned.
 * Setters store any int, negative values included, without checks, and save with apply(), so a get
 * right after sees the new value.
 */
package quota;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The Chat AI message quota, kept in preferences: free messages left, the total sent, and the
 * messages earned by watching reward videos.
 */
public class QuotaPrefs {
    private static final String PREF_NAME = "chat_quota";
    /** Free messages a new user starts with. */
    private static final int DEFAULT_FREE_COUNT = 3;

    /**
     * Opened on every call; the framework returns the same cached instance for the same name.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static int getFreeCount(Context context) {
        return prefs(context).getInt("free_count", DEFAULT_FREE_COUNT);
    }

    public static void setFreeCount(Context context, int count) {
        prefs(context).edit().putInt("free_count", count).apply();
    }

    public static int getTotalCount(Context context) {
        return prefs(context).getInt("total_count", 0);
    }

    public static void setTotalCount(Context context, int count) {
        prefs(context).edit().putInt("total_count", count).apply();
    }

    public static int getRewardCount(Context context) {
        return prefs(context).getInt("reward_count", 0);
    }

    public static void setRewardCount(Context context, int count) {
        prefs(context).edit().putInt("reward_count", count).apply();
    }
}
