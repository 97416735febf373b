/*
 * Builds and runs the messaging settings screen. It inflates a preference hierarchy from XML, then
 * hides, disables or rewires entries based on whether the app is the default SMS app, MMS support,
 * SIM presence and config flags. onCreate redirects to SetDefaultAndGrantPermissionActivity and
 * finishes when the default role or required permissions are missing. Otherwise initPreferences
 * looks up every preference by key and loadPreferenceState prunes them, while onResume re-reads
 * outside state and attaches the click and change listeners. Turning the quick toolbar off without
 * notification access opens SuggestGrantPermissionDialogFragment, which answers the activity
 * through a TurnOffNotificationEvent on EventBus or through the static needsBackupCheck flag read
 * in the next onStart.
 */
package com.android.mms.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.preference.RingtonePreference;
import android.provider.SearchRecentSuggestions;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import app.core.MainApplication;
import com.android.mms.MmsConfig;
import com.android.mms.notificationclean.business.CleanSettings;
import com.android.mms.notificationclean.business.NotificationCleanManager;
import com.android.mms.notificationclean.ui.activity.NotificationCleanGuideActivity;
import com.android.mms.notificationclean.ui.activity.NotificationCleanSettingActivity;
import xyz.fenvaria.messenger.shared.service.QuickToolbarManager;
import xyz.fenvaria.messenger.shared.service.ToolbarService;
import com.android.mms.transaction.TransactionService;
import com.android.mms.util.DeleteLimit;
import com.android.mms.util.FeatureFlags;
import com.welvelix.feedback.ui.activity.FeedbackActivity;
import com.android.mms.util.MessagePrefs;
import com.android.mms.util.NotificationAccessHelper;
import com.android.mms.util.PermissionConstants;
import app.service.ServiceStarter;
import com.welvelix.common.runtimepermissionguide.business.PermissionChecker;
import analytics.Analytics;
import com.welvelix.common.util.AndroidUtils;
import com.welvelix.core.MmsApnConfig;
import com.welvelix.core.MmsSupportManager;
import com.welvelix.message.common.TrackPreferenceActivity;
import app.license.LicenseManager;
import com.welvelix.message.R;
import com.welvelix.ui.activity.AboutActivity;
import com.welvelix.ui.activity.ProLicenseUpgradeActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessagingPreferenceActivity extends TrackPreferenceActivity
        implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
    /**
     * Request code used when dialog 4 opens MmsApnSettingActivity; onActivityResult matches it to
     * turn the MMS switch on after the APN screen returns RESULT_OK.
     */
    private static final int REQUEST_CODE_GO_TO_MMS_APN_SETTING = 21;

    /**
     * Analytics event name sent when the grant button of SuggestGrantPermissionDialogFragment is
     * tapped.
     */
    public static String clickBindNotificationEvent = "click_bind_notification";

    // Set when the user is sent to grant notification access; checked again in onStart.
    private static boolean needsBackupCheck;

    /**
     * Preference fields stay null until initPreferences fills them with findPreference. A
     * restore-default rebuild replaces them with new objects, so listeners must be attached again
     * afterwards.
     */
    private RingtonePreference ringtonePreference;
    private CheckBoxPreference vibratePreference;
    private CheckBoxPreference enableNotificationsPreference;
    private CheckBoxPreference mmsEnablePreference;
    private Preference mmsApnSettingPreference;
    private Preference versionPreference;
    private Preference helpPreference;
    private Preference feedbackPreference;
    private Preference betaPreference;
    private Preference surveyPreference;
    private Preference privacyPreference;
    private Preference aboutPreference;

    /**
     * Created in loadPreferenceState from DeleteLimit.forSms and forMms. They supply the
     * delete-limit summaries and the picker start values, and the number picker listeners write
     * the new limits through them.
     */
    private DeleteLimit smsDeleteLimitState;
    private DeleteLimit mmsDeleteLimitState;

    /**
     * Categories are kept so whole groups can be removed from the screen or disabled at once, and
     * so single children can be removed from the right parent.
     */
    private PreferenceCategory storageSettingsCategory;
    private PreferenceCategory smsSettingsCategory;
    private PreferenceCategory mmsSettingsCategory;
    private PreferenceCategory notificationSettingsCategory;
    private PreferenceCategory messageCenterCategory;
    private PreferenceCategory advancedCategory;

    /**
     * Only one of these two status entries should be shown. updateDefaultSmsPrefs adds one and
     * removes the other, and below API 19 loadPreferenceState removes both.
     */
    private Preference smsDisabledPreference;
    private Preference smsEnabledPreference;

    private Preference smsDeleteLimitPreference;
    private Preference smsDeliveryReportsPreference;

    private Preference mmsDeleteLimitPreference;
    private CheckBoxPreference mmsAutoRetrievalPreference;
    private CheckBoxPreference mmsRetrievalRoamingPreference;
    private Preference mmsDeliveryReportsPreference;
    private Preference mmsReadReportsPreference;

    private Preference mmsGroupMmsPreference;
    private Preference mmsClearHistoryPreference;

    private Preference removeAdsPreference;

    private Preference manageSimPreference;

    private Preference notificationManagerPreference;
    private CheckBoxPreference messageCenterPreference;

    private CheckBoxPreference quickMessagePreference;

    private CheckBoxPreference appExitConfirmPreference;

    /**
     * Whether or not we are currently enabled for SMS. This field is updated in
     * onResume to make sure we notice if the user has changed the default SMS
     * app.
     */
    private boolean isDefaultSmsApp;

    /**
     * Built in onCreate on the application context and used only to check
     * PermissionConstants.REQUIRED_PERMISSIONS before the screen is set up.
     */
    private PermissionChecker runtimePermissionGuide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        runtimePermissionGuide = new PermissionChecker(getApplicationContext());


        // When the app is not the default SMS app or lacks a required permission, it hands off to
        // the grant screen. Calling finish inside onCreate takes the activity straight to
        // onDestroy, so onResume never runs against the unset preference fields.
        if (!MmsConfig.isSmsEnabled(getApplicationContext())
                || !runtimePermissionGuide.hasPermissions(PermissionConstants.REQUIRED_PERMISSIONS)) {
            startActivity(new Intent(this, SetDefaultAndGrantPermissionActivity.class));
            finish();
            return;
        }
        // Must run before the advanced category is removed below, because advancedCategory is only
        // assigned inside initPreferences.
        initPreferences();

        getActionBar().setDisplayHomeAsUpEnabled(true);

        // The advanced group is dropped from the screen when the feature flag is off. Its
        // preferences still exist in XML but are unreachable.
        if (!FeatureFlags.isAdvancedSettingsEnabled()) {
            PreferenceScreen preferenceScreen = getPreferenceScreen();
            preferenceScreen.removePreference(advancedCategory);
        }
    }


    @Override
    public void onStart() {
        super.onStart();

        // onStart runs on each return to the foreground, and EventBus throws if the same
        // subscriber registers twice, so registration is guarded. It stays in place until
        // onDestroy, so events posted while the activity is stopped are still delivered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The flag is cleared first so the check runs once per trip to the notification-access
        // settings. If access was granted there, the quick toolbar is stopped on return.
        if (needsBackupCheck) {
            needsBackupCheck = false;
            if (NotificationAccessHelper.isNotificationAccessGranted(this)) {
                QuickToolbarManager.getInstance(this).stop();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Since the enabled notifications pref can be changed outside of this activity,
        // we have to reload it whenever we resume.

        boolean isDefaultApp = MmsConfig.isSmsEnabled(this);
        // isDefaultSmsApp starts false, so the first resume as the default app also counts as a
        // change. Invalidating the menu makes onCreateOptionsMenu run again and add or drop the
        // restore-default item.
        if (isDefaultApp != isDefaultSmsApp) {
            isDefaultSmsApp = isDefaultApp;
            // invalidate options menu so that the "Restore Default" menu item can be displayed
            // or hidden
            invalidateOptionsMenu();
        }

        // These checkboxes mirror state stored by other components (toolbar, message center,
        // notifications, license). They are re-read here because another screen may have changed
        // them while this one was hidden.
        updateQuickMessageCheck();
        updateMessageCenterCheck();
        updateNotificationsCheck();
        updateRemoveAdsTitle();

        // Refreshed on each resume, like the checkboxes above.
        appExitConfirmPreference.setChecked(MessagePrefs.isAppExitConfirmEnabled(this));

        // Listeners are reattached on every resume. Setting the same listener again simply
        // replaces it.
        setPreferenceListeners();

        // The default-SMS-app role exists from API 19, so the status entries and the enabling of
        // categories only apply there.
        if (Build.VERSION.SDK_INT >= 19) {
            updateDefaultSmsPrefs();
        }
    }

    /** Hands this activity the clicks and changes of the preferences that initPreferences found. */
    private void setPreferenceListeners() {
        ringtonePreference.setOnPreferenceChangeListener(this);
        vibratePreference.setOnPreferenceChangeListener(this);

        mmsEnablePreference.setOnPreferenceClickListener(this);
        mmsEnablePreference.setOnPreferenceChangeListener(this);

        removeAdsPreference.setOnPreferenceClickListener(this);
        notificationManagerPreference.setOnPreferenceClickListener(this);

        helpPreference.setOnPreferenceClickListener(this);
        feedbackPreference.setOnPreferenceClickListener(this);
        versionPreference.setOnPreferenceClickListener(this);
        betaPreference.setOnPreferenceClickListener(this);
        surveyPreference.setOnPreferenceClickListener(this);
        privacyPreference.setOnPreferenceClickListener(this);
        aboutPreference.setOnPreferenceClickListener(this);
    }

    /**
     * Sends a status analytics event on every call, then shows the matching status entry. Removing
     * an entry that is not currently in the screen does nothing, so repeated calls are harmless.
     */
    private void updateDefaultSmsPrefs() {
        PreferenceScreen preferenceScreen = (PreferenceScreen) findPreference("pref_key_root");

        if (!isDefaultSmsApp) {
            // Display the fact that this application is not the default SMS app
            Analytics.getInstance().sendEvent("set_default_message_settings", new Analytics.EventParams()
                    .put("where", "settings")
                    .put("status", "off").params);
            preferenceScreen.addPreference(smsDisabledPreference);
            preferenceScreen.removePreference(smsEnabledPreference);
        } else {
            Analytics.getInstance().sendEvent("set_default_message_settings", new Analytics.EventParams()
                    .put("where", "settings")
                    .put("status", "on").params);
            preferenceScreen.removePreference(smsDisabledPreference);
            preferenceScreen.addPreference(smsEnabledPreference);
        }

        // The storage category is always removed here, and the message center category only when
        // that feature is unavailable.
        getPreferenceScreen().removePreference(storageSettingsCategory);
        if (!MessagePrefs.isMessageCenterAvailable(this)) {
            getPreferenceScreen().removePreference(messageCenterCategory);
        }
        // When the app is not the default SMS app, these entries and the SMS, MMS and notification
        // groups stay visible but greyed out.
        quickMessagePreference.setEnabled(isDefaultSmsApp);
        messageCenterPreference.setEnabled(isDefaultSmsApp);
        removeAdsPreference.setEnabled(isDefaultSmsApp);

        smsSettingsCategory.setEnabled(isDefaultSmsApp);
        mmsSettingsCategory.setEnabled(isDefaultSmsApp);
        notificationSettingsCategory.setEnabled(isDefaultSmsApp);
    }

    /**
     * The casts below throw if a key maps to a different preference type in the XML. A missing key
     * leaves its field null, which later calls such as setPreferenceListeners dereference.
     */
    private void initPreferences() {
        // Load the preferences from an XML resource
        addPreferencesFromResource(R.xml.preferences);

        smsDisabledPreference = findPreference("pref_key_sms_disabled");
        smsEnabledPreference = findPreference("pref_key_sms_enabled");

        storageSettingsCategory = (PreferenceCategory) findPreference("pref_key_storage_settings");
        smsSettingsCategory = (PreferenceCategory) findPreference("pref_key_sms_settings");
        mmsSettingsCategory = (PreferenceCategory) findPreference("pref_key_mms_settings");
        notificationSettingsCategory = (PreferenceCategory) findPreference("pref_key_notification_settings");

        quickMessagePreference = (CheckBoxPreference) findPreference("pref_key_sms_toolbar_enable");
        removeAdsPreference = findPreference("pref_key_remove_ads");
        manageSimPreference = findPreference("pref_key_manage_sim_messages");

        smsDeleteLimitPreference = findPreference("pref_key_sms_delete_limit");
        smsDeliveryReportsPreference = findPreference("pref_key_sms_delivery_reports");

        mmsDeliveryReportsPreference = findPreference("pref_key_mms_delivery_reports");
        mmsGroupMmsPreference = findPreference("pref_key_mms_group_mms");
        mmsReadReportsPreference = findPreference("pref_key_mms_read_reports");
        mmsDeleteLimitPreference = findPreference("pref_key_mms_delete_limit");
        mmsClearHistoryPreference = findPreference("pref_key_mms_clear_history");
        enableNotificationsPreference = (CheckBoxPreference) findPreference("pref_key_enable_notifications");
        mmsAutoRetrievalPreference = (CheckBoxPreference) findPreference("pref_key_mms_auto_retrieval");
        mmsRetrievalRoamingPreference = (CheckBoxPreference) findPreference("pref_key_mms_retrieval_during_roaming");

        vibratePreference = (CheckBoxPreference) findPreference("pref_key_vibrate");
        ringtonePreference = (RingtonePreference) findPreference("pref_key_ringtone");
        messageCenterCategory = (PreferenceCategory) findPreference("pref_key_message_center_category");
        messageCenterPreference = (CheckBoxPreference) findPreference("pref_key_enable_message_center");
        notificationManagerPreference = findPreference("pref_key_notification_manager");
        advancedCategory = (PreferenceCategory) findPreference("pref_key_advanced_category");
        appExitConfirmPreference = (CheckBoxPreference) findPreference("pref_key_app_exit_confirm");

        mmsEnablePreference = (CheckBoxPreference) findPreference("pref_key_mms_enable");
        mmsApnSettingPreference = findPreference("pref_key_mms_apn_setting");
        versionPreference = (Preference) findPreference("pref_key_version_name");
        helpPreference = (Preference) findPreference("pref_key_help");
        feedbackPreference = (Preference) findPreference("pref_key_feedback");
        betaPreference = (Preference) findPreference("pref_key_add_beta");
        surveyPreference = (Preference) findPreference("pref_key_join_features_survey");
        privacyPreference = (Preference) findPreference("pref_key_privacy_policy");
        aboutPreference = (Preference) findPreference("pref_key_about");

        // Runs last because it reads every field assigned above.
        loadPreferenceState();
    }

    private void loadPreferenceState() {
        PreferenceScreen preferenceScreen = (PreferenceScreen) findPreference("pref_key_root");

        // Fix up the SMS preferences.
        if (Build.VERSION.SDK_INT >= 19) {
            // do nothing here, we update this preference later in onResume once
            // we know whether or not we are the default SMS app
        } else {
            // Before API 19 there is no default-app status to report, so both status entries are
            // removed for good.
            preferenceScreen.removePreference(smsEnabledPreference);
            preferenceScreen.removePreference(smsDisabledPreference);
        }

        MmsSupportManager tm = MmsSupportManager.getInstance(getApplicationContext());
        // Only ever checks the switch here. When MMS is not enabled, the value stored for the
        // switch is left as it is.
        if (tm.isMmsEnabled()) {
            mmsEnablePreference.setChecked(true);
        }

        // When MMS works without setup, the switch and APN entry serve no purpose: the switch is
        // forced on and both are removed. Otherwise each MMS option depends on pref_key_mms_enable
        // and greys out while the switch is off.
        if (tm.isMmsAvailable()) {
            mmsEnablePreference.setSummary(null);
            mmsEnablePreference.setChecked(true);
            mmsSettingsCategory.removePreference(mmsEnablePreference);
            mmsSettingsCategory.removePreference(mmsApnSettingPreference);
        } else {
            mmsApnSettingPreference.setDependency("pref_key_mms_enable");
            mmsDeleteLimitPreference.setDependency("pref_key_mms_enable");
            mmsDeliveryReportsPreference.setDependency("pref_key_mms_enable");
            mmsGroupMmsPreference.setDependency("pref_key_mms_enable");
            mmsReadReportsPreference.setDependency("pref_key_mms_enable");
            mmsAutoRetrievalPreference.setDependency("pref_key_mms_enable");
            mmsRetrievalRoamingPreference.setDependency("pref_key_mms_enable");
        }

        // Without a SIM card there are no SIM messages to manage.
        if (!MainApplication.getInstance().getTelephonyManager().hasIccCard()) {
            smsSettingsCategory.removePreference(manageSimPreference);
        }

        // With delivery reports off by config and no SIM, the whole SMS group is removed instead
        // of only the single entry.
        if (!MmsConfig.getSmsDeliveryReportsEnabled()) {
            smsSettingsCategory.removePreference(smsDeliveryReportsPreference);
            if (!MainApplication.getInstance().getTelephonyManager().hasIccCard()) {
                getPreferenceScreen().removePreference(smsSettingsCategory);
            }
        }

        // When MMS is disabled by config, the whole MMS group goes, plus the MMS delete limit in
        // the storage group.
        if (!MmsConfig.getMmsEnabled()) {
            getPreferenceScreen().removePreference(mmsSettingsCategory);
            storageSettingsCategory.removePreference(findPreference("pref_key_mms_delete_limit"));
        } else {
            if (!MmsConfig.getMmsDeliveryReportsEnabled()) {
                mmsSettingsCategory.removePreference(mmsDeliveryReportsPreference);
            }
            if (!MmsConfig.getMmsReadReportsEnabled()) {
                mmsSettingsCategory.removePreference(mmsReadReportsPreference);
            }
            // Group MMS is offered only when config allows it and the device's own line number is
            // known. isMmsGroupEnabled checks the same conditions.
            if (!MmsConfig.getGroupMmsEnabled()
                    || TextUtils.isEmpty(LineNumberHelper.getLineNumber())
                    ) {
                mmsSettingsCategory.removePreference(mmsGroupMmsPreference);
            }
        }

        // onResume repeats these calls. Running them here sets the right state before the first
        // draw and again after a restore-default rebuild.
        updateQuickMessageCheck();
        updateMessageCenterCheck();
        updateNotificationsCheck();
        updateRemoveAdsTitle();

        // Load the stored preference data
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Migrate the old "vibrate when" setting to the boolean vibrate setting
        if (sharedPreferences.contains("pref_key_vibrateWhen")) {
            // Only the value "always" maps to true; any other string, or null, maps to false.
            // Removing the old key makes the migration run once.
            String pref = sharedPreferences.getString("pref_key_vibrateWhen", null);
            boolean vibrate = "always".equals(pref);
            SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
            prefsEditor.putBoolean("pref_key_vibrate", vibrate);
            prefsEditor.remove("pref_key_vibrateWhen");
            prefsEditor.apply();
            // The checkbox was inflated before the new key was written, so it is updated by hand
            // to match.
            vibratePreference.setChecked(vibrate);
        }

        // Initialize deleting limit states
        smsDeleteLimitState = DeleteLimit.forSms();
        mmsDeleteLimitState = DeleteLimit.forMms();

        // Needs both DeleteLimit states assigned just above; the summaries show each current
        // limit.
        updateSmsDeleteLimitSummary();
        updateMmsDeleteLimitSummary();

        // An unset ringtone passes null, which updateRingtoneSummary shows as silent.
        String ringtoneStr = sharedPreferences.getString("pref_key_ringtone", null);
        updateRingtoneSummary(ringtoneStr);
        // The summary is the installed versionName with a leading "v".
        String versionName = "v" + AndroidUtils.getVersionInfo(getApplicationContext(), getPackageName()).versionName;
        versionPreference.setSummary(versionName);
    }

    private void updateRingtoneSummary(String ringtoneStr) {
        // A null or empty string means silent. getRingtone may also return null for a URI it
        // cannot resolve, which is likewise shown as silent.
        Uri ringtoneUri = TextUtils.isEmpty(ringtoneStr) ? null : Uri.parse(ringtoneStr);
        Ringtone tone = ringtoneUri != null ? RingtoneManager.getRingtone(this, ringtoneUri)
                : null;
        ringtonePreference.setSummary(tone != null ? tone.getTitle(this)
                : getResources().getString(R.string.silent_ringtone));
    }

    private void updateRemoveAdsTitle() {
        LicenseManager licenseManager = LicenseManager.getInstance();
        // Runs on every resume, so a purchase made in ProLicenseUpgradeActivity shows here as soon
        // as the user comes back.
        if (licenseManager.isLicensed()) {
            removeAdsPreference.setTitle(R.string.pref_title_remove_ads_premium);
            removeAdsPreference.setSummary(R.string.pref_summary_remove_ads_premium);
        } else {
            removeAdsPreference.setTitle(R.string.pref_title_remove_ads_free);
            removeAdsPreference.setSummary(R.string.pref_summary_remove_ads_free);
        }
    }

    private void updateNotificationsCheck() {
        enableNotificationsPreference.setChecked(isNotificationsEnabled(this));
    }

    private void updateMessageCenterCheck() {
        // Reads the message center state with the context held by NotificationCleanManager, not
        // this activity.
        messageCenterPreference.setChecked(
                CleanSettings.isNotificationCleanEnabled(NotificationCleanManager.getInstance(this).context));
    }

    private void updateQuickMessageCheck() {
        quickMessagePreference.setChecked(MessagePrefs.isToolbarEnabled(this));
    }

    private void updateSmsDeleteLimitSummary() {
        // Fills the current limit into the shared summary format string; called again after each
        // picker change.
        smsDeleteLimitPreference.setSummary(
                getString(R.string.pref_summary_delete_limit,
                        smsDeleteLimitState.getMessageLimit(this)));
    }

    private void updateMmsDeleteLimitSummary() {
        mmsDeleteLimitPreference.setSummary(
                getString(R.string.pref_summary_delete_limit,
                        mmsDeleteLimitState.getMessageLimit(this)));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The menu is rebuilt from scratch on each call. Item id 1, restore default, is offered
        // only to the default SMS app, and onOptionsItemSelected handles it.
        menu.clear();

        if (isDefaultSmsApp) {
            menu.add(0, 1, 0, R.string.restore_default);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                // Wipes every key in the default shared preferences file.
                // setPreferenceScreen(null) then drops the old hierarchy, so initPreferences
                // inflates a fresh one instead of adding a second copy of the XML.
                PreferenceManager.getDefaultSharedPreferences(this).edit().clear().apply();
                setPreferenceScreen(null);
                initPreferences();

                // The rebuilt hierarchy holds new preference objects that have no listeners yet.
                setPreferenceListeners();

                if (Build.VERSION.SDK_INT >= 19) {
                    updateDefaultSmsPrefs();
                }
                return true;
            // The up arrow enabled in onCreate simply closes the screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        // Runs after a checkbox has already toggled, so isChecked gives the new state. It is only
        // reached when onPreferenceClick returned false or no click listener is set.
        if (preference == quickMessagePreference) {
            if (quickMessagePreference.isChecked()) {
                Analytics.getInstance().sendEvent("quick_compose", Analytics.AnalyticsEvent.withParam("on"));
                QuickToolbarManager toolbarController = QuickToolbarManager.getInstance(this);
                // Turning on stores the flag and starts ToolbarService via ServiceStarter. It also
                // records ToolbarService as the resident service class.
                MessagePrefs.setToolbarEnabled(toolbarController.context, true);
                Intent intent = new Intent(toolbarController.context, ToolbarService.class);
                ServiceStarter.getInstance(toolbarController.context).startService(intent, true, false,
                        QuickToolbarManager::logPriorityStartResult);
                ServiceStarter.getInstance(this).residentServiceClass = ToolbarService.class;
            } else {
                Analytics.getInstance().sendEvent("quick_compose", Analytics.AnalyticsEvent.withParam("off"));
                // Re-reads the stored value, which is still enabled at this point, so the checkbox
                // flips back to checked. For example: the user unchecks, the box is checked again,
                // the dialog opens, and Turn off stores false and posts enabled=false, after which
                // onConfirmTurnOffNotification stops the toolbar and unchecks the box.
                updateQuickMessageCheck();
                if (!NotificationAccessHelper.isNotificationAccessGranted(this)) {
                    // Without notification access, ask the user before turning the toolbar off
                    SuggestGrantPermissionDialogFragment dialogFragment = SuggestGrantPermissionDialogFragment
                            .newInstance();
                    dialogFragment.show(getFragmentManager(),
                            "SuggestGrantPermissionDialogFragment");
                } else {
                    MessagePrefs.setToolbarEnabled(getApplicationContext(), false);
                    updateQuickMessageCheck();
                    QuickToolbarManager.getInstance(this).stop();
                }
                // Cleared for both off paths, including when the dialog later keeps the toolbar
                // on.
                ServiceStarter.getInstance(this).residentServiceClass = null;
            }
        } else if (preference == smsDeleteLimitPreference) {
            // The picker starts at the current SMS limit and is bounded by the MmsConfig
            // per-thread minimum and maximum. The chosen value arrives in smsDeleteLimitListener.
            new NumberPickerDialog(MessagingPreferenceActivity.this,
                    smsDeleteLimitListener, smsDeleteLimitState.getMessageLimit(this),
                    MmsConfig.getMinMessageCountPerThread(), MmsConfig.getMaxMessageCountPerThread(),
                    R.string.pref_title_sms_delete
            ).show();
        } else if (preference == mmsDeleteLimitPreference) {
            // Same as the SMS picker, but for the MMS limit and mmsDeleteLimitListener.
            new NumberPickerDialog(MessagingPreferenceActivity.this,
                    mmsDeleteLimitListener, mmsDeleteLimitState.getMessageLimit(this),
                    MmsConfig.getMinMessageCountPerThread(), MmsConfig.getMaxMessageCountPerThread(),
                    R.string.pref_title_mms_delete
            ).show();
        } else if (preference == manageSimPreference) {
            startActivity(new Intent(this, ManageSimMessages.class));
        } else if (preference == mmsClearHistoryPreference) {
            // Managed dialog 3: onCreateDialog builds it once and the activity reuses it.
            // Returning true skips the default handling.
            showDialog(3);
            return true;
        } else if (preference == enableNotificationsPreference) {
            boolean isChecked = enableNotificationsPreference.isChecked();
            // Stores the new checked state under the same key that isNotificationsEnabled reads.
            setNotificationsEnabled(isChecked, this);
        } else if (preference == messageCenterPreference) {
            if (messageCenterPreference.isChecked()) {
                if (!NotificationAccessHelper.isNotificationAccessGranted(this)) {
                    // Without notification access the feature is not enabled here; the guide
                    // screen handles that. The checkbox is corrected from stored state on the next
                    // resume.
                    startActivity(new Intent(this, NotificationCleanGuideActivity.class));
                } else {
                    NotificationCleanManager notificationCleanManager = NotificationCleanManager.getInstance(this);
                    notificationCleanManager.enable();
                    Analytics.getInstance().sendEvent("enable_msg_center_in_settings", null);
                }
            } else {
                NotificationCleanManager notificationCleanManager = NotificationCleanManager.getInstance(this);
                notificationCleanManager.disable();
                Analytics.getInstance().sendEvent("disable_msg_center_in_settings", null);
            }
        } else if (preference == mmsAutoRetrievalPreference) {
            if (mmsAutoRetrievalPreference.isChecked()) {
                // Only enabling sends the auto-retrieve action to TransactionService; unchecking
                // sends nothing.
                Intent intent = new Intent("android.intent.action.ACTION_ENABLE_AUTO_RETRIEVE",
                        null, this, TransactionService.class);
                ServiceStarter.startServiceSafely(getApplicationContext(), intent);
            }
        } else if (preference == appExitConfirmPreference) {
            if (appExitConfirmPreference.isChecked()) {
                Analytics.getInstance().sendEvent("enable_app_confirm_exit",
                        Analytics.AnalyticsEvent.withParam("on"));
                // Keeps the exit-confirm setting in MessagePrefs in step with the checkbox, which
                // onResume reads back.
                MessagePrefs.setAppExitConfirmEnabled(this, true);
            } else {
                Analytics.getInstance().sendEvent("disable_app_confirm_exit",
                        Analytics.AnalyticsEvent.withParam("off"));
                MessagePrefs.setAppExitConfirmEnabled(this, false);
            }
        }

        // Falls through to the framework for default handling, such as opening nested preference
        // screens.
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 3:
                // Dialog 3 asks before clearing search history. The application's suggestions
                // object may be null, in which case OK only closes the dialog.
                return new AlertDialog.Builder(MessagingPreferenceActivity.this)
                        .setTitle(R.string.confirm_clear_search_title)
                        .setMessage(R.string.confirm_clear_search_text)
                        .setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        SearchRecentSuggestions recent =
                                                ((MainApplication) getApplication()).recentSuggestions;
                                        if (recent != null) {
                                            recent.clearHistory();
                                        }
                                        dialog.dismiss();
                                    }
                                })
                        .setNegativeButton(android.R.string.cancel, null)
                        .setIconAttribute(android.R.attr.alertDialogIcon).create();
            case 4:
                // Dialog 4 appears when MMS is switched on without an APN. OK opens the APN screen
                // for a result, which onActivityResult handles.
                return new AlertDialog.Builder(this)
                        .setTitle(R.string.dialog_title_set_mms_apn_tip)
                        .setMessage(R.string.dialog_content_set_mms_apn_tip)
                        .setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(MessagingPreferenceActivity.this,
                                                MmsApnSettingActivity.class);
                                        startActivityForResult(intent,
                                                REQUEST_CODE_GO_TO_MMS_APN_SETTING);
                                        dialog.dismiss();
                                    }
                                })
                        .create();
        }
        // Unknown ids go to the framework, which returns no dialog.
        return super.onCreateDialog(id);
    }

    public static boolean isNotificationsEnabled(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Notifications count as on when the key has never been written.
        return prefs.getBoolean("pref_key_enable_notifications", true);
    }

    public static void setNotificationsEnabled(boolean enable, Context context) {
        // Logs the new value as "true" or "false", then writes it asynchronously with apply.
        Analytics.getInstance().sendEvent("notifications",
                Analytics.AnalyticsEvent.withParam(String.valueOf(enable)));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putBoolean("pref_key_enable_notifications", enable);
        prefsEditor.apply();
    }

    /**
     * The return value tells the framework whether to accept and persist the new value; false
     * leaves the preference unchanged. Only the ringtone, vibrate and MMS switch are registered
     * for changes in setPreferenceListeners.
     */
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean result = false;
        if (preference == ringtonePreference) {
            // newValue is the chosen ringtone URI string, or empty for silent. The summary is
            // updated before the framework stores the value.
            updateRingtoneSummary((String) newValue);
            MessagePrefs.setRingtoneChanged(getApplicationContext(), true);
            result = true;
        } else if (preference == vibratePreference) {
            MessagePrefs.setVibrateChanged(getApplicationContext(), true);
            result = true;
        } else if (preference == mmsEnablePreference) {
            // During a change callback isChecked still holds the old value, so unchecked here
            // means switching on. That is allowed only if MMS works without setup or an APN is
            // set; otherwise it is rejected and onPreferenceClick then shows dialog 4.
            if (!mmsEnablePreference.isChecked()) {
                MmsSupportManager tm = MmsSupportManager.getInstance(getApplicationContext());
                if (tm.isMmsAvailable() || MmsApnConfig.isApnSet(tm.context)) {
                    result = true;
                }
            } else {
                result = true;
            }
        } else if (preference == quickMessagePreference) {
            updateQuickMessageCheck();
        }

        return result;
    }

    /**
     * Click listeners run after the change callback. Returning true for the MMS switch stops
     * onPreferenceTreeClick from running, while every other branch returns false so
     * onPreferenceTreeClick also sees the click.
     */
    public boolean onPreferenceClick(Preference preference) {
        Log.i("MsgPref", "onPreferenceClick----->" + preference.getKey());
        boolean result = true;
        if (preference == mmsEnablePreference) {
            // Without a usable APN, ask the user to set one before enabling MMS
            if (!mmsEnablePreference.isChecked()
                    && !MmsApnConfig.isApnSet(MmsSupportManager.getInstance(getApplicationContext()).context)) {
                showDialog(4);
                return true;
            }
        } else {
            if (preference == removeAdsPreference) {
                Analytics.getInstance().sendEvent("remove_ads",
                        Analytics.AnalyticsEvent.withParam("settings"));
                Intent intent = new Intent(this, ProLicenseUpgradeActivity.class);
                startActivity(intent);
            } else if (preference == notificationManagerPreference) {
                startActivity(new Intent(this, NotificationCleanSettingActivity.class));
            } else if (preference == helpPreference) {
                // Opens a fixed help page in whatever app handles ACTION_VIEW.
                Uri uri = Uri
                        .parse("http://help.vendor.example/feedback/product/messaging/?mod=faq");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } else if (preference == quickMessagePreference) {
                Log.e("devuser", "onPreferenceClick: -->");
            } else if (preference == feedbackPreference) {
                startActivity(new Intent(this, FeedbackActivity.class));
            } else if (preference == betaPreference) {
                // Opens a fixed beta-testing page in the browser or a handling app.
                String betaUrl = "https://play.google.com/apps/testing/com.vendor.message";
                Uri uri = Uri
                        .parse(betaUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } else if (preference == surveyPreference) {
                // Opens a fixed survey page.
                String url = "https://www.wenjuan.com/s/SURVEY_ID/";
                Uri uri = Uri
                        .parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } else if (preference == privacyPreference) {
                MmsSupportManager telephonyManager = MmsSupportManager.getInstance(this);
                Locale locale = Locale.getDefault();

                AndroidUtils.VersionInfo appVersion = AndroidUtils
                        .getVersionInfo(telephonyManager.context, telephonyManager.context.getPackageName());
                // The query carries the lower-cased language and country (en_US gives "en" and
                // "us"), the version code (or 0 when version info is unavailable) and the current
                // date as yyyyMMdd.
                String url = String.format(
                        "http://www.vendor.example/doc/privacy/msgclassic?lan=%s&rg=%s&appv=%s&dt=%s",
                        locale.getLanguage().toLowerCase(locale), locale.getCountry().toLowerCase(locale),
                        appVersion != null ? appVersion.versionCode : 0,
                        new SimpleDateFormat("yyyyMMdd", locale).format(new Date()));
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } else if (preference == versionPreference) {
                // Shows the what's-new dialog labelled with the same "v" plus versionName text as
                // the summary.
                String versionName = "v" + AndroidUtils.getVersionInfo(getApplicationContext(), getPackageName()).versionName;
                FragmentManager fragmentManager = getFragmentManager();
                ConversationList.WhatIsNewDialogFragment whatIsNewDialogFragment =
                        ConversationList.WhatIsNewDialogFragment.newInstance(versionName);
                whatIsNewDialogFragment.show(fragmentManager, "WhatsNewDialog");

            } else if (preference == aboutPreference) {
                startActivity(new Intent(this, AboutActivity.class));

            }
            result = false;
        }
        return result;
    }

    public static boolean isQuickMessageEnabled(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Reads the stored flag and gives false when it has never been written.
        return prefs.getBoolean("pref_key_quickmessage", false);
    }

    public static boolean isMmsGroupEnabled(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // All three must hold: config allows group MMS, the user option (default true) is on, and
        // a line number is known.
        return MmsConfig.getGroupMmsEnabled()
                && prefs.getBoolean("pref_key_mms_group_mms", true)
                && !TextUtils.isEmpty(LineNumberHelper.getLineNumber())
                ;
    }


    /**
     * Created with the activity, but only used after loadPreferenceState has assigned
     * smsDeleteLimitState. It stores the picked limit, then refreshes the summary.
     */
    NumberPickerDialog.OnNumberSetListener smsDeleteLimitListener = new NumberPickerDialog.OnNumberSetListener() {
        public final void onNumberSet(int newValue) {
            smsDeleteLimitState.setMessageLimit(MessagingPreferenceActivity.this, newValue);
            updateSmsDeleteLimitSummary();
        }
    };

    /**
     * MMS counterpart of smsDeleteLimitListener.
     */
    NumberPickerDialog.OnNumberSetListener mmsDeleteLimitListener = new NumberPickerDialog.OnNumberSetListener() {
        public final void onNumberSet(int newValue) {
            mmsDeleteLimitState.setMessageLimit(MessagingPreferenceActivity.this, newValue);
            updateMmsDeleteLimitSummary();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_GO_TO_MMS_APN_SETTING:
                if (resultCode == RESULT_OK) {
                    // setChecked stores the value directly and does not go through
                    // onPreferenceChange, so the APN check there is skipped.
                    mmsEnablePreference.setChecked(true);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Delivered on the main thread from SuggestGrantPermissionDialogFragment. The dialog has
     * already stored the choice, so re-reading it sets the checkbox; the toolbar is stopped only
     * when the user chose to turn it off.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfirmTurnOffNotification(TurnOffNotificationEvent event) {
        if (!event.enabled) {
            // stop service
            QuickToolbarManager toolbarController = QuickToolbarManager.getInstance(this);
            toolbarController.stop();
        }
        updateQuickMessageCheck();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the guarded registration in onStart.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public static final class SuggestGrantPermissionDialogFragment extends DialogFragment {
        /**
         * A public no-argument constructor lets the framework recreate the fragment after a
         * configuration change.
         */
        public SuggestGrantPermissionDialogFragment() {
            super();
        }

        public static SuggestGrantPermissionDialogFragment newInstance() {
            SuggestGrantPermissionDialogFragment instance = new SuggestGrantPermissionDialogFragment();
            // Not cancelable, so the user has to pick one of its three buttons; back or an outside
            // tap does not dismiss it.
            instance.setCancelable(false);
            return instance;
        }

        @Override
        public void onStart() {
            super.onStart();
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }

            // Resizes the dialog to the display width minus 96 pixels (1080 gives 984) and wraps
            // its height. This is done in onStart because the dialog window exists by then.
            Window window = getDialog().getWindow();
            WindowManager wm = activity.getWindowManager();
            if (window != null) {
                int width = wm.getDefaultDisplay().getWidth();
                WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
                windowLayoutParams.width = width - 96;
                windowLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                window.setAttributes(windowLayoutParams);
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // The no-title feature has to be requested before the dialog's content is set, which
            // happens after onCreateView returns.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = inflater.inflate(R.layout.dialog_suggest_grant_permission_toolbar,
                    container, false);
            Button btnTurnOff = (Button) view.findViewById(R.id.btn_turn_off);
            Button btnGrant = (Button) view.findViewById(R.id.btn_grant);
            Button btnStillUse = (Button) view.findViewById(R.id.btn_still_use);
            TextView tvDesc = (TextView) view.findViewById(R.id.tv_desc);

            // The description is filled in with the app name string.
            String desc = getString(R.string.dialog_msg_confirm_turn_off_notification_ask_permission,
                    getString(R.string.app_name_big_case));
            tvDesc.setText(desc);
            btnStillUse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    // clicking "Still use" keeps the toolbar enabled
                    MessagePrefs.setToolbarEnabled(activity, true);
                    // turn checked on
                    TurnOffNotificationEvent event = new TurnOffNotificationEvent();
                    event.enabled = true;
                    EventBus.getDefault().post(event);
                    dismiss();
                }
            });

            btnTurnOff.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    // turn the toolbar off
                    MessagePrefs.setToolbarEnabled(activity, false);
                    // turn checked off
                    TurnOffNotificationEvent event = new TurnOffNotificationEvent();
                    event.enabled = false;
                    EventBus.getDefault().post(event);
                    dismiss();
                }
            });

            btnGrant.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.getInstance().sendEvent(clickBindNotificationEvent, null);
                    // Opens the notification-access settings and sets the static flag, so the
                    // activity's next onStart stops the toolbar if access was granted. The stored
                    // toolbar setting is not changed here.
                    NotificationAccessHelper.openNotificationAccessSettings(getActivity());
                    needsBackupCheck = true;
                    // Only dismissed when the fragment is still attached to an activity.
                    if (getActivity() != null) {
                        dismiss();
                    }
                }
            });
            return view;
        }
    }

    /**
     * Carries the user's choice from the dialog to onConfirmTurnOffNotification; enabled is true
     * to keep the toolbar and false to stop it.
     */
    public static final class TurnOffNotificationEvent {
        boolean enabled;
    }
}
