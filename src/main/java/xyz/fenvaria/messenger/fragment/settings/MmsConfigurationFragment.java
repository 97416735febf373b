/*
 * Builds the MMS settings screen in code and saves each change through Settings, then calls
 * MmsSettings.forceUpdate. The APN fields are enabled only while the override switch is on.
 * Turning that switch on without the permission can lead to the system page for writing settings.
 * The media save switch, once on, opens a storage chooser. Its picked path comes back through the
 * static onPathSelected, which uses the application context kept in sAppContext.
 */
package xyz.fenvaria.messenger.fragment.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.util.Log;

import com.codekidlabs.storagechooser.StorageChooser;

import app.ads5.CallbackAdapter;
import app.ui2.ContactDialogClickListener;
import ui.listeners.AutoReplyMmsExperimentsClickListener;
import ui.listeners.AutoReplyMmsPrefListener;
import ui.listeners.ContactMmsPrefChangeListener;
import ui.listeners.ContactMmsPrefListener;
import ui.listeners.MmsMoreExperimentsPrefListener;
import ui.listeners.MmsMoreFeaturePrefListener;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.shared.data.MmsSettings;
import xyz.fenvaria.messenger.shared.data.Settings;

/**
 * The MMS settings as a preference list (the same preferences MmsSettings reads): group MMS,
 * saving received media (and where), picture size limit, when a long text goes as MMS, and the
 * APN override with its fields.
 */
public class MmsConfigurationFragment extends MaterialPreferenceFragment {
    /** The folder received media is saved to, picked with the storage chooser. */
    public static final String KEY_MEDIA_SAVE_PATH = "pref_auto_save_media_path";

    /**
     * Each label is also its stored value; with the "%s" summary the row shows the chosen one,
     * such as "300_kb".
     */
    private static final String[] SIZE_VALUES = {"100_kb", "300_kb", "500_kb", "700_kb", "900_kb", "2_mb", "3_mb", "5_mb", "10_mb"};
    /**
     * Stored values for the five send-as-MMS entries, by position: "0" is never, and the default
     * "3" is after three messages.
     */
    private static final String[] CONVERT_VALUES = {"0", "1", "2", "3", "4"};
    /**
     * Parallel to APN_FIELD_TITLES: index i of both describes one field, so the two arrays must
     * keep the same length and order.
     */
    private static final int[] APN_FIELD_KEYS = {R.string.pref_mmsc_url, R.string.pref_mms_proxy, R.string.pref_mms_port,
            R.string.pref_user_agent, R.string.pref_user_agent_profile_url, R.string.pref_user_agent_profile_tag};
    private static final int[] APN_FIELD_TITLES = {R.string.mmsc_url, R.string.mms_proxy, R.string.mms_port,
            R.string.user_agent, R.string.user_agent_profile_url, R.string.user_agent_profile_tag};

    /**
     * Static so that onPathSelected, which gets only the path, can still save. It holds the
     * application context set by the latest onCreate and is null until then.
     */
    private static Context sAppContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity activity = getActivity();
        sAppContext = activity.getApplicationContext();
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(activity);
        setPreferenceScreen(screen);

        SwitchPreference groupMms = new SwitchPreference(activity);
        groupMms.setKey(getString(R.string.pref_group_mms));
        groupMms.setTitle(R.string.use_group_mms);
        groupMms.setSummary(R.string.use_group_mms_summary_new);
        groupMms.setDefaultValue(true);
        // Group MMS is on until switched off.
        groupMms.setOnPreferenceChangeListener(MmsMoreExperimentsPrefListener.mmsConfigListener);
        screen.addPreference(groupMms);

        SwitchPreference autoSave = new SwitchPreference(activity);
        autoSave.setKey(getString(R.string.pref_auto_save_media));
        autoSave.setTitle(R.string.auto_save_media);
        autoSave.setDefaultValue(false);
        // The saved path, if any, is shown as the switch's summary; null leaves it empty.
        autoSave.setSummary(Settings.INSTANCE.getSharedPrefs(activity).getString(KEY_MEDIA_SAVE_PATH, null));
        autoSave.setOnPreferenceChangeListener(new ContactMmsPrefListener(this, 1));
        autoSave.setOnPreferenceClickListener(new AutoReplyMmsExperimentsClickListener(this, 1));
        screen.addPreference(autoSave);

        ListPreference size = new ListPreference(activity);
        size.setKey(getString(R.string.pref_mms_size));
        size.setTitle(R.string.max_mms_size);
        size.setEntries(SIZE_VALUES);
        size.setEntryValues(SIZE_VALUES);
        size.setDefaultValue("300_kb");
        // ListPreference replaces "%s" with the selected entry.
        size.setSummary("%s");
        size.setOnPreferenceChangeListener(MmsMoreFeaturePrefListener.mmsConfigListener);
        screen.addPreference(size);

        ListPreference convert = new ListPreference(activity);
        convert.setKey(getString(R.string.pref_convert_to_mms));
        convert.setTitle(R.string.send_as_mms);
        convert.setEntries(new String[]{getString(R.string.repeat_never), getString(R.string.after_one_message),
                getString(R.string.after_two_messages), getString(R.string.after_three_messages),
                getString(R.string.after_four_messages)});
        convert.setEntryValues(CONVERT_VALUES);
        convert.setDefaultValue("3");
        convert.setSummary("%s");
        convert.setOnPreferenceChangeListener(AutoReplyMmsPrefListener.mmsConfigSecondListener);
        screen.addPreference(convert);

