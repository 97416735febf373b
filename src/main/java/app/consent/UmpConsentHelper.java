/*
 * Decides how to run the UMP consent flow for an activity and reports progress through a
 * ConsentCallback. handleUmp reads a stored last consent status and a switch from the
 * "th_ump_config" preferences. If the switch is on and the status is NotRequired or Obtained, it
 * fires both callbacks at once and refreshes consent in the background. Otherwise it either shows
 * the form from consent info the SDK already holds, or starts a network request through
 * requestUmp. requestUmp builds the request parameters, posts a 10 second timeout task and starts
 * the consent info update; the timeout task and both update listeners share one TimeoutFlag.
 */
package app.consent;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.d1_2;

import com.velvotra.core.ump.UmpConsentStatus;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import ads2.AdsUtils;
import app.core.ThinkLog;
import task.dispatch.DispatchTask;

public class UmpConsentHelper {
    public static final ThinkLog logger = new ThinkLog("AdsUmp");

    /**
     * When true, requestUmp adds EEA debug geography for this device's hashed id, provided that id
     * can be obtained.
     */
    public static boolean debugMode;

    public static Boolean cachedFlag;

    /**
     * Two-letter region codes held in a HashSet for constant-time membership checks.
     */
    public static final Set<String> eeaCountryCodes = new HashSet<>(Arrays.asList(
            "AT", // 奥地利
            "BE", // 比利时
            "BG", // 保加利亚
            "CZ", // 捷克
            "CY", // 塞浦路斯
            "DK", // 丹麦
            "DE", // 德国
            "EE", // 爱沙尼亚
            "EL", // 希腊
            "ES", // 西班牙
            "FI", // 芬兰
            "FR", // 法国
            "HR", // 克罗地亚
            "HU", // 匈牙利
            "IE", // 爱尔兰
            "IT", // 意大利
            "LV", // 拉脱维亚
            "LT", // 立陶宛
            "LU", // 卢森堡
            "MT", // 马耳他
            "NL", // 荷兰
            "PL", // 波兰
            "PT", // 葡萄牙
            "RO", // 罗马尼亚
            "SI", // 斯洛文尼亚
            "SK", // 斯洛伐克
            "SE", // 瑞典
            "UK"  // 英国
    ));

    // Manage whether UMP requests cache, cache validity period 10 minutes
    public static long lastUmpRequestTime;

    /**
     * One instance is created per requestUmp call and handed to that call's timeout task and both
     * update listeners, so timeouts never cross between requests; volatile makes a write on one
     * thread visible to readers on another.
     */
    public static class TimeoutFlag {
        public volatile boolean timedOut = false;
    }

    /**
     * Builds a single log line that prints the status both as its raw int and as the name
     * UmpConsentStatus.parse maps it to.
     */
    public static String describeConsentInfo(@NonNull ConsentInformation consentInfo) {
        return "canRequest: " + consentInfo.canRequestAds() + ", consentStatus: "
                + consentInfo.getConsentStatus() + "(" + UmpConsentStatus.parse(consentInfo.getConsentStatus()).getName() + ")"
                + ", isConsentFormAvailable: " + consentInfo.isConsentFormAvailable()
                + ", PrivacyOptionsRequirementStatus: " + consentInfo.getPrivacyOptionsRequirementStatus().name();
    }

    @NonNull
    public static UmpConsentStatus getConsentStatus2(@NonNull Context context) {
        // Reads the status the SDK already holds locally and maps the int through parse; this
        // makes no network request.
        int consentStatus = UserMessagingPlatform.getConsentInformation(context).getConsentStatus();
        return UmpConsentStatus.parse(consentStatus);
    }

    @Nullable
    public static String getTcString(@NonNull Context context) {
        // The IAB TCF string is read from the app's default preferences file, whose name is the
        // package name plus "_preferences"; the method returns null when the key is absent.
        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        if (preferences == null) {
            return null;
        }

        return preferences.getString("IABTCF_TCString", null);
    }

