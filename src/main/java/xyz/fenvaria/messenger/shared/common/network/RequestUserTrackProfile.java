/*
 * Keeps a process-wide cache of the Firebase Analytics app instance id and also looks up the
 * Google advertising id. fetchFirebaseUserIdAsync fills the cache in the background, and
 * getCachedFirebaseUserId reads it without waiting. getGoogleFirebaseUserIdSync checks the cache
 * and otherwise fetches the id with a bounded wait. All three methods share the one cached field.
 */
package xyz.fenvaria.messenger.shared.common.network;

import android.content.Context;
import android.text.TextUtils;

import app.core.ThinkLog;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * User's tracking profile information
 *
 * <p>Lazily created singleton using double-checked locking. Caches the Firebase app instance id.
 */
public final class RequestUserTrackProfile {
    private static final ThinkLog gDebug = new ThinkLog("RequestUserTrackProfile");

    /**
     * volatile ensures that the unsynchronized first check in getInstance sees a fully built
     * instance once the field is non-null.
     */
    private static volatile RequestUserTrackProfile sInstance = null;

    /**
     * Stays null until an app instance id task succeeds. A failed task never clears a value that
     * is already stored.
     */
    private String mCachedFirebaseUserId;

    public static RequestUserTrackProfile getInstance() {
        if (sInstance == null) {
            synchronized (RequestUserTrackProfile.class) {
                if (sInstance == null) {
                    sInstance = new RequestUserTrackProfile();
                }
            }
        }
        return sInstance;
    }

    private void onFirebaseUserIdFetched(final Task<String> task) {
        if (task.isSuccessful()) {
            // userId will be cached in mCachedFirebaseUserId
            final String userId = task.getResult();
            mCachedFirebaseUserId = userId;
        }

        gDebug.logDebugMessage("firebase userid: " + mCachedFirebaseUserId);
    }

    public void fetchFirebaseUserIdAsync(Context context) {
        gDebug.logDebugMessage("===> begin query firebase userid ");
        // Skips the query only when a non-empty id is cached. Every call made before the first
        // result arrives adds another listener.
        if (TextUtils.isEmpty(mCachedFirebaseUserId)) {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            firebaseAnalytics.getAppInstanceId().addOnCompleteListener(this::onFirebaseUserIdFetched);
        }
    }

    public String getCachedFirebaseUserId() {
        return mCachedFirebaseUserId;
    }

    public String getGoogleAdvertisingIdSync(Context context) {
        AdvertisingIdClient.Info info = null;
        // Any exception from the lookup is logged and yields an empty string, as does a null info,
        // so callers see "" for every failure.
        try {
            info = AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (Exception e) {
            gDebug.logError(null, e);
        }
        if (info != null) {
            return info.getId();
        }

        return "";
    }

    /**
     * Fetch the firebase userid, waiting at most two seconds for the result. Blocks the calling
     * thread, so it must not be called on the main thread.
     *
     * @return the cached firebase userid, or null if it could not be fetched in time
     */
    public String getGoogleFirebaseUserIdSync(Context context) {
        // An empty cached id counts as missing in fetchFirebaseUserIdAsync, but this check returns
        // it unchanged.
        if (mCachedFirebaseUserId != null) {
            return mCachedFirebaseUserId;
        } else {
            try {
                CountDownLatch signal = new CountDownLatch(1);
                gDebug.logDebugMessage("===> begin query firebase userid ");
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
                firebaseAnalytics
                        .getAppInstanceId()
                        .addOnCompleteListener(
                                (task) -> {
                                    if (task.isSuccessful()) {
                                        String userId = task.getResult();
                                        mCachedFirebaseUserId = userId;
                                    }

                                    gDebug.logDebugMessage("firebase userid: " + mCachedFirebaseUserId);
                                    signal.countDown();
                                });
                // Waits up to two seconds. On timeout the false result of await is ignored and the
                // current cache, possibly null, is returned. A result that arrives later still
                // fills the cache for the next call.
                signal.await(2, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                gDebug.logError(null, e);
            }
            return mCachedFirebaseUserId;
        }
    }
}
