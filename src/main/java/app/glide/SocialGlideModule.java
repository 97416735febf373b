/*
 * Clears Glide's image caches in two stages through a tracked async task: the disk cache on the
 * worker thread, then the in-memory cache once the result is delivered on the main thread.
 */
package app.glide;

import android.annotation.SuppressLint;
import android.content.Context;

import app.async.TrackedAsyncTask;
import app.core.ThinkLog;

import com.bumptech.glide.Glide;

import com.bumptech.glide.module.AppGlideModule;

import com.bumptech.glide.util.Util;

public final class SocialGlideModule extends AppGlideModule {

    public static final ThinkLog logger = new ThinkLog("SocialGlideModule");

    public static class ClearCacheTask extends TrackedAsyncTask<Void, Void, Void> {

        @SuppressLint("StaticFieldLeak")
        public final Context context;

        public ClearCacheTask(Context context) {
            // Keeps the application context so the task does not hold on to a shorter-lived
            // context.
            this.context = context.getApplicationContext();
        }

        @Override
        public Void runInBackground(Void[] params) {
            Glide glide = Glide.get(context);
            // Clearing the disk cache blocks on file I/O, so it is refused unless it runs off the
            // main thread.
            if (!Util.isOnBackgroundThread()) {
                throw new IllegalArgumentException("You must call this method on a background thread");
            }
            glide.clearDiskCache();
            logger.logDebugMessage("Clear glide disk cache");
            return null;
        }

        @Override
        public void onResult(Void aVoid) {
            Glide glide = Glide.get(context);
            // Clearing the memory cache must happen on the main thread, and this asserts it.
            Util.assertMainThread();
            glide.clearMemory();
            logger.logDebugMessage("Clear glide memory cache");
        }
    }
}
