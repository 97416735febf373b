/*
 * Keeps the lock credentials for private conversations: the passcode is kept in Settings and
 * hashed copies go into the "app_config" SharedPreferences. stringToHash and toHex turn an input
 * into the hex string that checkPattern and isDefaultPassword compare against. The lockout methods
 * measure a 30-second window on SystemClock.elapsedRealtime, which restarts at boot. Instance
 * methods use the Context given to the constructor; the static ones take their inputs as
 * arguments.
 */
package xyz.fenvaria.messenger.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import app.core.ThinkLog;
import app.common2.AppPrefs;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.shared.data.Settings;

public class PasswordUtils {
    private static final ThinkLog gDebug = new ThinkLog(ThinkLog.createSafeTag(""));
    public static final String DEFAULT_PASSWORD = "";

    public static final int PASSWORD_QUALITY_NUMERIC = 0x00020000;
    private Context mContext;
    public static final int MIN_PASSWORD = 4;

    /**
     * Length of the lockout: setLockoutAttemptDeadline adds it to now, and
     * getLockoutAttemptDeadline uses it as the farthest allowed deadline.
     */
    public static final long FAILED_ATTEMPT_TIMEOUT_MS = 30000L; // 30 sec

    public static final long FAILED_ATTEMPT_COUNTDOWN_INTERVAL_MS = 1000L; // 1 sec

    // How many times the user can try before we impose a delay.
    public static final int FAILED_ATTEMPTS_BEFORE_TIMEOUT = 5;

    public PasswordUtils(final Context context) {
        mContext = context;
    }

    /**
     * Compares the hash of the input, not the raw input, with DEFAULT_PASSWORD.
     */
    public static boolean isDefaultPassword(final String password) {
        return stringToHash(password).equals(DEFAULT_PASSWORD);
    }

    /**
     * A passcode counts as present only when Settings holds a non-null, non-empty value.
     */
    public boolean doesPasswordExist() {
        String password = Settings.INSTANCE.getPrivateConversationsPasscode();
        if (password == null || password.isEmpty()) {
            return false;
        }
        return true;
    }
    /**
     * Compares the raw input with the stored Settings passcode, not with a hash; with nothing
     * stored, every input is rejected.
     */
    public static boolean checkPassword(Context context, final String password) {
        String savedPassword = Settings.INSTANCE.getPrivateConversationsPasscode();
        if (savedPassword == null || savedPassword.isEmpty()) {
            return false;
        }

        return savedPassword.equals(password);
    }

    /**
     * The stored pattern is a hash written by savePattern, so the input is hashed before
     * comparison; a missing key reads as the default "".
     */
    public static boolean checkPattern(final Context context, final String patternString) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
        String savedPattern = "";
        if (null != sharedPreferences) {
            savedPattern = sharedPreferences.getString("lock_pattern", "");
        }

        if (null == savedPattern) {
            return true;
        }

        if (savedPattern.equals(PasswordUtils.stringToHash(patternString))) {
            return true;
        }
        return false;
    }

    /**
     * The result is the 40 hex characters of SHA-1 followed by the hex of a second digest of the
     * same bytes. The bytes use the platform default charset. Null input returns null, and a
     * missing algorithm is logged and also yields null.
     */
    public static String stringToHash(String string) {
        String algo = null;
        try {
            if (string == null) {
                return null;
            }
            byte[] data = string.getBytes();
            algo = "SHA-1";
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] sha1 = digest.digest(data);
            algo = "";
            MessageDigest digest2 = MessageDigest.getInstance("");
            byte[] secondHash = digest2.digest(data);
            String str = toHex(sha1) + toHex(secondHash);
            return str;
        } catch (NoSuchAlgorithmException e) {
            gDebug.logError("Failed to encode string because of missing algorithm: " + algo, null);
        }
        return null;
    }

    /**
     * Each byte becomes two uppercase digits, high nibble first; for the byte 0xA5 (-91), b >> 4
     * gives -6, masking with 0x0f gives 10 → 'A', and the low nibble 5 → '5', so "A5".
     */
    private static String toHex(byte[] arr) {
        String HEX = "0123456789ABCDEF";
        StringBuilder sb = new StringBuilder();

        for (byte b : arr) {
            sb.append(HEX.charAt((b >> 4) & 0x0f));
            sb.append(HEX.charAt(b & 0x0f));
        }
        return sb.toString();
    }

    /**
     * Stores the current elapsed time as the deadline through AppPrefs, which is already in the
     * past when read back a moment later.
     */
    public void clearLockoutAttemptDeadline() {
        long deadline = SystemClock.elapsedRealtime();
        AppPrefs.setLockoutAttemptDeadline(mContext, deadline);
    }

    /**
     * The raw password is written to Settings before the empty check, so an empty password is
     * still written while the method returns false. A non-empty one is also hashed into
     * "lock_pin". apply() writes asynchronously, so true means the edit was queued.
     */
    public boolean savePassword(Activity activity, String password) {
        Settings.INSTANCE.setValue(activity, activity.getString(R.string.pref_secure_private_conversations), password);
        if (TextUtils.isEmpty(password)) {
            return false;
        }
        String hash = stringToHash(password);
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("app_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = (sharedPreferences == null) ? null : sharedPreferences.edit();
        boolean isSuccess = false;
        if (editor != null) {
            editor.putString("lock_pin", hash);
            editor.apply();
            isSuccess = true;
        }
        return isSuccess;
    }

    public long getLockoutAttemptDeadline() {
        final SharedPreferences sharedPreferences = mContext.getSharedPreferences("app_config", Context.MODE_PRIVATE);
        long deadline = 0;
        if (null != sharedPreferences) {
            // Read as an int and widened to long; 0 when the key or preferences are missing.
            deadline = (long) sharedPreferences.getInt("lockout_attempt_deadline", 0);
        }
        long now = SystemClock.elapsedRealtime();
        // With now = 100000, a stored 125000 is kept, 140000 exceeds 130000 and becomes 0, and
        // 90000 has passed and becomes 0. Values far ahead can come from before a reboot, because
        // elapsedRealtime restarts at boot.
        if (deadline < now || deadline > (now + FAILED_ATTEMPT_TIMEOUT_MS)) {
            // Deadline has passed or is more than the timeout in the future
            deadline = 0;
        }
        return deadline;
    }

    /**
     * Empty or null input returns false and stores nothing.
     */
    public boolean savePattern(String patternString) {
        if (TextUtils.isEmpty(patternString)) {
            return false;
        }
        String hash = stringToHash(patternString);
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("app_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = (sharedPreferences == null) ? null : sharedPreferences.edit();
        boolean isSuccess = false;
        if (editor != null) {
            editor.putString("lock_pattern", hash);
            editor.apply();
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * Returns the new deadline so the caller can count down to it without reading it back.
     */
    public long setLockoutAttemptDeadline() {
        long nextTimeout = SystemClock.elapsedRealtime() + FAILED_ATTEMPT_TIMEOUT_MS;
        AppPrefs.setLockoutAttemptDeadline(mContext, nextTimeout);
        return nextTimeout;
    }
}
