/*
 * Keeps the user's license as an encrypted JSON profile in a config store and reports every change
 * to it. saveUserLicenseInfo turns a ThinkLicenseInfo subclass into JSON through
 * getLicenseInfoJsonString, encrypts it with a key built from the Android ID, and stores it. It
 * then records a downgrade flag and posts a LicenseStatusChangedEvent on the default EventBus.
 * getCachedLicenseInfo reverses that path by decrypting and parsing back into the matching
 * subclass. isProLicense checks a remote-config list of test device IDs first and otherwise reads
 * that cache. One instance is shared through getInstance, and init must run before the feedback
 * entry point does anything.
 */
package com.welvelix.license.business;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.welvelix.common.ConfigProxy;
import com.welvelix.common.ThLog;
import com.welvelix.common.remoteconfig.AppRemoteConfigController;
import com.welvelix.common.security.ThinkSecurity;
import com.welvelix.common.track.EasyTracker;
import com.welvelix.common.util.AndroidUtils;
import com.welvelix.common.util.StringUtils;
import com.welvelix.license.LicenseConfigHost;
import com.welvelix.license.business.model.LicenseInfos.FreeThinkLicenseInfo;
import com.welvelix.license.business.model.LicenseInfos.PeriodThinkLicenseInfo;
import com.welvelix.license.business.model.LicenseInfos.ProLifetimeThinkLicenseInfo;
import com.welvelix.license.business.model.LicenseInfos.ProSubsThinkLicenseInfo;
import com.welvelix.license.business.model.LicenseInfos.ThinkLicenseInfo;
import com.welvelix.license.business.model.LicenseInfos.TrialThinkLicenseInfo;
import com.welvelix.license.business.model.LicenseSourceType;
import com.welvelix.license.business.model.LicenseStatus;
import com.welvelix.license.business.model.LicenseType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Control license state for user.
 */
public class ThinkLicenseController {

    /**
     * Logger for parse errors and license-change messages; its tag is decrypted once when the
     * class loads.
     */
    private final static ThLog gDebug = ThLog.createCommonLogger(ThLog.getDecryptedLogTag("3307060A342B1F040A01173A2419091B1D0B330B1315"));

    // PLEASE DO NOT MODIFY THIS
    private static final String CONFIG_FILE_NAME = "LicenseProfile";

    /**
     * Keys for get or set value in {@link #CONFIG_FILE_NAME}
     */
    private static final String JSON_KEY_LICENSE_STATUS = "status";
    private static final String JSON_KEY_LICENSE_SOURCE_TYPE = "license_source_type";
    private static final String JSON_KEY_LICENSE_TYPE = "type";

    private static final String JSON_KEY_JSON_LICENSE_INFO = "license_info";

    /**
     * Begin and end dates are stored as "yyyy-MM-dd HH:mm:ss" strings rather than epoch millis;
     * see getLicenseDatetimeLabel and parseLicenseDatetimeString.
     */
    private static final String JSON_KEY_LICENSE_BEGIN_DATE = "begin_date";
    private static final String JSON_KEY_LICENSE_END_DATE = "end_date";
    /**
     * Optional on read: parseLicenseInfoOfLicenseJson falls back to 0 months when the key is
     * absent.
     */
    private static final String JSON_KEY_LICENSE_PERIOD_MONTH = "license_period_month";
    private static final String JSON_KEY_LICENSE_PURCHASE_TOKEN = "purchase_token";
    private static final String JSON_KEY_LICENSE_PURCHASE_STATE_VALID = "purchase_state_valid";
    private static final String JSON_KEY_LICENSE_SUBSCRIPTION_PRODUCT_ID = "subscription_product_id";
    /**
     * Written only for free licenses, and read as false when a profile lacks it.
     */
    private static final String JSON_KEY_LICENSE_IS_TRIAL_LICENSE_CREATED = "is_trial_license_created";

    /**
     * Config key holding the encrypted JSON profile; a null value means no license is saved.
     */
    private static final String CFG_KEY_LICENSE_INFO = "LicenseInfo";
    private static final String CFG_KEY_LICENSE_DOWNGRADED_FLAG = "LicenseDowngraded";

