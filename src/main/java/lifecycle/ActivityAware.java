/*
 * Implementations receive the activity through onActivity, their only method.
 */
package lifecycle;

import android.app.Activity;

/** Told of an activity (AppHelper takes no action on it). */
public interface ActivityAware {
    void onActivity(Activity activity);
}
