/*
 * Wraps another IFramework and forwards most calls to it, adding null checks and its own start-up
 * work. initialize validates its arguments and creates the shared crash-log disk cache. It then
 * routes activity lifecycle events to the ActivityTracker singleton and hands start-up to the
 * delegate. Finally it posts two background sweeps that delete cached files through
 * DiskCacheManager.instance and CacheFileManager.instance. The inited flag belongs to this
 * wrapper, so isInited reports whether this proxy's initialize ran to its end, not the delegate's
 * state.
 */
package com.tornerel.ads.core.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.tornerel.ads.core.common.diskcache.DiskCacheFactory;
import com.tornerel.ads.core.common.diskcache.DiskCacheManager;
import com.tornerel.ads.core.common.net.Response;
import com.tornerel.ads.core.common.net.ResponseCallback;
import com.tornerel.ads.core.common.net.cache.disk.CacheFileManager;
import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.internal.framework.IFramework;
import com.tornerel.ads.core.internal.lifecycle.ActivityTracker;
import com.tornerel.ads.core.internal.utils.FileTask;
import com.tornerel.ads.core.internal.utils.SdkStartupHelper;
import com.tornerel.ads.core.internal.utils.SpUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

final class TorneRelAdsProxy implements IFramework {
    /**
     * Set false at the start of initialize and true only once every step, including posting both
     * sweeps, has returned without throwing; a failure partway leaves it false.
     */
    private boolean inited;
    /**
     * Assigned only by the constructor; every forwarded call goes to this object.
     */
    private IFramework delegate;