    /**
     * Downgrade flags stored by notifyLicenseChanged: a non-zero value records which kind of
     * license was replaced by Free, and 0 means no downgrade.
     */
    public static final int LICENSE_DOWNGRADED_FLAG_NONE = 0;
    private static final int LICENSE_DOWNGRADED_FLAG_PRO_KEY_TO_FREE = 1;
    private static final int LICENSE_DOWNGRADED_FLAG_THINKSTORE_TO_FREE = 2;
    public static final int LICENSE_DOWNGRADED_FLAG_PLAY_SUBS_TO_FREE = 3;
    public static final int LICENSE_DOWNGRADED_FLAG_TRIAL_TO_FREE = 4;
    private static final int LICENSE_DOWNGRADED_FLAG_PLAY_IAB_TO_FREE = 5;

    /**
     * Suffix appended to the Android ID to form mProfileEncryptKey.
     */
    private static final String CONFIG_KEY_POSTFIX = ThinkSecurity.decryptWithDefaultKey("374244887599FAE6F0B212150B6E0F7B40E7846035AF71D4");

    private static final String KEY_REFRESH_LICENSE_TIMESTAMP = "RefreshLicenseTimestamp";

    /**
     * Remote-config key for a string array of device IDs that isProLicense treats as Pro
     * regardless of the saved profile.
     */
    private static final String FRC_KEY_TEST_PRO_LICENSE_DEVICE_ID = "com_TestProLicenseDeviceId";

    private final Context mAppContext;
    private final ConfigProxy mConfigProxy;
    private static ThinkLicenseController gInstance;

    /**
     * Set once in the constructor and used for both encryption and decryption, so a profile can
     * only be read back with the same Android ID and suffix.
     */
    private final String mProfileEncryptKey;

    private ThinkLicenseController(Context context) {
        // Keeps the application context, not the caller's, so the long-lived singleton does not
        // hold on to an Activity.
        mAppContext = context.getApplicationContext();
        mConfigProxy = new ConfigProxy(CONFIG_FILE_NAME);
        // The Android ID passes through nonNullString before the suffix is appended.
        mProfileEncryptKey = StringUtils.nonNullString(AndroidUtils.getAndroidId(mAppContext)) + CONFIG_KEY_POSTFIX;
    }

    /**
     * Initialize ThinkLicenseController.
     */
    public void init(Context context, ThinkLicenseConfigure.LicenseInitCallback callback) {
        // A null callback is rejected here, so ThinkLicenseConfigure.init is never reached without
        // one.
        if (callback == null) {
            throw new IllegalArgumentException("InitParamsCallback shouldn't be null");
        }

        ThinkLicenseConfigure.init(context, callback);
    }

    public boolean isInitted() {
        return ThinkLicenseConfigure.isInitialized();
    }

    /**
     * Creates the instance on the first call; the context passed on later calls is ignored.
     */
    public static ThinkLicenseController getInstance(Context context) {
        if (gInstance == null) {
            synchronized (ThinkLicenseController.class) {
                if (gInstance == null) {
                    gInstance = new ThinkLicenseController(context);
                }
            }
        }
        return gInstance;
    }

    public void startFeedbackForLicenseIssue(Activity activity) {
        // Does nothing until init has completed.
        if (!isInitted()) {
            return;
        }
        ThinkLicenseConfigure.startFeedbackForLicenseIssue(activity);
    }

