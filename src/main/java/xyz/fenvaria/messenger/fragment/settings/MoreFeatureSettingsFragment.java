/*
 * Builds a four-row preference screen in code and stores each change through Settings with the
 * static handlers below. The two switches store Boolean values. The delayed-sending list stores
 * its chosen entry value as a String, each under the preference's own key. The
 * notification-actions row stores a comma-joined pair of action values under
 * KEY_NOTIFICATION_ACTIONS. Its click opens a two-spinner dialog preselected from that stored
 * string, and the dialog's OK handler writes the new pair back in the same format.
 */
package xyz.fenvaria.messenger.fragment.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.Arrays;
import java.util.List;

import ui.listeners.ContactMoreFeatureClickListener;
import ui.listeners.MmsMoreExperimentsPrefListener;
import ui.listeners.MmsMoreFeaturePrefListener;
import ui.listeners.SettingsDialogClickListener;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.shared.data.Settings;

/**
 * More sending and notification features as a preference list: delivery reports, the send sound,
 * delayed sending, and the two actions shown on message notifications.
 */
public class MoreFeatureSettingsFragment extends MaterialPreferenceFragment {
    /**
     * Serves as the key of the actions row and as the shared-preferences key of the stored
     * "first,second" string, so the dialog reads and writes the entry that row stands for.
     */
    private static final String KEY_NOTIFICATION_ACTIONS = "pref_notification_actions_selection";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity activity = getActivity();
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(activity);
        setPreferenceScreen(screen);

        SwitchPreference deliveryReports = new SwitchPreference(activity);
        deliveryReports.setKey(getString(R.string.pref_delivery_reports));
        deliveryReports.setTitle(R.string.delivery_reports);
        // Switches default to off for delivery reports and on for the send sound until the user
        // changes them.
        deliveryReports.setDefaultValue(false);
        deliveryReports.setOnPreferenceChangeListener(MmsMoreExperimentsPrefListener.moreFeatureListener);
        screen.addPreference(deliveryReports);

        SwitchPreference sound = new SwitchPreference(activity);
        sound.setKey("pref_send_sound_effects");
        sound.setTitle(R.string.send_sound_effects);
        sound.setSummary(R.string.send_sound_effects_comment);
        sound.setDefaultValue(true);
        sound.setOnPreferenceChangeListener(MmsMoreExperimentsPrefListener.moreFeatureListener);
        screen.addPreference(sound);

        ListPreference delayed = new ListPreference(activity);
        delayed.setKey(getString(R.string.pref_delayed_sending));
        delayed.setTitle(R.string.delayed_sending);
        delayed.setEntries(R.array.delayed_sending_entries);
        delayed.setEntryValues(R.array.delayed_sending_values);
        delayed.setDefaultValue("0");
        // A ListPreference replaces "%s" in its summary with the entry that matches the current
        // value, so the row shows the chosen delay rather than fixed text.
        delayed.setSummary("%s");
        // This value is a String entry value, not a Boolean, so it must not reach a handler that
        // casts to Boolean such as onFeatureValueChange; onFeaturePreferenceChange casts to String
        // instead.
        delayed.setOnPreferenceChangeListener(MmsMoreFeaturePrefListener.moreFeatureListener);
        screen.addPreference(delayed);

        Preference actions = new Preference(activity);
        actions.setKey(KEY_NOTIFICATION_ACTIONS);
        actions.setTitle(R.string.notification_actions);
        // A plain Preference persists nothing itself; the value this row stands for is written
        // only by onFeatureDialogClick.
        actions.setOnPreferenceClickListener(new ContactMoreFeatureClickListener(this, 1));
        screen.addPreference(actions);
    }

    /** A switch changed. */
    public static boolean onFeatureValueChange(Preference preference, Object value) {
        // The Boolean cast makes this handler fit only switches, and any other value type throws
        // ClassCastException; returning true lets the switch take the new state.
        Settings.INSTANCE.setValue(preference.getContext(), preference.getKey(), (Boolean) value, true);
        return true;
    }

    /** Delayed sending was picked. */
    public static boolean onFeaturePreferenceChange(Preference preference, Object value) {
        // Returning true lets the list keep the pick and refresh its "%s" summary.
        Settings.INSTANCE.setValue(preference.getContext(), preference.getKey(), (String) value, true);
        return true;
    }

    /** The notification actions row: two pickers, set to the stored actions. */
    public static boolean onFeaturePreferenceClick(MoreFeatureSettingsFragment fragment, Preference preference) {
        Activity activity = fragment.getActivity();
        String[] values = activity.getResources().getStringArray(R.array.notification_actions_values);
        Spinner first = new Spinner(activity);
        Spinner second = new Spinner(activity);
        // With nothing stored, the fallback "reply,read" is split; a stored "read,call" likewise
        // becomes ["read", "call"], one item per spinner in order.
        List<String> stored = Arrays.asList(Settings.INSTANCE.getSharedPrefs(activity)
                .getString(KEY_NOTIFICATION_ACTIONS, "reply,read").split(","));
        Spinner[] spinners = {first, second};
        for (int i = 0; i < spinners.length; i++) {
            // The spinners show labels from notification_actions, but positions are read back as
            // indexes into values, so both arrays must line up position by position.
            ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item,
                    activity.getResources().getStringArray(R.array.notification_actions));
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinners[i].setAdapter(adapter);
            // Items are trimmed, so " read" matches "read". A value not in values, or a missing
            // second item, gives -1; for example, a stored "reply" alone leaves the second spinner
            // at -1, which the next line turns into position 0.
            int index = i < stored.size() ? Arrays.asList(values).indexOf(stored.get(i).trim()) : -1;
            spinners[i].setSelection(Math.max(index, 0));
        }
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(first);
        content.addView(second);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.notification_actions)
                .setView(content)
                .setPositiveButton(R.string.ok, new SettingsDialogClickListener(values, first, second, fragment, 1))
                .setNegativeButton(R.string.cancel, null)
                .show();
        return true;
    }

    /** OK in the notification actions dialog: the two picked actions are stored. */
    public static void onFeatureDialogClick(String[] values, Spinner first, Spinner second, MoreFeatureSettingsFragment fragment,
                                            DialogInterface dialog, int which) {
        Activity activity = fragment.getActivity();
        // The dialog can outlive the fragment's attachment; with no activity there is no context
        // to write with, so the click is dropped.
        if (activity == null) {
            return;
        }
        // Positions 1 and 0, for example, give values[1] + "," + values[0], which is the same
        // format the click handler splits on commas.
        String actions = values[first.getSelectedItemPosition()] + "," + values[second.getSelectedItemPosition()];
        Settings.INSTANCE.setValue(activity, KEY_NOTIFICATION_ACTIONS, actions, true);
    }
}