    protected TorneRelAdsProxy(IFramework delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void initialize(Context context, TorneRelAdsConfiguration configuration) {
        // Both arguments are checked before any state changes, so a null argument leaves inited
        // and the caches as they were.
        if (context == null)
            throw new TorneRelAdsConfiguration.TorneRelAdsRuntimeException("Context is null");

        if (configuration == null)
            throw new TorneRelAdsConfiguration.TorneRelAdsRuntimeException("TorneRelAdsConfiguration is null");

        inited = false;
        // Lifecycle callbacks are registered on the application context, which is cast to
        // Application; the cast throws ClassCastException if it is not one.
        Context appContext = context.getApplicationContext();
        // Replaces the static crash-log cache on each initialize; the first sweep reads this same
        // instance when it runs, so it has to be assigned before that sweep is posted.
        DiskCacheManager.instance = DiskCacheFactory.create(context, "crash-logs",
                DiskCacheFactory.Mode.DEFAULT, 10485760L);
        ((Application) appContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ActivityTracker.getInstance().onCreate(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                ActivityTracker.getInstance().onStart(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                ActivityTracker.getInstance().onResume(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                ActivityTracker.getInstance().onPause(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                ActivityTracker.getInstance().onStop(activity);
            }

            // Saved state is not tracked, so this callback does nothing.
            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityTracker.getInstance().onDestroy(activity);
            }
        });
        // The delegate starts only after the tracker listener and crash cache are in place.
        delegate.initialize(context, configuration);
        SdkStartupHelper.addCallback(new SdkStartupHelper.Callback() {
            @Override
            public void onSuccess() {
                SdkStartupHelper.notifyCallbacks();
            }
        });

        // First sweep, posted with caching off and cacheTime -1: it lists the crash-log cache
        // directory and runs a FileTask for each entry, and each task's success removes the
        // matching cache entry.
        postMessage(new Runnable() {
            @Override
            public void run() {
                // The static cache is read when the task runs, not when it is posted, so the task
                // throws if the instance is null by then.
                if (DiskCacheManager.instance == null) {
                    throw new TorneRelAdsConfiguration.TorneRelAdsRuntimeException("You must call createDiskCache first.");
                }
                // Entries are gathered into a list first and processed afterwards, so the
                // directory is not walked while files are being removed.
                List<File> localImageFileList = new ArrayList<>();
                File parent = DiskCacheManager.instance.getDirectory();
                if (parent != null) {
                    for (File file : parent.listFiles()) {
                        // Only an entry named exactly journal is skipped; every other entry, file
                        // or directory, is queued.
                        if ("journal".equals(file.getName())) {
                            continue;
                        }
                        localImageFileList.add(file);
                    }
                }

                for (final File file : localImageFileList) {
                    FileTask task = FileTask.create(file);
                    SdkStartupHelper.execute(task, new SdkStartupHelper.Callback() {
                        @Override
                        public void onSuccess() {
                            File appFile = file;
                            if (DiskCacheManager.instance == null) {
                                throw new TorneRelAdsConfiguration.TorneRelAdsRuntimeException("You must call createDiskCache first.");
                            }
                            // The cache key is looked up in SpUtil's default store under the
                            // file's absolute path, not taken from the file name; for /x/abc the
                            // entry removed is whatever string was stored under the key /x/abc.
                            String key = SpUtil.getDefault().getString(appFile.getAbsolutePath());
                            // A false result is logged as a warning and does not stop the other
                            // files from being processed.
                            if (DiskCacheManager.instance.remove(key)) {
                                LogUtil.v("TorneRelAds", "Success to delete file: " + file);
                            } else {
                                LogUtil.w("TorneRelAds", "Failed to delete file: " + file);
                            }
                        }
                    });
                }
            }
        }, false, -1);

        // Second sweep mirrors the first for CacheFileManager.instance but goes through
        // SdkStartupHelper.enqueue with a ResponseCallback; only onResponse removes the entry, and
        // onFailure leaves the file alone without logging.
        postMessage(new Runnable() {
            @Override
            public void run() {
                // Unlike the crash-log cache, this instance is not created in initialize, so it
                // must already exist when the task runs or the task throws.
                if (CacheFileManager.instance == null) {
                    throw new TorneRelAdsConfiguration.TorneRelAdsRuntimeException("You must call createDiskCache first.");
                }
                List<File> localImageFileList = new ArrayList<>();
                File parent = CacheFileManager.instance.getDirectory();
                if (parent != null) {
                    for (File file : parent.listFiles()) {
                        if ("journal".equals(file.getName())) {
                            continue;
                        }
                        localImageFileList.add(file);
                    }
                }

                for (final File file : localImageFileList) {
                    FileTask task = FileTask.create(file);
                    SdkStartupHelper.enqueue(task, new ResponseCallback<Void>() {
                        @Override
                        public void onFailure(int code, String msg) {
                        }

                        @Override
                        public <R extends Response<Void>> void onResponse(R response) {
                            File appFile = file;
                            if (CacheFileManager.instance == null) {
                                throw new TorneRelAdsConfiguration.TorneRelAdsRuntimeException("You must call createDiskCache first.");
                            }
                            String key = SpUtil.getDefault().getString(appFile.getAbsolutePath());
                            if (CacheFileManager.instance.remove(key)) {
                                LogUtil.v("TorneRelAds", "Success to delete file: " + file);
                            } else {
                                LogUtil.w("TorneRelAds", "Failed to delete file: " + file);
                            }
                        }
                    });
                }
            }
        }, false, -1);
        // The sweeps run later on the delegate's schedule, so their outcome has no effect on this
        // flag.
        inited = true;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        delegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public final Context getContext() {
        return delegate.getContext();
    }

    @Override
    public final Activity getActivity() {
        return delegate.getActivity();
    }

    @Override
    public final ExecutorService getThreadPool() {
        return delegate.getThreadPool();
    }

    @Override
    public final void postMessage(Runnable task, boolean isCache, long cacheTime) {
        // Null is rejected here so the delegate never receives one; removeMessage applies the same
        // check.
        if (task == null) {
            throw new TorneRelAdsConfiguration.TorneRelAdsRuntimeException("Runnable is null!");
        }
        delegate.postMessage(task, isCache, cacheTime);
    }

    @Override
    public final void removeMessage(Runnable runnable) {
        if (runnable == null) {
            throw new TorneRelAdsConfiguration.TorneRelAdsRuntimeException("Runnable is null!");
        }
        delegate.removeMessage(runnable);
    }

    @Override
    public final void release() {
        delegate.release();
    }

    @Override
    public final String getAppId() {
        return delegate.getAppId();
    }

    @Override
    public final boolean isGdprConsent() {
        return delegate.isGdprConsent();
    }

    @Override
    public final void setGdprConsent(boolean gdprConsent) {
        delegate.setGdprConsent(gdprConsent);
    }

    /**
     * Reports this proxy's own flag rather than asking the delegate.
     */
    @Override
    public final boolean isInited() {
        return inited;
    }

    @Override
    public final boolean isDebugMode() {
        return delegate.isDebugMode();
    }

    @Override
    public final void setGlobalNetworkConfigs(NetworkConfigs networkConfigs) {
        delegate.setGlobalNetworkConfigs(networkConfigs);
    }

    @Override
    public final NetworkConfigs getGlobalNetworkConfigs() {
        return delegate.getGlobalNetworkConfigs();
    }

    @Override
    public final void onBackPressed(Activity activity) {
        // Back presses bypass the delegate and go straight to the activity tracker.
        ActivityTracker.getInstance().onBackPressed(activity);
    }

    /**
     * Returns this wrapper itself, so callers keep the null checks and tracker routing in their
     * call path.
     */
    @Override
    public final IFramework getProxy() {
        return this;
    }


}
