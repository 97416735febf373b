/*
 * Builds the auto reply preference screen in code and handles its rows through static callbacks.
 * The main switch checks the default SMS app role before saving. The contacts-only switch saves
 * under its own key, and the messages row opens the auto reply activity. Accepted values are
 * written through Settings, and the true return lets each switch keep its new state.
 */
package xyz.fenvaria.messenger.fragment.settings;

import android.app.Activity;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;

import com.welvelix.ui.activity.AutoReplySettingsActivity;

import ui.listeners.AutoReplyContactPrefListener;
import ui.listeners.AutoReplyMmsExperimentsClickListener;
import ui.listeners.AutoReplyMmsPrefListener;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.shared.data.Settings;
import xyz.fenvaria.messenger.shared.util.PermissionsUtils;

/**
 * Auto reply as a preference list: the switch (which needs the default SMS app role), replying to
 * contacts only, and the row that opens the reply messages and modes.
 */
public class AutoReplySettingsFragment extends MaterialPreferenceFragment {
    /**
     * The switches persist under these keys, and the main switch's value is also written to
     * Settings under KEY_ENABLED.
     */
    private static final String KEY_ENABLED = "auto_reply_enabled";
    private static final String KEY_ONLY_CONTACTS = "only_reply_contact_enabled";
    private static final String KEY_MESSAGES = "auto_reply_messages";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity activity = getActivity();
        // The screen is created in code rather than from XML, so every row and its listener is set
        // up below.
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(activity);
        setPreferenceScreen(screen);

        SwitchPreference enabled = new SwitchPreference(activity);
        enabled.setKey(KEY_ENABLED);
        enabled.setTitle(R.string.auto_reply);
        enabled.setDefaultValue(false);
        enabled.setOnPreferenceChangeListener(new AutoReplyContactPrefListener(this, 0));
        screen.addPreference(enabled);

        SwitchPreference onlyContacts = new SwitchPreference(activity);
        onlyContacts.setKey(KEY_ONLY_CONTACTS);
        onlyContacts.setTitle("Reply to contacts only");
        onlyContacts.setDefaultValue(false);
        onlyContacts.setOnPreferenceChangeListener(AutoReplyMmsPrefListener.autoReplyListener);
        screen.addPreference(onlyContacts);

        Preference messages = new Preference(activity);
        messages.setKey(KEY_MESSAGES);
        messages.setTitle(R.string.auto_reply_message);
        messages.setOnPreferenceClickListener(new AutoReplyMmsExperimentsClickListener(this, 0));
        screen.addPreference(messages);
    }

    /**
     * The auto reply switch: turning it on needs this app to be the default SMS app; without it
     * the user is asked to make it so and the switch stays off.
     */
    public static boolean onAutoReplyPreferenceChange(AutoReplySettingsFragment fragment, Preference preference, Object value) {
        boolean on = (Boolean) value;
        Activity activity = fragment.getActivity();
        // Only turning on is checked; turning off is always saved.
        if (on && PermissionsUtils.INSTANCE.checkIsNotDefaultSmsApp(activity)) {
            PermissionsUtils.INSTANCE.setDefaultSmsApp(activity);
            // Returning false rejects the change, so the switch stays off; once the app is the
            // default SMS app the user must switch it on again.
            return false;
        }
        // Saved through Settings, and the true return lets the switch keep and store the new
        // state.
        Settings.INSTANCE.setValue(activity, KEY_ENABLED, on, true);
        return true;
    }

    /** Replying to contacts only switched. */
    public static boolean onAutoReplyValueChange(Preference preference, Object value) {
        // Saves under the preference's own key, so it would serve any boolean switch.
        Settings.INSTANCE.setValue(preference.getContext(), preference.getKey(), (Boolean) value, true);
        return true;
    }

    /** The messages row: the auto reply screen with its modes and messages. */
    public static boolean onAutoReplyPreferenceClick(AutoReplySettingsFragment fragment, Preference preference) {
        AutoReplySettingsActivity.start(fragment.getActivity(), false);
        return true;
    }
}
