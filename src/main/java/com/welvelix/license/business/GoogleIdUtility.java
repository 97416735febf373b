/*
 * Lazily created singleton that fetches the Google advertising ID and the Firebase Analytics app
 * instance ID. Both sync getters block the calling thread. The async method therefore runs them
 * one after the other on a new thread and posts the outcome to the main looper through one
 * Handler. Success or failure depends only on the advertising ID being non-empty. The Firebase ID
 * goes to either callback and may be null. Once a lookup succeeds, the Firebase ID is cached on
 * the instance and returned without querying again.
 */
package com.welvelix.license.business;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.welvelix.common.ThLog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class GoogleIdUtility {

    private static final ThLog gDebug = ThLog.createCommonLogger(GoogleIdUtility.class.getSimpleName());

    private String mCachedFirebaseUserId;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * volatile pairs with the double-checked locking in getInstance, so another thread never sees
     * a partly built instance.
     */
    private static volatile GoogleIdUtility sInstance = null;

    public static GoogleIdUtility getInstance() {
        if (sInstance == null) {
            synchronized (GoogleIdUtility.class) {
                if (sInstance == null) {
                    sInstance = new GoogleIdUtility();
                }
            }
        }

        return sInstance;
    }

    public String getGoogleAdvertisingIdSync(Context context) {
        AdvertisingIdClient.Info adInfo = null;
        try {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (Exception e) {
            gDebug.e(e);
        }

        // Any exception from the lookup is logged and turned into an empty string, so callers get
        // "" rather than null.
        return adInfo != null ? adInfo.getId() : "";
    }

    @Nullable
    public String getGoogleFirebaseUserIdSync(Context context) {
        if (mCachedFirebaseUserId == null) {
            try {
                final CountDownLatch latch = new CountDownLatch(1);
                gDebug.d("===> begin query firebase userid ");
                FirebaseAnalytics.getInstance(context).getAppInstanceId().addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        if (task.isSuccessful()) {
                            mCachedFirebaseUserId = task.getResult();
                        }
                        gDebug.d("firebase userid: " + mCachedFirebaseUserId);
                        latch.countDown();
                    }
                });
                // Waits at most two seconds. On timeout it returns the cache, still null unless
                // the listener already ran. A late successful result still fills the cache for the
                // next call.
                latch.await(2, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                gDebug.e(e);
            }
        }
        return mCachedFirebaseUserId;
    }

    public void fetchGoogleAdidWithFirebaseUserIdAsync(final Context context, FetchGoogleAdvertisingIdCallback callback) {
        new Thread(() -> {
            String gaid = getGoogleAdvertisingIdSync(context);
            String userId = getGoogleFirebaseUserIdSync(context);
            // getGoogleAdvertisingIdSync never returns null, so the empty check alone decides
            // which callback runs.
            if (gaid != null && !gaid.isEmpty()) {
                mMainHandler.post(() -> callback.onFetchSuccess(gaid, userId));
            } else {
                gDebug.w("IabController failed to get gaid");
                mMainHandler.post(() -> callback.onFetchFailure(userId));
            }
        }).start();
    }

    public interface FetchGoogleAdvertisingIdCallback {
        void onFetchSuccess(String gaid, String userId);

        void onFetchFailure(String userId);
    }
}
