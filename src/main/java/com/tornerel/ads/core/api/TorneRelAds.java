package com.tornerel.ads.core.api;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import com.tornerel.ads.core.a.a.a_2;
import com.tornerel.ads.core.a.c.a.a.b.b_2;
import com.tornerel.ads.core.a.c.b.a.d_2;
import com.tornerel.ads.core.a.c.b.c_2;
import com.tornerel.ads.core.a.c.b.e_2;
import com.tornerel.ads.core.a.c.b.f_2;
import com.tornerel.ads.core.a.c.c.d_2$1;
import com.tornerel.ads.core.api.ad.BannerAdView;
import com.tornerel.ads.core.api.ad.InterstitialAd;
import com.tornerel.ads.core.api.ad.MixViewAd;
import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.ad.SplashAd;
import com.tornerel.ads.core.api.ad.feedlist.FeedList;
import com.tornerel.ads.core.api.ad.mixfull.MixFullScreenAd;
import com.tornerel.ads.core.api.ad.nativead.NativeAd;
import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.internal.framework.IFramework;
import com.tornerel.ads.core.internal.utils.SpUtil;
import com.tornerel.ads.core.internal.utils.g;
import com.tornerel.ads.core.internal.utils.h;
import com.tornerel.ads.core.internal.utils.k;
import com.tornerel.ads.core.internal.utils.l;
import com.tornerel.ads.core.internal.utils.n;
import com.tornerel.ads.exchange.DspMob;

import java.util.Collection;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 此类为 SDK Api 类 必须 进行 SDK 初始化操作
 */
public final class TorneRelAds implements IFramework {
    /**
     * Every public instance method checks that the proxy exists, so callers must use the object
     * from getDefault().
     */
    public static final String TAG = "TorneRelAds";

    private static Handler workHandler;
    private static ExecutorService threadPool = Executors.newCachedThreadPool();
    private static boolean testMode, logEnabled;
    /**
     * The only instance is created here, and callers get its proxy. getProxy() sets the proxy
     * field that ensureProxy later checks.
     */
    private static IFramework defaultInstance = new TorneRelAds().getProxy(); //全局唯一Sdk实例

    private TorneRelAdsConfiguration configuration;
    // for activity
    private Context activity;
    // for other scenarios
    Context appContext;
    private boolean gdprConsent;
    private h taskExecutor = new h();
    private TorneRelAdsProxy proxy;

    private NetworkConfigs globalNetworkConfigs;

    private TorneRelAds() {
    }

    /**
     * 设置测试模式
     *
     * @param testMode true:开启，false:关闭
     */
    public static void setTestMode(boolean testMode) {
        TorneRelAds.testMode = testMode;
    }

    /**
     * Returns whether test mode is turned on.
     */
    public static boolean isTestMode() {
        return testMode;
    }

    /**
     * 设置日志输出功能
     *
     * @param logEnabled true:开启，false:关闭
     */
    public static void setLogEnable(boolean logEnabled) {
        TorneRelAds.logEnabled = logEnabled;
    }

    /**
     * Returns whether the log function is turned on.
     */
    public static boolean isLogEnable() {
        return logEnabled;
    }

    public static IFramework getDefault() { //获取全局Sdk实例
        return defaultInstance;
    }

    @Override
    public IFramework getProxy() {
        if (proxy == null) {
            proxy = new TorneRelAdsProxy(this);
        }
        return proxy;
    }

    /**
     * Throws when this instance's getProxy() was never called.
     */
    private void ensureProxy() {
        if (proxy == null) {
            throw new TorneRelAdsConfiguration.TorneRelAdsRuntimeException("You must call the method using proxy!");
        }
    }