    /**
     * Rebuilds the license subclass from stored JSON. Type, source type and status are required
     * ints; getInt throws JSONException when one is absent, and getCachedLicenseInfo turns that
     * into null. ProSubs and Trial also require begin_date and end_date strings, and ProSubs
     * further requires purchase_token, purchase_state_valid and subscription_product_id. A type
     * that matches no branch yields null.
     */
    private ThinkLicenseInfo parseLicenseInfoOfLicenseJson(JSONObject jsonLicenseInfo) throws JSONException {
        if (jsonLicenseInfo == null) {
            return null;
        }

        int licenseTypeValue = jsonLicenseInfo.getInt(JSON_KEY_LICENSE_TYPE);
        int sourceTypeValue = jsonLicenseInfo.getInt(JSON_KEY_LICENSE_SOURCE_TYPE);
        int statusValue = jsonLicenseInfo.getInt(JSON_KEY_LICENSE_STATUS);

        LicenseStatus status = LicenseStatus.valueOf(statusValue);
        LicenseSourceType sourceType = LicenseSourceType.valueOf(sourceTypeValue);

        LicenseType licenseType = LicenseType.valueOf(licenseTypeValue);
        if (licenseType == LicenseType.ProLifetime) {
            return createThinkProLifetimeLicenseInfo(sourceType, status);
        } else if (licenseType == LicenseType.ProSubs || licenseType == LicenseType.Trial) {
            // Read before the inner branch because both period kinds share these fields.
            String beginDateString = jsonLicenseInfo.getString(JSON_KEY_LICENSE_BEGIN_DATE);
            String endDateString = jsonLicenseInfo.getString(JSON_KEY_LICENSE_END_DATE);
            int licensePeriodMonth = jsonLicenseInfo.optInt(JSON_KEY_LICENSE_PERIOD_MONTH, 0);

            PeriodThinkLicenseInfo licenseInfoView;
            if (licenseType == LicenseType.ProSubs) {
                ProSubsThinkLicenseInfo licenseInfo = createThinkProSubsLicenseInfo(sourceType, status);
                String purchaseToken = jsonLicenseInfo.getString(JSON_KEY_LICENSE_PURCHASE_TOKEN);
                boolean purchaseStateValid = jsonLicenseInfo.getBoolean(JSON_KEY_LICENSE_PURCHASE_STATE_VALID);
                String subscriptionId = jsonLicenseInfo.getString(JSON_KEY_LICENSE_SUBSCRIPTION_PRODUCT_ID);

                licenseInfo.purchaseToken = purchaseToken;
                licenseInfo.isPaymentStateValid = purchaseStateValid;
                licenseInfo.subscriptionId = subscriptionId;

                licenseInfoView = licenseInfo;
            } else {
                // Trial carries only the shared period fields, which are filled in below.
                licenseInfoView = createThinkTrialLicenseInfo(sourceType, status);
            }

            // Each date becomes epoch millis, and an unparsable or empty string becomes 0.
            licenseInfoView.beginDate = parseLicenseDatetimeString(beginDateString);
            licenseInfoView.endDate = parseLicenseDatetimeString(endDateString);
            licenseInfoView.licensePeriodMonth = licensePeriodMonth;

            return licenseInfoView;
        } else if (licenseType == LicenseType.Free) {
            FreeThinkLicenseInfo licenseInfo = createThinkFreeLicenseInfo(sourceType, status);
            // A missing key reads as false instead of throwing.
            licenseInfo.isTrialLicenseCreated =  jsonLicenseInfo.has(JSON_KEY_LICENSE_IS_TRIAL_LICENSE_CREATED) ?
                    jsonLicenseInfo.getBoolean(JSON_KEY_LICENSE_IS_TRIAL_LICENSE_CREATED): false;
            return licenseInfo;
        }
        return null;
    }

    /**
     * The public factories set only the source type and status; callers fill in any other fields.
     */
    public static ProLifetimeThinkLicenseInfo createThinkProLifetimeLicenseInfo(LicenseSourceType sourceType, LicenseStatus status) {
        ProLifetimeThinkLicenseInfo licenseInfo = new ProLifetimeThinkLicenseInfo();
        licenseInfo.licenseSourceType = sourceType;
        licenseInfo.setLicenseStatus(status);
        return licenseInfo;
    }

