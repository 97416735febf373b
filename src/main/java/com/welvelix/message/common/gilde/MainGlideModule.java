/*
 * Configures the app's generated Glide setup so that icon models load as input streams through
 * IconModelLoader and modules declared in the manifest are skipped. It also provides a task that
 * empties both of Glide's caches, clearing the disk cache first and the memory cache only in its
 * post-run step.
 */
package com.welvelix.message.common.gilde;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;
import com.welvelix.common.ThLog;
import com.welvelix.common.business.ManagedAsyncTask;

import java.io.InputStream;

@GlideModule
public final class MainGlideModule extends AppGlideModule {

    private static final ThLog gDebug = ThLog.createCommonLogger("FancyCleanGlideModule");

    /**
     * append puts the IconModel-to-InputStream loader at the end of Glide's loader list for that
     * model type.
     */
    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // Register the ModelLoaders with the registry here...
        registry.append(IconModel.class, InputStream.class, new IconModelLoader.Factory());
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false stops Glide from scanning the manifest for older-style module
        // declarations.
        return false;
    }


    public static class ClearGlideCacheAsyncTask extends ManagedAsyncTask<Void, Void, Void> {

        private final Context mAppContext;

        public ClearGlideCacheAsyncTask(Context context) {
            // Keeps only the application context so the task does not hold on to an activity while
            // it runs.
            mAppContext = context.getApplicationContext();
        }

        @Override
        protected Void runInBackground(Void... params) {
            // Glide requires clearDiskCache to run off the main thread, so it sits in the
            // background step.
            Glide.get(mAppContext).clearDiskCache();
            gDebug.d("Clear glide disk cache");
            return null;
        }

        @Override
        protected void onPostRun(Void result) {
            Glide.get(mAppContext).clearMemory();
            gDebug.d("Clear glide memory cache");
        }
    }
}