        SwitchPreference overrideApn = new SwitchPreference(activity);
        overrideApn.setKey(getString(R.string.pref_override_system_apn));
        overrideApn.setTitle(R.string.override_system_apn);
        overrideApn.setDefaultValue(false);
        overrideApn.setOnPreferenceChangeListener(new ContactMmsPrefChangeListener(this, 1));
        screen.addPreference(overrideApn);

        // Read once: the fields start enabled only if the override is already on; later changes go
        // through setApnFieldsEnabled.
        boolean overriding = MmsSettings.INSTANCE.getOverrideSystemAPN();
        for (int i = 0; i < APN_FIELD_KEYS.length; i++) {
            EditTextPreference field = new EditTextPreference(activity);
            String key = getString(APN_FIELD_KEYS[i]);
            field.setKey(key);
            field.setTitle(APN_FIELD_TITLES[i]);
            // Each field shows its stored value as its summary.
            field.setSummary(Settings.INSTANCE.getSharedPrefs(activity).getString(key, null));
            field.setOnPreferenceChangeListener(AutoReplyMmsPrefListener.mmsConfigListener);
            screen.addPreference(field);
            field.setEnabled(overriding);
        }
    }

    private void setApnFieldsEnabled(boolean enabled) {
        for (int key : APN_FIELD_KEYS) {
            // Fields are found again by key, so this reaches the rows built in onCreate; a missing
            // row is skipped.
            Preference field = findPreference(getString(key));
            if (field != null) {
                field.setEnabled(enabled);
            }
        }
    }

    private static boolean saveBoolean(Preference preference, Object value) {
        Settings.INSTANCE.setValue(preference.getContext(), preference.getKey(), (Boolean) value, true);
        // Every save, here and in saveString, is followed by MmsSettings.forceUpdate with the same
        // context. Returning true lets the preference keep the new value.
        MmsSettings.INSTANCE.forceUpdate(preference.getContext());
        return true;
    }

    private static boolean saveString(Preference preference, Object value) {
        Settings.INSTANCE.setValue(preference.getContext(), preference.getKey(), (String) value, true);
        MmsSettings.INSTANCE.forceUpdate(preference.getContext());
        return true;
    }

    /** Group MMS switched. */
    public static boolean onMmsSettingChange(Preference preference, Object value) {
        return saveBoolean(preference, value);
    }

    /** Saving received media switched. */
    public static boolean onMmsConfigChange(MmsConfigurationFragment fragment, Preference preference, Object value) {
        return saveBoolean(preference, value);
    }

    /** The saving switch was tapped (after it switched): turned on, it asks where to save. */
    public static boolean onMmsPreferenceClick(MmsConfigurationFragment fragment, Preference preference) {
        // Only a switch that is now on asks for a folder; tapping it off returns false and nothing
        // more happens.
        if (preference instanceof SwitchPreference && ((SwitchPreference) preference).isChecked()) {
            StorageChooser chooser = new StorageChooser(fragment.getActivity());
            chooser.setOnSelectListener(new CallbackAdapter(0));
            chooser.show();
            return true;
        }
        return false;
    }

    /** The folder for saved media was picked. */
    public static void onPathSelected(String path) {
        // Without a context, when no onCreate has run in this process, the path is dropped.
        if (sAppContext != null) {
            Settings.INSTANCE.setValue(sAppContext, KEY_MEDIA_SAVE_PATH, path, true);
        }
    }

    /** The picture size limit was picked. */
    public static boolean onMmsPreferenceChange(Preference preference, Object value) {
        // The list's selected entry value is stored as a string.
        return saveString(preference, value);
    }

    /** When a long text goes as MMS was picked. */
    public static boolean onMmsOptionChange(Preference preference, Object value) {
        return saveString(preference, value);
    }

    /** An APN field was edited; it shows as the row's summary. */
    public static boolean onMmsValueChange(Preference preference, Object value) {
        preference.setSummary((String) value);
        return saveString(preference, value);
    }

    /**
     * The APN override switched: its fields follow it, and turning it on without the right to
     * write system settings asks for that right.
     */
    public static boolean onMmsToggleChange(MmsConfigurationFragment fragment, Preference preference, Object value) {
        boolean on = (Boolean) value;
        // The switch is saved and the fields follow it whatever the permission state; the dialog
        // below only offers the permission page.
        saveBoolean(preference, value);
        fragment.setApnFieldsEnabled(on);
        // canWrite is checked only when turning on; turning off needs no permission.
        if (on && !android.provider.Settings.System.canWrite(fragment.getActivity())) {
            new AlertDialog.Builder(fragment.getActivity())
                    .setMessage(R.string.write_settings_permission)
                    .setPositiveButton(R.string.ok, new ContactDialogClickListener(fragment, 3))
                    .show();
        }
        // Always true, so the switch keeps its new state even when the permission is missing.
        return true;
    }

    /** OK in the permission dialog: the system page where the app may write settings. */
    public static void onConfigurationDialogClick(MmsConfigurationFragment fragment, DialogInterface dialog, int which) {
        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
        // "package:" plus the package name opens the write-settings page for this app rather than
        // the full list.
        intent.setData(Uri.parse("package:" + fragment.getActivity().getPackageName()));
        try {
            fragment.startActivity(intent);
        } catch (Exception e) {
            Log.e("MmsConfigurationFragment", "error starting permission intent", e);
        }
    }
}