    /**
     * Default free license: source NONE, status OK.
     */
    public static FreeThinkLicenseInfo createThinkFreeLicenseInfo(){
        FreeThinkLicenseInfo licenseInfo = new FreeThinkLicenseInfo();
        licenseInfo.licenseSourceType = LicenseSourceType.NONE;
        licenseInfo.setLicenseStatus(LicenseStatus.OK);
        return licenseInfo;
    }

    private static FreeThinkLicenseInfo createThinkFreeLicenseInfo(LicenseSourceType sourceType, LicenseStatus status){
        FreeThinkLicenseInfo licenseInfo = new FreeThinkLicenseInfo();
        licenseInfo.licenseSourceType = sourceType;
        licenseInfo.setLicenseStatus(status);
        return licenseInfo;
    }

    /**
     * The no-argument ProSubs factory assumes source PLAY_PRO_IAB and status OK; token, payment
     * state, product id and dates stay unset for the caller to fill in.
     */
    public static ProSubsThinkLicenseInfo createThinkProSubsLicenseInfo(){
        ProSubsThinkLicenseInfo licenseInfo = new ProSubsThinkLicenseInfo();
        licenseInfo.licenseSourceType = LicenseSourceType.PLAY_PRO_IAB;
        licenseInfo.setLicenseStatus(LicenseStatus.OK);
        return licenseInfo;
    }

    private ProSubsThinkLicenseInfo createThinkProSubsLicenseInfo(LicenseSourceType sourceType, LicenseStatus status){
        ProSubsThinkLicenseInfo licenseInfo = new ProSubsThinkLicenseInfo();
        licenseInfo.licenseSourceType = sourceType;
        licenseInfo.setLicenseStatus(status);
        return licenseInfo;
    }

    private TrialThinkLicenseInfo createThinkTrialLicenseInfo(LicenseSourceType sourceType, LicenseStatus status){
        TrialThinkLicenseInfo licenseInfo = new TrialThinkLicenseInfo();
        licenseInfo.licenseSourceType = sourceType;
        licenseInfo.setLicenseStatus(status);
        return licenseInfo;
    }

    /**
     * Parses in the device's default time zone, since no zone is set on the formatter. Null, empty
     * or unparsable input gives 0, the same value the writer treats as "no date". A new
     * SimpleDateFormat is built per call because that class is not thread-safe.
     */
    private static long parseLicenseDatetimeString(String datetimeString) {
        if (datetimeString == null || TextUtils.isEmpty(datetimeString)) {
            return 0;
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        try {
            Date date = dateFormat.parse(datetimeString);
            return date.getTime();
        } catch (ParseException e) {
            gDebug.e("ParseException:", e);
        }

        return 0;
    }

    /**
     * Inverse of parseLicenseDatetimeString, using the same pattern and locale; format accepts the
     * long as a Number of epoch millis.
     */
    private static String getLicenseDatetimeLabel(long timestamp) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        return dateFormat.format(timestamp);
    }

    /**
     * Clears the stored profile directly and, unlike saveUserLicenseInfo(null), posts no event and
     * leaves the downgrade flag unchanged.
     */
    public void resetSavedUserLicenseProfile() {
        mConfigProxy.setValue(mAppContext, CFG_KEY_LICENSE_INFO, null);
    }

    /**
     * Compares the new license with the cached one and returns early when both are null or equal,
     * so unchanged saves trigger neither events nor tracking. Otherwise it writes the profile,
     * where null clears it, then updates the downgrade flag, posts the event and sends a tracking
     * event.
     */
    public void saveUserLicenseInfo(ThinkLicenseInfo thinkLicenseInfo) {
        ThinkLicenseInfo preThinkLicenseInfo = getCachedLicenseInfo();
        if (preThinkLicenseInfo == null && thinkLicenseInfo == null) {
            return ;
        }
        if (preThinkLicenseInfo != null && preThinkLicenseInfo.equals(thinkLicenseInfo)) {
            return ;
        }

        if (thinkLicenseInfo == null) {
            mConfigProxy.setValue(mAppContext, CFG_KEY_LICENSE_INFO, null);
        } else {
            String json = getLicenseInfoJsonString(thinkLicenseInfo);
            // When serialization fails the stored profile stays as it was, yet the change is still
            // announced below.
            if (json != null) {
                mConfigProxy.setValue(mAppContext, CFG_KEY_LICENSE_INFO, encryptedCfgKeyValue(json));
            }
        }

        notifyLicenseChanged(preThinkLicenseInfo, thinkLicenseInfo);

        // A missing side is labelled "empty", so a first save produces a label of "empty_to_"
        // followed by the new license type.
        Object preLicenseType = preThinkLicenseInfo != null ? preThinkLicenseInfo.getLicenseType() : "empty";
        Object licenseType = thinkLicenseInfo != null ? thinkLicenseInfo.getLicenseType() : "empty";

        EasyTracker.getInstance().sendEvent("license_change",
                EasyTracker.EventParamBuilder.common(preLicenseType + "_to_" + licenseType));
    }