    @Override
    public void initialize(Context context, TorneRelAdsConfiguration configuration) {
        ensureProxy();

        // build() already rejects an empty appId. A null configuration fails on getAppId() with
        // NullPointerException.
        this.configuration = configuration;

        final String appId = configuration.getAppId();
        if (TextUtils.isEmpty(appId)) {
            throw new TorneRelAdsConfiguration.TorneRelAdsRuntimeException("AppId is null");
        }
        LogUtil.d(TAG, "Init With AppId: " + appId);

        // The context is kept as given, because getActivity() later casts it to Activity.
        activity = context;
        appContext = context.getApplicationContext();
        // workHandler is static and replaced on every initialize. getLooper() relies on workThread
        // having been started in the static block.
        workHandler = new WorkThreadHanlder(workThread.getLooper(), workCallback);
        SpUtil.getDefault().init(appContext);
        SpUtil.getDefault().putString("app_id", appId);

        // Store the uuid, replacing the saved one when it no longer matches the current one
        String savedUuid = SpUtil.getDefault().getString("uuid");
        if (TextUtils.isEmpty(savedUuid)) {
            String uuid = k.a(appContext);
            SpUtil.getDefault().putString("uuid", uuid);
        } else {
            String uuid = k.a(appContext);
            // Both values go through n.a before they are compared, so the stored uuid is rewritten
            // only when those results differ.
            if (!n.a(savedUuid).equals(n.a(uuid))) {
                SpUtil.getDefault().putString("uuid", uuid);
            }
        }
        l.a(context);
        g.a(context);

        if (a_2.d == null) {
            a_2.d = new a_2();
        }
        a_2 cacheManager = a_2.d;
        // f is set true once this block runs, so a second initialize keeps the existing state.
        if (!cacheManager.f) {
            cacheManager.e = appContext.getApplicationContext();
            cacheManager.c = new HashMap<>();
            cacheManager.a = new com.tornerel.ads.core.a.a.a.h('\0');
            cacheManager.b = new com.tornerel.ads.core.a.a.a.a_2();
            cacheManager.f = true;
        }

        c_2.a_2 optionsBuilder = new c_2.a_2();
        optionsBuilder.i = true;
        optionsBuilder.h = true;
        // RGB_565 stores two bytes per pixel, half of ARGB_8888.
        Bitmap.Config config = Bitmap.Config.RGB_565;
        if (config == null) {
            throw new IllegalArgumentException("bitmapConfig can't be null");
        }
        optionsBuilder.k.inPreferredConfig = config;
        optionsBuilder.j = d_2.e;
        c_2 options = optionsBuilder.a();

        e_2.a_2 configBuilder = new e_2.a_2(appContext);
        if (configBuilder.o != null) {
            com.tornerel.ads.core.a.c.c.c_2.b("diskCache(), diskCacheSize() and diskCacheFileCount calls overlap each other");
        }
        // 52428800 is 50 * 1048576.
        configBuilder.l = 52428800L;
        configBuilder.s = options;
        if (configBuilder.c == null) {
            configBuilder.c = com.tornerel.ads.core.a.c.b.a_2.a(configBuilder.g_3, configBuilder.h, configBuilder.j);
        } else {
            configBuilder.e = true;
        }
        if (configBuilder.d == null) {
            configBuilder.d = com.tornerel.ads.core.a.c.b.a_2.a(configBuilder.g_3, configBuilder.h, configBuilder.j);
        } else {
            configBuilder.f = true;
        }
        if (configBuilder.o == null) {
            if (configBuilder.p == null) {
                configBuilder.p = new b_2();
            }
            configBuilder.o = com.tornerel.ads.core.a.c.b.a_2.a(configBuilder.b, configBuilder.p, configBuilder.l, configBuilder.m);
        }
        if (configBuilder.n == null) {
            int memoryCacheSize = configBuilder.k;
            if (memoryCacheSize == 0) {
                ActivityManager activityManager = (ActivityManager) configBuilder.b.getSystemService(Context.ACTIVITY_SERVICE);
                int memoryClass = activityManager.getMemoryClass();
                // 0x100000 is ApplicationInfo.FLAG_LARGE_HEAP
                if (Build.VERSION.SDK_INT >= 11
                        && (configBuilder.b.getApplicationInfo().flags & 0x100000) != 0) {
                    memoryClass = activityManager.getLargeMemoryClass();
                }
                // an eighth of the app's memory class, in bytes
                memoryCacheSize = memoryClass * 1048576 / 8;
            }
            configBuilder.n = new com.tornerel.ads.core.a.c.a.b.a.b_2(memoryCacheSize);
        }
        if (configBuilder.i) {
            configBuilder.n = new com.tornerel.ads.core.a.c.a.b.a.a_2(configBuilder.n, new d_2$1());
        }
        if (configBuilder.q == null) {
            configBuilder.q = new com.tornerel.ads.core.a.c.b.d.a_2(configBuilder.b);
        }
        if (configBuilder.r == null) {
            configBuilder.r = new com.tornerel.ads.core.a.c.b.b.a_2(configBuilder.t);
        }
        if (configBuilder.s == null) {
            configBuilder.s = new c_2.a_2().a();
        }
        e_2 imageLoaderConfig = new e_2(configBuilder, (byte) 0);
        com.tornerel.ads.core.a.c.b.d_2.a().a(imageLoaderConfig);

        // This runs on a new pool rather than threadPool, so initialize returns without waiting
        // for it.
        Executors.newCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                com.tornerel.ads.core.internal.creative.a_2.a(appContext);
            }
        });

        DspMob.init(appContext);

        LogUtil.d(TAG, "Sdk has been initialized.");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // This only verifies the call came through the proxy; the results are not used.
        ensureProxy();
    }

    @Override
    public Context getContext() {
        ensureProxy();
        return appContext;
    }

    @Override
    public Activity getActivity() {
        ensureProxy();
        // Throws ClassCastException if initialize was given a context that is not an Activity.
        return (Activity) activity;
    }

    @Override
    public ExecutorService getThreadPool() {
        ensureProxy();
        return threadPool;
    }

    @Override
    public void postMessage(Runnable runnable, boolean isWork, long time) {
        ensureProxy();
        if (isWork) {
            // Before initialize, workHandler is null and work-thread posts are dropped without
            // notice. A negative time is clamped to zero.
            if (workHandler != null) {
                long useTime = time;
                if (time < 0) {
                    useTime = 0;
                }
                workHandler.postDelayed(runnable, useTime);
            }
        } else {
            if (taskExecutor != null) {
                // On this path a negative time differs from zero: the runnable is wrapped in
                // taskExecutor's inner a_2 and posted with no delay.
                if (time < 0) {
                    taskExecutor.a(taskExecutor.new a_2(runnable), 0L);
                } else {
                    taskExecutor.a(runnable, time);
                }
            }
        }
    }

    @Override
    public void removeMessage(Runnable runnable) {
        ensureProxy();
        // Removal is tried on both queues because the caller does not say which one was used. Any
        // failure there is swallowed.
        if (workHandler != null) {
            try {
                workHandler.removeCallbacks(runnable);
            } catch (Exception ignored) {
            }
        }
        if (taskExecutor != null) {
            try {
                taskExecutor.a(runnable);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void release() {
        ensureProxy();
        LogUtil.d(TAG, "destroy");

        // The instance is taken before the static reference is cleared, so the loop below still
        // reaches every registered object.
        com.tornerel.ads.core.internal.f.a_2 adObjectRegistry = com.tornerel.ads.core.internal.f.a_2.a();
        com.tornerel.ads.core.internal.f.a_2.a = null;
        Collection<Object> adObjects = adObjectRegistry.b.values();
        if (!adObjects.isEmpty()) {
            for (Object adObject : adObjects) {
                // Objects of any other type are not destroyed, but the clear() below still drops
                // them.
                if (adObject instanceof BannerAdView) {
                    ((BannerAdView) adObject).destroy();
                } else if (adObject instanceof NativeAd) {
                    ((NativeAd) adObject).destroy();
                } else if (adObject instanceof InterstitialAd) {
                    ((InterstitialAd) adObject).destroy();
                } else if (adObject instanceof RewardedVideoAd) {
                    ((RewardedVideoAd) adObject).destroy();
                } else if (adObject instanceof MixViewAd) {
                    ((MixViewAd) adObject).destroy();
                } else if (adObject instanceof MixFullScreenAd) {
                    ((MixFullScreenAd) adObject).destroy();
                } else if (adObject instanceof SplashAd) {
                    ((SplashAd) adObject).destroy();
                } else if (adObject instanceof FeedList) {
                    ((FeedList) adObject).destroy();
                }
            }
        }
        adObjectRegistry.b.clear();

        com.tornerel.ads.core.a.c.b.d_2 imageLoader = com.tornerel.ads.core.a.c.b.d_2.a();
        // Before initialize, or once a release has run, the image loader has no config and
        // engine, so there is nothing of it to release.
        if (imageLoader.b != null) {
            com.tornerel.ads.core.a.c.c.c_2.a("Destroy ImageLoader", new Object[0]);
            f_2 engine = imageLoader.c;
            // Each executor is shut down only when its flag on engine.a is false.
            if (!engine.a.i) {
                ((ExecutorService) engine.b).shutdownNow();
            }
            if (!engine.a.j) {
                ((ExecutorService) engine.c).shutdownNow();
            }
            engine.e.clear();
            engine.f.clear();
            imageLoader.b.o.a();
            imageLoader.c = null;
            imageLoader.b = null;
        }

        // These checks run after the ad objects and image loader are already released, so a throw
        // here leaves those steps done.
        if (com.tornerel.ads.core.a.d.b_2.a == null) {
            throw new TorneRelAdsConfiguration.TorneRelAdsRuntimeException("You must call createDiskCache first.");
        }
        com.tornerel.ads.core.a.d.b_2.a.b();
        if (com.tornerel.ads.core.a.b.a.b.a_2.a == null) {
            throw new TorneRelAdsConfiguration.TorneRelAdsRuntimeException("You must call createDiskCache first.");
        }
        com.tornerel.ads.core.a.b.a.b.a_2.a.b();
    }

    @Override
    public String getAppId() {
        ensureProxy();
        // Before initialize, configuration is null and this throws NullPointerException.
        return configuration.getAppId();
    }

    @Override
    public boolean isGdprConsent() {
        ensureProxy();
        return gdprConsent;
    }

    @Override
    public void setGdprConsent(boolean gdprConsent) {
        ensureProxy();
        // The value is held only in this field; initialize does not store it.
        this.gdprConsent = gdprConsent;
    }

    @Override
    public boolean isInited() {
        ensureProxy();
        return proxy.isInited();
    }

    @Override
    public boolean isDebugMode() {
        ensureProxy();
        return configuration.isDebug();
    }

    @Override
    public void setGlobalNetworkConfigs(NetworkConfigs globalNetworkConfigs) {
        ensureProxy();
        this.globalNetworkConfigs = globalNetworkConfigs;
    }

    @Override
    public NetworkConfigs getGlobalNetworkConfigs() {
        return globalNetworkConfigs;
    }

    @Override
    public void onBackPressed(Activity activity) {
        ensureProxy();
        proxy.onBackPressed(activity);
    }

    /**
     * The static block below must start this thread before initialize calls getLooper().
     */
    private static HandlerThread workThread = new HandlerThread("bg-worker", Process.THREAD_PRIORITY_BACKGROUND);

    static class WorkThreadHanlder extends Handler {
        WorkThreadHanlder(Looper looper, Callback callback) {
            super(looper, callback);
        }
    }

    static {
        workThread.start();
    }

    /**
     * This returns false for every message, so the Handler's own handling applies. Runnables
     * posted with postDelayed never pass through it.
     */
    private static Handler.Callback workCallback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                default:
                    break;
            }
            return false;
        }
    };
}
