/*
 * Holds one lazily created, process-wide instance that looks up the device's advertising id and
 * the Firebase app instance id and caches each in a field. fetchAdId asks the advertising id
 * client synchronously and keeps the last non-empty id. fetchFirebaseUserId starts the Firebase
 * lookup and gives a latch to FirebaseUserIdListener, which stores the result and counts the latch
 * down. The caller waits up to two seconds for that. Both calls block the calling thread.
 */
package app.billing2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.core.ThinkLog;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class AdIdentifier {
    public static final ThinkLog logger = new ThinkLog("GoogleIdUtility");
    /**
     * Volatile so that the double-checked locking in getInstance never publishes a half-built
     * instance to another thread.
     */
    public static volatile AdIdentifier instance = null;
    public String adId;
    public String firebaseUserId;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public interface FetchCallback {
        void onFetchFailure(String reason);

        void onFetchSuccess(String adId, String firebaseUserId);
    }

    public static AdIdentifier getInstance() {
        if (instance == null) {
            synchronized (AdIdentifier.class) {
                if (instance == null) {
                    instance = new AdIdentifier();
                }
            }
        }
        return instance;
    }

    /**
     * Returns only this call's result, which can be empty when the lookup throws or yields
     * nothing. The adId field keeps the last non-empty id instead, so the logged value and the
     * returned value can differ.
     */
    public String fetchAdId(Context context) {
        AdvertisingIdClient.Info adInfo = null;
        try {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (Exception e) {
            logger.logError(null, e);
        }
        String adId2 = "";
        if (adInfo != null) {
            adId2 = adInfo.getId();
        }
        if (!TextUtils.isEmpty(adId2)) {
            this.adId = adId2;
        }
        logger.logDebugMessage("gaid: " + this.adId);
        return adId2;
    }

    public String fetchFirebaseUserId(Context context) {
        // Only a stored id short-circuits the lookup. A failed or timed-out lookup leaves the
        // field null, so the next call queries Firebase and waits again.
        if (this.firebaseUserId == null) {
            try {
                CountDownLatch countDownLatch = new CountDownLatch(1);
                logger.logDebugMessage("===> begin query firebase userid");
                FirebaseAnalytics.getInstance(context).getAppInstanceId().addOnCompleteListener(new FirebaseUserIdListener(this, countDownLatch));
                // Wait at most two seconds for the app instance id
                logger.logDebugMessage("is timeout: " + (!countDownLatch.await(2, TimeUnit.SECONDS)));
            } catch (InterruptedException e) {
                logger.logError(null, e);
            }
        }
        return this.firebaseUserId;
    }

    /**
     * Looks up the advertising id and the Firebase user id (blocking, so not on the main thread)
     * and reports them to the callback on the main thread; without an advertising id it fails.
     */
    public void getAdvertisingIdInfo(Context context, FetchCallback callback) {
        new com.applovin.impl.nu(this, context, callback, 8).run();
    }
}
