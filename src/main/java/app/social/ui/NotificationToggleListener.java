/*
 * Handles taps on the main screen's notification toggle by flipping it off or on and sending a
 * matching analytics event. When notifications are turned on and the "main" preferences do not yet
 * record that they were ever enabled, that flag is saved.
 */
package app.social.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.welvelix.common.ui.view.ThinkToggleButton;
import com.welvelix.message.R;
import com.welvelix.social.main.ui.activity.SocialMainActivity;

import app.social.SocialSessionController;
import analytics.Analytics;

public class NotificationToggleListener implements View.OnClickListener {
    public final SocialMainActivity activity;

    public NotificationToggleListener(SocialMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ThinkToggleButton notificationToggleButton = activity.notificationToggleButton;

        if (notificationToggleButton.isToggleOn) {
            // Turning off is refused with a toast while the session controller is enabled; the
            // toggle then stays on and no event is sent.
            if (SocialSessionController.getInstance().enabled) {
                Toast.makeText(activity.context, activity.getString(R.string.toast_noti_can_not_disable_reason), Toast.LENGTH_SHORT).show();
                return;
            }
            activity.notificationToggleButton.turnOff(false);

            Analytics.getInstance().sendEvent("disable_notification", null);
        } else {
            notificationToggleButton.turnOn(false);
            SharedPreferences sharedPreferences = activity.context.getSharedPreferences("main", 0);
            // The flag is written only when it is missing or false, so later enables do not
            // rewrite it; if the preferences come back null, the null editor check below skips the
            // write.
            if (sharedPreferences == null || !sharedPreferences.getBoolean("if_notification_has_ever_enabled", false)) {
                SharedPreferences prefs = activity.context.getSharedPreferences("main", 0);
                SharedPreferences.Editor editor = prefs == null ? null : prefs.edit();
                if (editor != null) {
                    editor.putBoolean("if_notification_has_ever_enabled", true);
                    editor.apply();
                }
            }

            Analytics.getInstance().sendEvent("enable_notification", null);
        }
    }
}