    public static void handleUmp(@NonNull final Activity activity, final ConsentCallback consentCallback) {

        // Read last consent status
        String lastConsentStatusString = null;
        SharedPreferences preferenceUmp = activity.getSharedPreferences("th_ump_config", Context.MODE_PRIVATE);
        if (preferenceUmp != null) {
            lastConsentStatusString = preferenceUmp.getString("last_consent_status", null);
        }

        // A missing or empty stored value maps to Unknown, which can never take the fast path
        // below.
        UmpConsentStatus lastConsentStatus = TextUtils.isEmpty(lastConsentStatusString) ? UmpConsentStatus.Unknown : UmpConsentStatus.parse(lastConsentStatusString);

        preferenceUmp = activity.getSharedPreferences("th_ump_config", Context.MODE_PRIVATE);
        // The switch lives in the same "th_ump_config" file; an absent key counts as false.
        boolean shouldUseLastConsentStatus = preferenceUmp != null && preferenceUmp.getBoolean("use_last_consent_status_enabled", false);

        logger.logDebugMessage("==> handleUmp, lastConsentStatus: " + lastConsentStatus.getName() + ", shouldUseLastConsentStatus: " + shouldUseLastConsentStatus);

        // shouldUseLastStatus
        if (shouldUseLastConsentStatus && (lastConsentStatus == UmpConsentStatus.NotRequired || lastConsentStatus == UmpConsentStatus.Obtained)) {

            logger.logDebugMessage("UseLastConsentStatusEnabled is true. LastConsentStatus is " + lastConsentStatus.getName() + ", call onNetworkRequestComplete and onComplete immediately and requestUmp in background to update latest consent status");

            // Fast path: the caller goes on at once, based on the stored NotRequired or Obtained
            // status, with onNetworkRequestComplete always firing before onComplete.
            consentCallback.onNetworkRequestComplete();
            consentCallback.onComplete();

            // Both runnables are null because both callbacks have already run; this request only
            // refreshes the SDK's stored consent info.
            requestUmp(activity, null, null);
            return;
        }

        // shouldUseCache
        // First request must be a network request, subsequent requests can use cache within valid period
        boolean shouldUseCache = lastUmpRequestTime > 0 &&
                (android.os.SystemClock.elapsedRealtime() - lastUmpRequestTime) < 10 * 60 * 1000 &&
                UserMessagingPlatform.getConsentInformation(activity).getConsentStatus() != ConsentInformation.ConsentStatus.UNKNOWN;

        // The cache is used only when a previous request time is recorded, that request is under
        // 600,000 ms old by elapsedRealtime, and the SDK holds a status other than UNKNOWN. For
        // example, a last request at 1,000,000 ms and a current time of 1,500,000 ms give a
        // difference of 500,000, which is under the limit, so the cache is used.
        if (shouldUseCache) {
            logger.logDebugMessage("Has cached ump, just show");
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, new UmpLoadCallbackListener(consentCallback, activity));
            // DelayedCallback is scheduled on the main looper 200 ms later, on its own timer and
            // separate from the form listener above.
            new Handler(Looper.getMainLooper()).postDelayed(new DelayedCallback(consentCallback, 0), 200);
        } else {
            // With no usable cache, the full network request runs, with the callback wrapped in
            // DispatchRunnable for success and in d1_2 for failure.
            requestUmp(activity, new DispatchRunnable(consentCallback, activity, 0), new d1_2(consentCallback, 1));
        }
    }

    public static void requestUmp(final Activity activity, Runnable onNetworkRequestComplete, Runnable onNetworkRequestFail) {
        logger.logDebugMessage("==> requestUmp");

        boolean isEeaForDebug = debugMode;

        // Set to true to force the update request to consider the user to be in the EEA

        ConsentDebugSettings debugSettings;
        if (isEeaForDebug) {
            String testDeviceId = AdsUtils.getHashedAndroidId(activity);
            // Without a hashed id, the debug settings stay null and the request goes ahead with no
            // debug geography.
            if (testDeviceId != null) {
                debugSettings = new ConsentDebugSettings.Builder(activity.getApplicationContext()).setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA) // Geography appears as in EEA for debug devices
                        .addTestDeviceHashedId(testDeviceId).build();
            } else {
                debugSettings = null;
            }
            logger.logDebugMessage("IsDebugGeographyEeaEnabled: YES, TestDeviceId: " + testDeviceId);
        } else {
            debugSettings = null;
        }

        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setConsentDebugSettings(debugSettings)
                .setTagForUnderAgeOfConsent(false).build();


        // Get UserConsentInformation
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(activity.getApplicationContext());
        logger.logDebugMessage("RequestConsentInfoUpdate start, " + describeConsentInfo(consentInformation));

        Handler handler = new Handler(Looper.getMainLooper());
        // The timeout task is posted for 10,000 ms on the main looper with this call's flag and
        // the failure runnable; the success and failure listeners get the same handler and flag.
        TimeoutFlag timeoutFlag = new TimeoutFlag();

        // Start timeout mechanism (10 seconds)
        handler.postDelayed(new DispatchTask(timeoutFlag, onNetworkRequestFail, 1), 10000);

        // Call requestConsentInfoUpdate
        consentInformation.requestConsentInfoUpdate(activity, params,
                new UmpInfoUpdateSuccessListener(handler, consentInformation, activity, timeoutFlag, onNetworkRequestComplete),
                new UmpInfoUpdateFailureListener(handler, consentInformation, timeoutFlag, onNetworkRequestFail));
    }

}