    /**
     * Any entry in the remote list that equals this device's test ID grants Pro before the saved
     * profile is consulted.
     */
    public boolean isProLicense() {
        // The test devices has pro license.
        String[] testDeviceIds = AppRemoteConfigController.getInstance().getStringArray(FRC_KEY_TEST_PRO_LICENSE_DEVICE_ID, null);
        if (testDeviceIds != null) {
            for (String id : testDeviceIds) {
                // getTestDeviceId runs for each entry; the first call generates and persists a
                // random UUID when none exists, so later comparisons use the same ID.
                if (id != null && id.equals(getTestDeviceId(mAppContext))) {
                    return true;
                }
            }
        }
        // Check Pro.
        ThinkLicenseInfo thinkLicenseInfo = getCachedLicenseInfo();
        // No saved profile means not Pro; otherwise LicenseType.isProLicenseType decides.
        return thinkLicenseInfo != null && LicenseType.isProLicenseType(thinkLicenseInfo.getLicenseType());
    }

    /**
     * Returns the persisted test device ID, creating and saving a random UUID on first use so the
     * value stays stable across launches.
     */
    public String getTestDeviceId(Context context){
        String deviceId = LicenseConfigHost.getTestDeviceId(context);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            LicenseConfigHost.setTestDeviceId(context, deviceId);
        }
        return deviceId;
    }

    /**
     * Returns null at whichever step fails: no stored value, decryption returning null, or JSON
     * that is malformed or missing a required key. Each call builds a new object from storage.
     */
    public ThinkLicenseInfo getCachedLicenseInfo() {
        String licenseUserProfileEncrypted = mConfigProxy.getValue(mAppContext, CFG_KEY_LICENSE_INFO, null);
        if (licenseUserProfileEncrypted == null) {
            return null;
        }
        String licenseUserProfile = decryptedCfgKeyValue(licenseUserProfileEncrypted);
        if (licenseUserProfile == null) {
            return null;
        }

        try {
            JSONObject jsonLicenseInfo = new JSONObject(licenseUserProfile);
            return parseLicenseInfoOfLicenseJson(jsonLicenseInfo);
        } catch (JSONException e) {
            gDebug.e(e);
            return null;
        }
    }

    /**
     * Writes the three common fields, then the subclass fields. PeriodThinkLicenseInfo is tested
     * first, and ProSubs fields are added inside that branch. Dates of 0 or less are omitted. A
     * JSONException yields null, which makes saveUserLicenseInfo skip the write.
     */
    private String getLicenseInfoJsonString(ThinkLicenseInfo thinkLicenseInfo) {
        if (thinkLicenseInfo == null) {
            return null;
        }

        JSONObject jsonLicenseInfo = new JSONObject();
        try {
            // Add common fields
            jsonLicenseInfo.put(JSON_KEY_LICENSE_TYPE, thinkLicenseInfo.getLicenseType().getValue());
            jsonLicenseInfo.put(JSON_KEY_LICENSE_SOURCE_TYPE, thinkLicenseInfo.licenseSourceType.getValue());
            jsonLicenseInfo.put(JSON_KEY_LICENSE_STATUS, thinkLicenseInfo.getLicenseStatus().getValue());
            if (thinkLicenseInfo instanceof PeriodThinkLicenseInfo) {
                // Add other fields for time-limit
                PeriodThinkLicenseInfo periodLicense = (PeriodThinkLicenseInfo) thinkLicenseInfo;
                jsonLicenseInfo.put(JSON_KEY_LICENSE_PERIOD_MONTH, periodLicense.licensePeriodMonth);
                if (periodLicense.beginDate > 0) {
                    jsonLicenseInfo.put(JSON_KEY_LICENSE_BEGIN_DATE, getLicenseDatetimeLabel(periodLicense.beginDate));
                }
                if (periodLicense.endDate > 0) {
                    jsonLicenseInfo.put(JSON_KEY_LICENSE_END_DATE, getLicenseDatetimeLabel(periodLicense.endDate));
                }
                if (thinkLicenseInfo instanceof ProSubsThinkLicenseInfo) {
                    ProSubsThinkLicenseInfo infoSubs = (ProSubsThinkLicenseInfo) thinkLicenseInfo;
                    jsonLicenseInfo.put(JSON_KEY_LICENSE_PURCHASE_TOKEN, infoSubs.purchaseToken);
                    jsonLicenseInfo.put(JSON_KEY_LICENSE_PURCHASE_STATE_VALID, infoSubs.isPaymentStateValid);
                    jsonLicenseInfo.put(JSON_KEY_LICENSE_SUBSCRIPTION_PRODUCT_ID, infoSubs.subscriptionId);
                }
            }else if (thinkLicenseInfo instanceof FreeThinkLicenseInfo){
                FreeThinkLicenseInfo freeInfo = (FreeThinkLicenseInfo) thinkLicenseInfo;
                jsonLicenseInfo.put(JSON_KEY_LICENSE_IS_TRIAL_LICENSE_CREATED, freeInfo.isTrialLicenseCreated);
            }

            return jsonLicenseInfo.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Despite its name, the argument is the whole JSON profile, not a key.
     */
    private String encryptedCfgKeyValue(String cfgKey) {
        return ThinkSecurity.encrypt(mProfileEncryptKey, cfgKey);
    }

    private String decryptedCfgKeyValue(String encryptedCfgKey) {
        return ThinkSecurity.decrypt(mProfileEncryptKey, encryptedCfgKey);
    }

    public void setLicenseDowngradedFlag(int flag) {
        mConfigProxy.setValue(mAppContext, CFG_KEY_LICENSE_DOWNGRADED_FLAG, flag);
    }

    /**
     * @return one of the LICENSE_DOWNGRADED_FLAG_* values, such as
     * {@link ThinkLicenseController#LICENSE_DOWNGRADED_FLAG_NONE},
     * {@link ThinkLicenseController#LICENSE_DOWNGRADED_FLAG_PLAY_SUBS_TO_FREE} or
     * {@link ThinkLicenseController#LICENSE_DOWNGRADED_FLAG_TRIAL_TO_FREE}
     */
    public int getLicenseDowngradedFlag() {
        // Returns LICENSE_DOWNGRADED_FLAG_NONE when no flag has been stored.
        return mConfigProxy.getValue(mAppContext, CFG_KEY_LICENSE_DOWNGRADED_FLAG,
                LICENSE_DOWNGRADED_FLAG_NONE);
    }

    public long getRefreshLicenseTimestamp() {
        // Returns 0 when no refresh time has been stored; the cast makes the long overload of
        // getValue apply.
        return mConfigProxy.getValue(mAppContext, KEY_REFRESH_LICENSE_TIMESTAMP, (long) 0);
    }

    public boolean setRefreshLicenseTimestamp(long refreshLicenseTimestamp) {
        return mConfigProxy.setValue(mAppContext, KEY_REFRESH_LICENSE_TIMESTAMP, refreshLicenseTimestamp);
    }

    /**
     * Maps the previous and new types to a stored flag. ProSubs to Free stores 3, Trial to Free
     * stores 4, and ProLifetime to Free stores 1, 2 or 5 depending on whether the previous source
     * was PLAY_PRO_KEY, THINK_STORE or PLAY_PRO_IAB. Every other pair, or a null on either side,
     * stores 0.
     */
    private void notifyLicenseChanged(ThinkLicenseInfo preThinkLicenseInfo, ThinkLicenseInfo thinkLicenseInfo) {
        // Set LicenseDowngradedFlag
        if (preThinkLicenseInfo != null && thinkLicenseInfo != null) {
            gDebug.i("notifyLicenseChanged, " + preThinkLicenseInfo.getLicenseType() + "(" + preThinkLicenseInfo.licenseSourceType + ") -> "
                    + thinkLicenseInfo.getLicenseType() + "(" + thinkLicenseInfo.licenseSourceType + ")");

            LicenseType preLicenseType = preThinkLicenseInfo.getLicenseType();
            LicenseType newLicenseType = thinkLicenseInfo.getLicenseType();

            if (preLicenseType == LicenseType.ProLifetime && newLicenseType == LicenseType.Free) {
                // Downgrade
                if (preThinkLicenseInfo.licenseSourceType == LicenseSourceType.PLAY_PRO_KEY) {
                    setLicenseDowngradedFlag(LICENSE_DOWNGRADED_FLAG_PRO_KEY_TO_FREE);
                } else if (preThinkLicenseInfo.licenseSourceType == LicenseSourceType.THINK_STORE) {
                    setLicenseDowngradedFlag(LICENSE_DOWNGRADED_FLAG_THINKSTORE_TO_FREE);
                } else if (preThinkLicenseInfo.licenseSourceType == LicenseSourceType.PLAY_PRO_IAB) {
                    setLicenseDowngradedFlag(LICENSE_DOWNGRADED_FLAG_PLAY_IAB_TO_FREE);
                } else {
                    // Thrown after saveUserLicenseInfo has already written the new profile, and
                    // before the event below is posted.
                    throw new IllegalArgumentException("Unexpected licenseSourceType: " + preThinkLicenseInfo.licenseSourceType);
                }
            } else if (preLicenseType == LicenseType.ProSubs && newLicenseType == LicenseType.Free) {
                // Downgrade from pro_subs to free
                setLicenseDowngradedFlag(LICENSE_DOWNGRADED_FLAG_PLAY_SUBS_TO_FREE);
            } else if (preLicenseType == LicenseType.Trial && newLicenseType == LicenseType.Free) {
                //Expire Trial LICENSE
                setLicenseDowngradedFlag(LICENSE_DOWNGRADED_FLAG_TRIAL_TO_FREE);
            }else {
                setLicenseDowngradedFlag(LICENSE_DOWNGRADED_FLAG_NONE);
            }
        } else {
            setLicenseDowngradedFlag(LICENSE_DOWNGRADED_FLAG_NONE);
        }

        // Call listener
        LicenseStatusChangedEvent event = new LicenseStatusChangedEvent(preThinkLicenseInfo, thinkLicenseInfo);
        // Subscribers receive both the previous and new license infos, and either one may be null.
        EventBus.getDefault().post(event);
    }

    /**
     * Event carrying the license before and after a save; its constructor is package-private, so
     * instances come from notifyLicenseChanged or other code in this package.
     */
    public static class LicenseStatusChangedEvent {

        private final ThinkLicenseInfo mThinkLicenseInfo;
        private final ThinkLicenseInfo mThinkLicenseInfoBefore;

        LicenseStatusChangedEvent(ThinkLicenseInfo thinkLicenseInfoBefore, ThinkLicenseInfo thinkLicenseInfo) {
            mThinkLicenseInfoBefore = thinkLicenseInfoBefore;
            mThinkLicenseInfo = thinkLicenseInfo;
        }

        public ThinkLicenseInfo getThinkLicenseInfoBefore() {
            return mThinkLicenseInfoBefore;
        }

        public ThinkLicenseInfo getThinkLicenseInfo() {
            return mThinkLicenseInfo;
        }
    }


}
