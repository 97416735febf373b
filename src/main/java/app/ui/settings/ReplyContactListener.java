/*
 * Listens to the switch that limits auto-replies to contacts. It stores the flag in Settings and
 * logs two analytics events.
 */
package app.ui.settings;

import android.widget.CompoundButton;

import com.welvelix.ui.activity.AutoReplySettingsActivity;

import java.util.HashMap;

import analytics.Analytics;
import xyz.fenvaria.messenger.shared.data.Settings;

public final class ReplyContactListener implements CompoundButton.OnCheckedChangeListener {
    public final AutoReplySettingsActivity activity;

    public ReplyContactListener(AutoReplySettingsActivity autoReplySettingsActivity) {
        this.activity = autoReplySettingsActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The flag is stored under the key "only_reply_contact_enabled".
        Settings.INSTANCE.setValue(this.activity, "only_reply_contact_enabled", isChecked, true);
        Analytics analytics = Analytics.getInstance();
        HashMap<String, Object> statusParams = new HashMap<>();
        // The first event records the state as the text "on" or "off".
        statusParams.put("status", isChecked ? "on" : "off");
        analytics.logEvent("ACT_ChangeReplyContactStatus", statusParams);
        Analytics modeAnalytics = Analytics.getInstance();
        HashMap<String, Object> modeParams = new HashMap<>();
        // The same change is logged again under a second event name, this time with a boolean
        // value.
        modeParams.put("status", isChecked);
        modeAnalytics.logEvent("CLK_ChangeAutoReplyMode", modeParams);
    }
}
