/*
 * Listens to the auto-reply switch. It passes the new state to the activity, together with whether
 * the switch is pressed, which separates a user's touch from a setChecked call. It then logs the
 * state.
 */
package app.ui.settings;

import android.widget.CompoundButton;

import com.welvelix.ui.activity.AutoReplySettingsActivity;

import java.util.HashMap;

import analytics.Analytics;

public final class AutoReplyEnabledListener implements CompoundButton.OnCheckedChangeListener {
    public final AutoReplySettingsActivity activity;

    public AutoReplyEnabledListener(AutoReplySettingsActivity autoReplySettingsActivity) {
        this.activity = autoReplySettingsActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // isPressed() is false when the state changes through setChecked outside a touch, so the
        // activity can tell the two cases apart.
        this.activity.updateAutoReplyStatus(isChecked, compoundButton.isPressed());
        Analytics analytics = Analytics.getInstance();
        HashMap<String, Object> params = new HashMap<>();
        params.put("status", isChecked);
        // The event is logged for every change, including changes made by code.
        analytics.logEvent("CLK_EnableAutoReply", params);
    }
}
