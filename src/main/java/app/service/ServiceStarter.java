/*
 * Starts app services under Android's background-start limits and reports each outcome through a
 * StartCallback. On Android 8 and up, a plain service starts directly only with
 * notification-listener access, a running foreground resident service or a foreground app;
 * otherwise the resident service is first started in the foreground. Foreground starts tag the
 * intent with a random token, start it directly or by exact alarm, and park a callback in
 * pendingStarts under that token. ForegroundService claims the token on receipt, which triggers
 * bind, startForegroundService and unbind. A DelayedTask claims it after 10 seconds and reports
 * failure.
 */
package app.service;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.PowerManager;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import app.ads.CallbackAdapter;
import app.core.ThinkLog;
import app.core.Singleton;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 이 클래스와 ForegroundService 클래스를 함께 사용합니다.
 */
public class ServiceStarter {

    /**
     * Also used by ForegroundService and DelayedTask, so all start-related logs share one tag.
     */
    public static final ThinkLog logger =
        new ThinkLog(ServiceStarter.class.getSimpleName());

    // 스태틱 감지를 누출하지 않습니다. 활동 및 이 컨텍스트는 ApplicationContext입니다.
    @SuppressLint("StaticFieldLeak")
    public static volatile ServiceStarter instance;

    public final Context context;
    public final ActivityManager activityManager;
    public final Handler handler;

    /**
     * Written on the caller's thread and removed on the main thread by ForegroundService and on
     * the handler thread by DelayedTask, hence the concurrent map. Whichever removes a token first
     * owns that start's outcome.
     */
    public final Map<String, ForegroundServiceConnection.BindCallback> pendingStarts = new ConcurrentHashMap<>();

    /**
     * Must be set by the app for the background fallback. While it is null, a background start
     * with no exemption simply fails.
     */
    public Class<? extends ForegroundService> residentServiceClass;

    // 예외가 발생할 경우 시작 서비스를 더 안전하게 포장합니다.
    public static boolean startServiceSafely(Context context, Intent intent) {
        try {
            context.startService(intent);
        } catch (IllegalStateException e) {
            logger.logError(null, e);
            Objects.requireNonNull(Singleton.getInstance());
            return false;
        }

        return true;
    }

    /**
     * Double-checked locking; the first caller's context decides the application context kept.
     */
    public static ServiceStarter getInstance(Context context) {
        if (instance == null) {
            synchronized (ServiceStarter.class) {
                if (instance == null) {
                    instance = new ServiceStarter(context);
                }
            }
        }
        return instance;
    }

    public ServiceStarter(Context context) {
        this.context = context.getApplicationContext();

        activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);

        // A dedicated looper for the 10-second timeouts, so they do not wait behind main-thread
        // work; the thread is never quit and lives for the process.
        HandlerThread thread = new HandlerThread("ServiceStarter-Thread");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /**
     * Only when the device runs API 31+ and the app targets 31+ does the background
     * foreground-service restriction apply. Then overlay permission, an exemption from battery
     * optimization, or a foreground app allow the start; below that it is always true.
     */
    public final boolean canStartForeground() {
        if (Build.VERSION.SDK_INT >= 31 && context.getApplicationInfo().targetSdkVersion >= 31) {
            if (context.checkSelfPermission(Manifest.permission.SYSTEM_ALERT_WINDOW) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                if (powerManager.isIgnoringBatteryOptimizations(context.getPackageName())) {
                    return true;
                } else {
                    return AppUtils.isForegroundOrService(true);
                }
            }
        } else {
            return true;
        }
    }

