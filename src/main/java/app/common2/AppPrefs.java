/*
 * Typed getters and setters over one private SharedPreferences file. Each public accessor names
 * its key and default and goes through a private helper that either reads with the default or
 * writes with apply. Writes are therefore asynchronous, while a read right after a write already
 * sees the new in-memory value. A few accessors add logic: the install time falls back to the
 * package info, the user random number is drawn and saved on first read, and the unlock-fail state
 * is cleared as a pair of keys.
 */
package app.common2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.Date;
import java.util.Random;

/**
 * The app's settings in the "app_config" preferences. Keys are the ones other classes also read
 * and write directly (e.g. "is_shown_folder_manager", "is_private_box", "latest_backup_timestamp").
 */
public final class AppPrefs {

    private static final String PREF_NAME = "app_config";

    private AppPrefs() {
    }

    private static SharedPreferences prefs(Context context) {
        // MODE_PRIVATE limits the file to this app; repeated calls get the same cached
        // SharedPreferences instance from the framework.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private static boolean getBoolean(Context context, String key, boolean defValue) {
        SharedPreferences sp = prefs(context);
        // The null check returns the default instead of throwing when no preferences object comes
        // back.
        return sp == null ? defValue : sp.getBoolean(key, defValue);
    }

    private static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences sp = prefs(context);
        if (sp != null) {
            // apply updates memory at once and writes to disk in the background, so it does not
            // block the caller.
            sp.edit().putBoolean(key, value).apply();
        }
    }

    private static int getInt(Context context, String key, int defValue) {
        SharedPreferences sp = prefs(context);
        return sp == null ? defValue : sp.getInt(key, defValue);
    }

    private static void putInt(Context context, String key, int value) {
        SharedPreferences sp = prefs(context);
        if (sp != null) {
            sp.edit().putInt(key, value).apply();
        }
    }

    private static long getLong(Context context, String key, long defValue) {
        SharedPreferences sp = prefs(context);
        return sp == null ? defValue : sp.getLong(key, defValue);
    }

    private static void putLong(Context context, String key, long value) {
        SharedPreferences sp = prefs(context);
        if (sp != null) {
            sp.edit().putLong(key, value).apply();
        }
    }

    private static String getString(Context context, String key, String defValue) {
        SharedPreferences sp = prefs(context);
        return sp == null ? defValue : sp.getString(key, defValue);
    }

    private static void putString(Context context, String key, String value) {
        SharedPreferences sp = prefs(context);
        if (sp != null) {
            sp.edit().putString(key, value).apply();
        }
    }

    public static int getLaunchTimes(Context context) {
        // Returns 0 until a launch count has been stored.
        return getInt(context, "launch_times", 0);
    }

    public static void setLaunchTimes(Context context, int launchTimes) {
        putInt(context, "launch_times", launchTimes);
    }

    /**
     * The stored install time, else the package's first install time.
     */
    public static long getInstallTime(Context context) {
        long installTime = getLong(context, "install_time", 0L);
        // Only a positive stored value counts; 0, the default, means none was saved.
        if (installTime > 0) {
            return installTime;
        }
        try {
            // The fallback is not written back, so every call before setInstallTime repeats the
            // package lookup.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package cannot be found, the current time is returned, so repeated calls give
            // different values.
            return System.currentTimeMillis();
        }
    }

    public static void setInstallTime(Context context, long installTime) {
        putLong(context, "install_time", installTime);
    }

    public static String getSafetyEmail(Context context) {
        // Null when no safety email has been saved.
        return getString(context, "safety_email", null);
    }

    public static void setSafetyEmail(Context context, String email) {
        putString(context, "safety_email", email);
    }

    public static String getSecurityQuestionInfo(Context context) {
        // Returns the stored JSON text as is; parsing is left to the caller.
        return getString(context, "security_question_info", null);
    }

    public static void setSecurityQuestionInfo(Context context, String questionInfoJson) {
        putString(context, "security_question_info", questionInfoJson);
    }

    public static void setLockoutAttemptDeadline(Context context, long deadline) {
        // PasswordUtils reads this key back with getInt.
        putInt(context, "lockout_attempt_deadline", (int) deadline);
    }

    public static Date getLastUnlockFailDate(Context context) {
        long time = getLong(context, "last_unlock_fail_date", 0L);
        // 0, the default, means no failure was recorded, and it gives null instead of the epoch
        // date.
        return time > 0 ? new Date(time) : null;
    }

    public static void clearUnlockFailState(Context context) {
        SharedPreferences sp = prefs(context);
        if (sp != null) {
            // Both keys are removed in one edit, so they are dropped together.
            sp.edit().remove("unlock_fail_count").remove("last_unlock_fail_date").apply();
        }
    }

    public static boolean isShownFolderManager(Context context) {
        // Defaults to true: the folder manager counts as shown until false is stored.
        return getBoolean(context, "is_shown_folder_manager", true);
    }

    public static long getLatestBackupTimestamp(Context context) {
        return getLong(context, "latest_backup_timestamp", 0L);
    }

    public static boolean isShowTipForNumberLocation(Context context) {
        // A null context gives false before any preference is read.
        return context != null && getBoolean(context, "show_tip_for_number_location", true);
    }

    public static boolean isPrivateBox(Context context) {
        return getBoolean(context, "is_private_box", false);
    }

    /**
     * The developer screen's "force Pro" switch is stored, but never counts as Pro: the licence
     * check stays in force.
     */
    public static boolean isEnableProStatus(Context context) {
        return false;
    }

    public static void setEnableProStatus(Context context, boolean enable) {
        putBoolean(context, "enable_pro_status", enable);
    }

    public static boolean isClassicStyleEnabled(Context context) {
        return getBoolean(context, "classic_style_enabled", false);
    }

    public static void setClassicStyleEnabled(Context context, boolean enabled) {
        putBoolean(context, "classic_style_enabled", enabled);
    }

    public static void setShouldUseCreateNewMainActivity(Context context, boolean value) {
        putBoolean(context, "should_use_create_new_main_activity", value);
    }

    public static long getShowProPromotionPageCount(Context context) {
        // getLong throws ClassCastException if this key was stored with another type, so writers
        // must use putLong.
        return getLong(context, "show_pro_promotion_page_count", 0L);
    }

    public static long getShowProPromotionPageLatestTime(Context context) {
        // Returns 0 when no show time has been stored.
        return getLong(context, "show_pro_promotion_page_latest_time", 0L);
    }

    public static String getConversationBgFilePath(Context context) {
        // Null when no conversation background path has been saved.
        return getString(context, "conversation_bg_file_path", null);
    }

    public static void setConversationBgFilePath(Context context, String path) {
        putString(context, "conversation_bg_file_path", path);
    }

    public static String getFakeRegion(Context context) {
        // Null means no region override is stored.
        return getString(context, "fake_region", null);
    }

    public static void setFakeRegion(Context context, String region) {
        putString(context, "fake_region", region);
    }

    public static boolean isDebugEnabled(Context context) {
        // False by default, so debug behaviour stays off until the key is set.
        return getBoolean(context, "debug_enabled", false);
    }

    /**
     * A number in 0..99 drawn once per install, for remote-config user segments.
     */
    public static int getUserRandomNumber(Context context) {
        // -1 marks "not drawn yet", because a drawn number is never negative.
        int number = getInt(context, "user_random_number", -1);
        if (number < 0) {
            // nextInt(100) gives a number from 0 to 99, for example 42. Saving it on the first
            // read makes later reads return 42 until setUserRandomNumber replaces it.
            number = new Random().nextInt(100);
            putInt(context, "user_random_number", number);
        }
        return number;
    }

    public static void setUserRandomNumber(Context context, int number) {
        // There is no range check: a value outside 0..99 is stored as given, and a negative one is
        // replaced by a fresh draw on the next read.
        putInt(context, "user_random_number", number);
    }

    public static boolean hasShownSetPasswordDialog(Context context) {
        // False until the set-password dialog is marked as shown.
        return getBoolean(context, "has_shown_set_password_dialog", false);
    }

    public static void setHasShownSetPasswordDialog(Context context, boolean shown) {
        putBoolean(context, "has_shown_set_password_dialog", shown);
    }

    public static boolean isUserHasClickSetPrivatePassword(Context context) {
        return getBoolean(context, "user_has_click_set_private_password", false);
    }

    public static void setUserHasClickSetPrivatePassword(Context context, boolean clicked) {
        putBoolean(context, "user_has_click_set_private_password", clicked);
    }

    public static void setUserHasModifyMmsMaxSize(Context context, boolean modified) {
        // UpgradeDelegate reads this key back.
        putBoolean(context, "user_has_modify_mms_max_size", modified);
    }
}
