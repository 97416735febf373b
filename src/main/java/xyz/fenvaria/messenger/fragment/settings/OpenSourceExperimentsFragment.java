/*
 * Builds a three-row experiments screen in code. Two switches have their Boolean changes written
 * through Settings under their keys by onExperimentPreferenceChange. A keyless row's click
 * handler, onExperimentPreferenceClick, opens the advanced settings page. The switch defaults, off
 * for stripping unicode and on for the internal browser, apply until the user changes them.
 */
package xyz.fenvaria.messenger.fragment.settings;

import android.app.Activity;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;

import ui.listeners.AutoReplyMmsExperimentsClickListener;
import ui.listeners.MmsMoreExperimentsPrefListener;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.activity.SettingsActivity;
import xyz.fenvaria.messenger.shared.data.Settings;

/**
 * Experimental options as a preference list: stripping unicode, the in-app browser, and the row
 * that opens the advanced settings.
 */
public class OpenSourceExperimentsFragment extends MaterialPreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity activity = getActivity();
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(activity);
        setPreferenceScreen(screen);

        SwitchPreference stripUnicode = new SwitchPreference(activity);
        stripUnicode.setKey("pref_strip_unicode");
        stripUnicode.setTitle(R.string.strip_unicode);
        stripUnicode.setSummary(R.string.strip_unicode_summary);
        stripUnicode.setDefaultValue(false);
        stripUnicode.setOnPreferenceChangeListener(MmsMoreExperimentsPrefListener.openSourceListener);
        screen.addPreference(stripUnicode);

        SwitchPreference internalBrowser = new SwitchPreference(activity);
        internalBrowser.setKey("pref_internal_browser");
        internalBrowser.setTitle(R.string.internal_browser_summary);
        internalBrowser.setDefaultValue(true);
        internalBrowser.setOnPreferenceChangeListener(MmsMoreExperimentsPrefListener.openSourceListener);
        screen.addPreference(internalBrowser);

        // With no key, this row stores nothing and only reacts to clicks.
        Preference advanced = new Preference(activity);
        advanced.setTitle(R.string.advanced);
        advanced.setOnPreferenceClickListener(new AutoReplyMmsExperimentsClickListener(this, 2));
        screen.addPreference(advanced);
    }

    /** A switch changed. */
    public static boolean onExperimentPreferenceChange(Preference preference, Object value) {
        // The Boolean cast means only switches may send values here; returning true lets the
        // switch show its new state.
        Settings.INSTANCE.setValue(preference.getContext(), preference.getKey(), (Boolean) value, true);
        return true;
    }

    /** The advanced row: the advanced settings page. */
    public static boolean onExperimentPreferenceClick(OpenSourceExperimentsFragment fragment, Preference preference) {
        SettingsActivity.startAdvanceSettings(fragment.getActivity());
        // Returning true marks the click as handled.
        return true;
    }
}