    /**
     * @param intent       포그라운드 서비스를 시작하는 데 사용되는 Intent입니다.
     * @param forceStart   true이면 권한 확인 없이 바로 시작합니다.
     * @param eventuallyOp 시작 결과 콜백입니다.
     */
    @SuppressLint("MissingPermission")
    public final void doStartForegroundService(Intent intent, boolean forceStart, StartCallback eventuallyOp) {
        // startFailed stays true only when neither the direct start nor the alarm was set up, which
        // ends in failure.
        boolean startedDirectly = false;
        // Identifies this start. Its hashCode also serves as the PendingIntent request code,
        // keeping alarms for different starts apart.
        String token = UUID.randomUUID().toString();
        if (forceStart || canStartForeground()) {
            logger.logDebugMessage("==> doStartForegroundService, start foreground service directly");
            // The token must be on the intent before starting, since ForegroundService reads it in
            // onStartCommand or onBind.
            intent.putExtra(ForegroundService.INTENT_EXTRA_KEY_SERVICE_START_TOKEN, token);

            try {
                // Any failure here, such as the Android 12 foreground-start restriction, is caught
                // and falls through to the alarm path.
                ContextCompat.startForegroundService(context, intent);
                startedDirectly = true;
            } catch (Exception e) {
                logger.logError("Fail to start foreground service", e);
                Objects.requireNonNull(Singleton.getInstance());
            }

        }

        boolean startFailed = false;
        if (!startedDirectly) {
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            startFailed = true;
            // Exact alarms need a grant on API 31+; without it neither path works and the start
            // fails.
            if (Build.VERSION.SDK_INT < 31 || am.canScheduleExactAlarms()) {
                logger.logDebugMessage("==> doStartForegroundService, using exact alarm");
                intent.putExtra(ForegroundService.INTENT_EXTRA_KEY_SERVICE_START_TOKEN, token);
                // Fires 100 ms later, even in idle mode, launching the intent through a
                // foreground-service PendingIntent; FLAG_IMMUTABLE is required on API 31+.
                am.setExactAndAllowWhileIdle(AlarmManager.RTC, System.currentTimeMillis() + 100, PendingIntent.getForegroundService(context, token.hashCode(), intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
                startFailed = false;
            }
        }

        if (!startFailed) {
            // 10초 안에 서비스가 토큰을 받지 못하면 실패로 처리합니다.
            handler.postDelayed(new DelayedTask(this, token, intent, eventuallyOp), 10000L);
            // This callback runs when the service receives the token. It binds to reach the
            // service object and make it call startForeground.
            pendingStarts.put(token, new ForegroundServiceConnection.BindCallback() {
                @Override
                public void onSuccess() {
                    // Removing the token keeps the bind and the later startForegroundService from
                    // feeding a stale token back into the service's token check.
                    intent.removeExtra(ForegroundService.INTENT_EXTRA_KEY_SERVICE_START_TOKEN);
                    logger.logDebugMessage("==> doStartForegroundService, enter bind service action");
                    try {
                        // 서비스에 바인딩한 뒤 연결되면 포그라운드로 시작합니다.
                        ServiceStarter.this.context.bindService(intent, new ForegroundServiceConnection(ServiceStarter.this.context, intent, forceStart, new ForegroundServiceConnection.BindCallback() {
                            @Override
                            public void onSuccess() {
                                eventuallyOp.onResult(true);
                            }

                            @Override
                            public void onFailure() {
                                eventuallyOp.onResult(false);
                            }

                        }), Context.BIND_AUTO_CREATE);
                    } catch (Exception e) {
                        // bindService can throw, for example a SecurityException, and that is
                        // reported as failure.
                        logger.logError(null, e);
                        eventuallyOp.onResult(false);
                    }
                }

                @Override
                public void onFailure() {
                    eventuallyOp.onResult(false);
                }
            });
        } else {
            // 권한이 없으면 콜백에 실패를 보고합니다.
            logger.logDebugMessage("no permission, start may crash, so return failed");
            // Reached only when the direct start failed or was skipped and the exact alarm was not
            // allowed; the existing "no permission" wording covers both cases.
            eventuallyOp.onResult(false);
        }
    }

    /**
     * 서비스를 시작합니다.
     *
     * @param intent       시작할 서비스의 Intent입니다.
     * @param isForeground 포그라운드 서비스로 시작할지 여부입니다.
     * @param allowDirect  true이면 권한 확인 없이 포그라운드 서비스를 바로 시작합니다.
     * @param callback     시작 결과 콜백입니다.
     */
    @SuppressLint("MissingPermission")
    public final void startService(Intent intent, boolean isForeground, boolean allowDirect, StartCallback callback) {
        logger.logDebugMessage("==> startService, isForeground: " + isForeground);


        // Forwards each result to the caller's callback unchanged.
        StartCallback resultCallback = new StartCallback() {

            @Override
            public void onResult(boolean result) {
                callback.onResult(result);
            }
        };

        // API 26 is Android 8, where background service start limits begin.
        if (Build.VERSION.SDK_INT >= 26) {
            if (!isForeground) {
                Class<? extends ForegroundService> clazz = this.residentServiceClass;

                logger.logDebugMessage("==> doStartBackgroundService " + intent);

                boolean hasNotificationAccess = false;
                // The code takes an enabled notification listener in this package as permission to
                // start directly.
                Set<String> packageNames = NotificationManagerCompat.getEnabledListenerPackages(context);
                for (String packageName : packageNames) {
                    if (packageName.equals(context.getPackageName())) {
                        hasNotificationAccess = true;
                        break;
                    }
                }

                if (hasNotificationAccess) {
                    logger.logDebugMessage("==> doStartBackgroundService, Has notification access permission already");
                    boolean result = startServiceSafely(this.context, intent);
                    resultCallback.onResult(result);
                    return;
                }

                boolean isResidentServiceRunning = false;
                if (clazz != null) {
                    // On Android 8 and up this returns only the caller's own services, which is
                    // enough to find the resident service.
                    List<ActivityManager.RunningServiceInfo> serviceInfoList = this.activityManager.getRunningServices(Integer.MAX_VALUE);

                    String className = clazz.getName();
                    for (ActivityManager.RunningServiceInfo running : serviceInfoList) {
                        logger.logDebugMessage("Running service: " + running.service.getClassName());
                        // 상주 서비스가 포그라운드로 실행 중인지 확인합니다.
                        if (running.foreground && className.equals(running.service.getClassName())) {
                            isResidentServiceRunning = true;
                            break;
                        }
                    }
                }

                // Checked in order. For example, with no listener access, the resident service
                // stopped, the app in the background and clazz set, the last branch runs.
                if (isResidentServiceRunning) {
                    logger.logDebugMessage("==> doStartBackgroundService, Resident service is currently running");
                    boolean result = startServiceSafely(this.context, intent);
                    resultCallback.onResult(result);
                } else if (AppUtils.isForegroundOrService(true)) {
                    logger.logDebugMessage("==> doStartBackgroundService, app is foreground");
                    boolean result = startServiceSafely(this.context, intent);
                    resultCallback.onResult(result);
                } else if (clazz == null) {
                    logger.logDebugMessage("==> doStartBackgroundService, resident service is null");
                    resultCallback.onResult(false);
                } else {
                    Intent residentServiceIntent = new Intent(this.context, clazz).setAction("action_start_resident_service");
                    // The resident service is brought up as a foreground service first;
                    // CallbackAdapter gets the original intent and result callback for the outcome
                    // of that start.
                    doStartForegroundService(residentServiceIntent, false, new CallbackAdapter(this, intent, resultCallback));
                }
            } else {
                // allowDirect becomes forceStart, which skips the canStartForeground check both
                // here and at bind time.
                doStartForegroundService(intent, allowDirect, resultCallback);
            }
        } else {
            // Android 8 미만에서는 바로 서비스를 시작합니다.
            boolean result = startServiceSafely(this.context, intent);

            resultCallback.onResult(result);
        }
    }

    /**
     * Each start path invokes onResult once per start, except for bindings that never connect.
     */
    public interface StartCallback {
        void onResult(boolean result);
    }

    /**
     * A one-shot ServiceConnection that starts the bound service in the foreground and then
     * unbinds.
     */
    public static class ForegroundServiceConnection implements ServiceConnection {
        public final Context context;
        public final Intent intent;
        /**
         * When true, the connection skips rechecking canStartForeground before starting in the
         * foreground.
         */
        public final boolean foreground;
        public final BindCallback callback;

        public interface BindCallback {
            /**
             * 서비스 시작 실패.
             */
            void onFailure();

            /**
             * 서비스 시작 성공.
             */
            void onSuccess();
        }

        /**
         * @param context         바인딩 및 바인딩 해제에 사용하는 Context입니다.
         * @param intent          시작 서비스 Intent입니다.
         * @param foreground      true이면 권한 확인 없이 포그라운드로 시작합니다.
         * @param callback        ServiceConnection 결과의 콜백입니다.
         */
        public ForegroundServiceConnection(Context context, Intent intent, boolean foreground, BindCallback callback) {
            this.context = context;
            this.intent = intent;
            this.foreground = foreground;
            this.callback = callback;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            logger.logDebugMessage("==> onServiceConnected, ComponentName: " + name);
            // A binder from another process arrives as a proxy, not the service's own
            // BinderForForeground, so the service object cannot be reached and the start is
            // abandoned.
            if (!(service instanceof ForegroundService.BinderForForeground)) {
                logger.logError("ServiceBinder is not ForegroundService.BinderForForeground. It may start the service in different process. Cancel this service start. Service: " + this.intent, null);
                this.context.unbindService(this);
                this.callback.onFailure();
            } else {
                ForegroundService fgs = ((ForegroundService.BinderForForeground) service).getThisService();
                // Reads the static singleton, so this check relies on getInstance having created
                // it.
                if (!this.foreground && !instance.canStartForeground()) {
                    logger.logDebugMessage("==> onServiceConnected, can't start foreground directly");
                    this.callback.onFailure();
                } else {
                    // The service is started in the foreground and must then call startForeground
                    // itself through startForegroundToAvoidANR; only after both calls is success
                    // reported.
                    ContextCompat.startForegroundService(this.context, this.intent);
                    fgs.startForegroundToAvoidANR();
                    this.callback.onSuccess();
                }

                // Both branches unbind, since the binding was only needed to reach the service
                // object.
                this.context.unbindService(this);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only logs; the callback is not called here.
            logger.logDebugMessage("==> onServiceDisconnected, ComponentName: " + name);
        }

       @Override
        public void onNullBinding(ComponentName name) {
           // Reached when onBindForForeground returns null; only logged, so this connection
           // reports no result.
           logger.logDebugMessage("==> onNullBinding, ComponentName: " + name);
       }

       @Override
       public void onBindingDied(ComponentName name) {
           // Only logs; no result is reported for a binding that dies.
           logger.logDebugMessage("==> onBindingDied, ComponentName: " + name);
       }
    }
}
