/*
 * A lazily created process-wide singleton with one mutable activity field.
 */
package ads2;

import android.app.Activity;

/**
 * Holds the activity that ad loads are made with: the first one that started ad loading, or the
 * landing activity that the director hands over.
 */
public class ActivityTracker {
    private static volatile ActivityTracker instance;

    public Activity heldActivity;

    /**
     * This is double-checked locking. The field is volatile, so a thread never sees a half-built
     * instance.
     */
    public static ActivityTracker getInstance() {
        if (instance == null) {
            synchronized (ActivityTracker.class) {
                if (instance == null) {
                    instance = new ActivityTracker();
                }
            }
        }
        return instance;
    }
}
