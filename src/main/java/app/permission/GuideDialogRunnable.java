/*
 * Defers the launch of an animated enable-guide dialog. Type 0 pairs the single-option message
 * with the show-on-top title, while any other type builds a find-and-enable message naming the app
 * and uses the app name as title.
 */
package app.permission;

import android.app.Activity;

import com.welvelix.common.permissionguide.activity.CommonAnimGuideEnableDialogActivity;
import com.welvelix.message.R;

public final class GuideDialogRunnable implements Runnable {

    public final Activity activity;

    public final int type;

    public GuideDialogRunnable(Activity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                Activity activity = this.activity;
                CommonAnimGuideEnableDialogActivity.launch(activity,
                        false,
                        activity.getString(R.string.dialog_msg_single_option_enable),
                        activity.getString(R.string.text_show_top_of_other_apps));
                break;
            }
            // Every nonzero type, negative ones included, lands here.
            default: {
                Activity activity = this.activity;
                CommonAnimGuideEnableDialogActivity.launch(activity,
                        false,
                        activity.getString(R.string.dialog_msg_find_and_enable, activity.getString(R.string.app_name)),
                        activity.getString(R.string.app_name));
                break;
            }
        }
    }
}
