/*
 * Starts Android services around the background-start limits of Android 8 and later and reports
 * the outcome through a StartServiceCallback. A foreground start is tried directly when allowed
 * and otherwise through an exact alarm. It counts as confirmed only when handleStartToken receives
 * the random token put in the Intent; the service is then bound so ForegroundServiceConnection can
 * move it into the foreground. A token that is not confirmed fails after ten seconds. A background
 * start goes ahead directly in several allowed cases and otherwise first brings up the resident
 * foreground service, and pending callbacks sit in a concurrent map keyed by token.
 */
package com.welvelix.common.util;

import android.Manifest;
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

import app.service.ForegroundService;
import com.welvelix.common.ThLog;
import com.welvelix.common.ThinkCrashlytics;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceStarter {
    public static final String INTENT_ACTION_START_RESIDENT_SERVICE = "action_start_resident_service";
    private static final ThLog gDebug = ThLog.createCommonLogger(ServiceStarter.class.getSimpleName());
    /**
     * Delay in milliseconds from now until the alarm fires the pending foreground start.
     */
    private static final long ALARM_START_DELAY = 100;
    /**
     * How long a start token may wait for handleStartToken before the start is reported as failed.
     */
    private static final long CALLBACK_TIMEOUT_DURATION = 10 * 1000L; // 10 seconds

    private static volatile ServiceStarter gInstance;

    private final Context mAppContext;
    private final ActivityManager mActivityManager;
    private final Handler mHandler;

    /**
     * Set by setResidentService; isResidentServiceCurrentlyRunning and the background start path
     * use this field.
     */
    private Class<? extends ForegroundService> mResidentService;
    /**
     * Maps each outstanding start token to its callback. Whichever of handleStartToken and the
     * timeout removes the entry first acts, so at most one of them runs the callback.
     */
    private final Map<String, ForegroundServiceConnection.Callback> mServiceCallbackMap = new ConcurrentHashMap<>();
    private ResidentServiceCallback mResidentServiceCallback;

    public static ServiceStarter getInstance(Context context) {
        if (gInstance == null) {
            synchronized (ServiceStarter.class) {
                if (gInstance == null) {
                    gInstance = new ServiceStarter(context);
                }
            }
        }
        return gInstance;
    }

    private ServiceStarter(Context context) {
        mAppContext = context.getApplicationContext();
        mActivityManager = (ActivityManager) mAppContext.getSystemService(Context.ACTIVITY_SERVICE);
        // A dedicated HandlerThread runs the timeout checks off the main thread; it is started
        // here and never quit, so it lives as long as the singleton.
        HandlerThread thread = new HandlerThread("ServiceStarter-Thread");
        thread.start();
        mHandler = new Handler(thread.getLooper());
    }

    /**
     * Returns a fresh random UUID string for each start; the Intent argument has no effect on it.
     */
    private static String createStartToken(Intent intent) {
        return UUID.randomUUID().toString();
    }

    public void setResidentService(Class<? extends ForegroundService> residentService) {
        mResidentService = residentService;
    }

    public void setCallback(ResidentServiceCallback callback) {
        mResidentServiceCallback = callback;
    }

    /**
     * Receives the token a started service got. Removing it means a repeated or late call, or a
     * call after the timeout, does nothing; otherwise it signals that the first start succeeded.
     */
    void handleStartToken(String startToken) {
        ForegroundServiceConnection.Callback callback = mServiceCallbackMap.remove(startToken);
        gDebug.d("==> handleStartToken, token: " + startToken + ", callback: " + callback);
        if (callback != null) {
            callback.onForegroundServiceStarted();
        }
    }

    /**
     * This foreground start tries the direct route only when canStartForegroundDirectly allows it.
     */
    public void startForegroundService(Intent serviceIntent, Class<? extends ForegroundService> residentService,
                                       StartServiceCallback callback) {
        startService(serviceIntent, true, false, residentService, callback);
    }

    /**
     * 启动前台服务
     *
     * @param canStartForeground 为 true 时直接启动前台服务
     */
    public void startForegroundService(boolean canStartForeground,
                                       Intent serviceIntent, Class<? extends ForegroundService> residentService, StartServiceCallback callback) {
        // With canStartForeground true, the direct start is tried whatever
        // canStartForegroundDirectly returns, and the bound connection skips that check as well.
        startService(serviceIntent, true, canStartForeground, residentService, callback);
    }

    public void startBackgroundService(Intent serviceIntent, StartServiceCallback callback) {
        startService(serviceIntent, false, false, null, callback);
    }

    private void startService(Intent serviceIntent, boolean isForeground, boolean canStartForeground,
                              Class<? extends ForegroundService> residentService,
                              StartServiceCallback callback) {
        gDebug.d("==> startService, isForeground: " + isForeground);
        // Wraps the optional caller callback so the paths below can report without null checks.
        StartServiceCallback cb = success -> {
            if (callback != null) {
                callback.onStartServiceComplete(success);
            }
        };
        // Before Android 8 there are no background-start limits, so the service is started plainly
        // and the foreground flag is ignored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            cb.onStartServiceComplete(doStartService(mAppContext, serviceIntent));
        } else {
            if (isForeground) {
                doStartForegroundService(serviceIntent, canStartForeground, cb);
            } else {
                doStartBackgroundService(mResidentService, serviceIntent, cb);
            }
        }
    }

    private void doStartForegroundService(Intent startServiceIntent, boolean canStartForeground, StartServiceCallback callback) {
        String token = createStartToken(startServiceIntent);
        boolean canStart = false;
        // The direct start comes first, when the caller vouches for it or an exemption applies;
        // the token travels in the extra "fgs:start_token".
        if (canStartForeground || canStartForegroundDirectly()) {
            gDebug.d("==> doStartForegroundService, start foreground service directly");
            startServiceIntent.putExtra("fgs:start_token", token);
            try {
                // On Android 12 and later this can throw
                // ForegroundServiceStartNotAllowedException; the catch below lets the alarm route
                // be tried instead.
                ContextCompat.startForegroundService(mAppContext, startServiceIntent);
                canStart = true;
            } catch (Exception e) {
                gDebug.e("Fail to start foreground service", e);
                ThinkCrashlytics.getInstance().logException(e);
            }
        }

        if (!canStart) {
            // Android 12 (API level 31) breaks compatibility on the restrictions on foreground service launches
            AlarmManager alarmManager = (AlarmManager) mAppContext.getSystemService(Context.ALARM_SERVICE);
            // A PendingIntent fired by an exact alarm may start a foreground service from the
            // background, so this route is used when SCHEDULE_EXACT_ALARM is granted and
            // AlarmManager allows exact alarms.
            if (mAppContext.checkSelfPermission(Manifest.permission.SCHEDULE_EXACT_ALARM) == PackageManager.PERMISSION_GRANTED && alarmManager.canScheduleExactAlarms()) {
                gDebug.d("==> doStartForegroundService, using exact alarm");
                startServiceIntent.putExtra("fgs:start_token", token);
                // With request code 0 and FLAG_UPDATE_CURRENT, Intents that differ only in extras
                // share one PendingIntent, and the newest extras, token included, replace the
                // older ones.
                PendingIntent pendingIntent = PendingIntent.getForegroundService(mAppContext, 0, startServiceIntent,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                // Fires ALARM_START_DELAY (100) ms after now, on the wall clock.
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC, System.currentTimeMillis() + ALARM_START_DELAY, pendingIntent);
                canStart = true;
            }
        }

        if (!canStart) {
            gDebug.d("no permission, start may crash, so return failed");
            callback.onStartServiceComplete(false);
            return;
        }

        // Posted before the token is registered. If the token is still in the map after ten
        // seconds, the service never confirmed, and the start reports false.
        mHandler.postDelayed(() -> {
            if (mServiceCallbackMap.remove(token) != null) {
                gDebug.d("==> doStartForegroundService, timeout: " + startServiceIntent);
                callback.onStartServiceComplete(false);
            }
        }, CALLBACK_TIMEOUT_DURATION);

        // Runs when handleStartToken receives this token.
        mServiceCallbackMap.put(token, new ForegroundServiceConnection.Callback() {
            @Override
            public void onForegroundServiceStarted() {
                // The connection later passes this same Intent object to startForegroundService,
                // and dropping the token first keeps that second start from carrying it.
                startServiceIntent.removeExtra("fgs:start_token");
                gDebug.d("==> doStartForegroundService, enter bind service action");
                try {
                    // BIND_AUTO_CREATE creates the service again if it stopped in the meantime;
                    // the final result comes from the connection's callback.
                    mAppContext.bindService(startServiceIntent,
                            new ForegroundServiceConnection(mAppContext, startServiceIntent, canStartForeground, new ForegroundServiceConnection.Callback() {
                                @Override
                                public void onForegroundServiceStarted() {
                                    callback.onStartServiceComplete(true);
                                }

                                @Override
                                public void onForegroundServiceFailedToStart() {
                                    callback.onStartServiceComplete(false);
                                }
                            }), Context.BIND_AUTO_CREATE);
                } catch (Exception e) {
                    // bindService can throw, for example SecurityException, and any such failure
                    // is reported as not started.
                    gDebug.e(e);
                    callback.onStartServiceComplete(false);
                }
            }

            @Override
            public void onForegroundServiceFailedToStart() {
                callback.onStartServiceComplete(false);
            }
        });
    }

    private void doStartBackgroundService(Class<? extends ForegroundService> residentService, Intent serviceIntent, StartServiceCallback callback) {
        gDebug.d("==> doStartBackgroundService " + serviceIntent);
        // Each of the next three checks lets a plain startService through: notification-listener
        // access, the resident service already running in the foreground, or the app itself in the
        // foreground.
        if (hasNotificationAccess()) {
            gDebug.d("==> doStartBackgroundService, Has notification access permission already");
            callback.onStartServiceComplete(doStartService(mAppContext, serviceIntent));
            return;
        }
        if (isResidentServiceCurrentlyRunning()) {
            gDebug.d("==> doStartBackgroundService, Resident service is currently running");
            callback.onStartServiceComplete(doStartService(mAppContext, serviceIntent));
            return;
        }

        if (AndroidUtils.isForeground(true)) {
            gDebug.d("==> doStartBackgroundService, app is foreground");
            callback.onStartServiceComplete(doStartService(mAppContext, serviceIntent));
            return;
        }

        // With no ResidentServiceCallback set, the resident service counts as enabled.
        if (mResidentServiceCallback != null) {
            if (!mResidentServiceCallback.isResidentServiceEnabled()) {
                gDebug.d("==> doStartBackgroundService, resident service is disabled");
                callback.onStartServiceComplete(false);
                return;
            }
        }

        if (residentService == null) {
            gDebug.d("==> doStartBackgroundService, resident service is null");
            callback.onStartServiceComplete(false);
            return;
        }

        // Brings up the resident service in the foreground first, marked with
        // INTENT_ACTION_START_RESIDENT_SERVICE, and starts the requested service only once that
        // has succeeded.
        Intent intent = new Intent(mAppContext, residentService)
            .setAction(INTENT_ACTION_START_RESIDENT_SERVICE);
        doStartForegroundService(intent, false, started -> {
            gDebug.d("==> doStartBackgroundService, doStartForegroundService callback: " + started);
            if (started) {
                boolean start = doStartService(mAppContext, serviceIntent);
                callback.onStartServiceComplete(start);
            } else {
                callback.onStartServiceComplete(false);
            }
        });
    }

    /**
     * Calls startService directly. IllegalStateException, which the platform throws for a
     * background start it does not allow, is logged and reported as false; other exceptions
     * propagate.
     */
    private static boolean doStartService(Context context, Intent serviceIntent) {
        try {
            context.startService(serviceIntent);
            return true;
        } catch (IllegalStateException e) {
            gDebug.e(e);
            ThinkCrashlytics.getInstance().logException(e);
            return false;
        }
    }

    private boolean isResidentServiceCurrentlyRunning() {
        if (mResidentService == null) {
            return false;
        }
        // Matches by class name among running services that are in the foreground state; an unset
        // resident service gives false.
        List<ActivityManager.RunningServiceInfo> residentServices = mActivityManager.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo residentService : residentServices) {
            gDebug.d("Running service: " + residentService.service.getClassName());
            if (residentService.foreground && mResidentService.getName().equals(residentService.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when this package is among the enabled notification listener packages.
     */
    private boolean hasNotificationAccess() {
        Set<String> notificationAccessPackageNames = NotificationManagerCompat.getEnabledListenerPackages(mAppContext);
        for (String packageName : notificationAccessPackageNames) {
            if (packageName.equals(mAppContext.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when any exemption applies: device or target SDK below Android 12, the overlay
     * permission, exemption from battery optimizations, or the app in the foreground. The checks
     * run in that order and stop at the first true.
     */
    private boolean canStartForegroundDirectly() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S
            || mAppContext.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.S
            || mAppContext.checkSelfPermission(Manifest.permission.SYSTEM_ALERT_WINDOW) == PackageManager.PERMISSION_GRANTED
            || ((PowerManager) mAppContext.getSystemService(Context.POWER_SERVICE)).isIgnoringBatteryOptimizations(mAppContext.getPackageName())
            || AndroidUtils.isForeground(true);
    }

    /**
     * Consulted only on the background path; returning false refuses a start that would need the
     * resident service.
     */
    public interface ResidentServiceCallback {
        boolean isResidentServiceEnabled();
    }

    public interface StartServiceCallback {
        void onStartServiceComplete(boolean started);
    }

    /**
     * A bound connection that waits for the service's in-process binder, starts the service as a
     * foreground service, reports through its Callback and then unbinds.
     */
    private static class ForegroundServiceConnection implements ServiceConnection {

        private final Context mAppContext;
        private final Intent mServiceIntent;
        /**
         * Holds canStartForeground; when it is true the promotion skips the
         * canStartForegroundDirectly check.
         */
        private final boolean mWithPriority;
        private final Callback mCallback;

        public ForegroundServiceConnection(Context appContext, Intent serviceIntent, boolean withPriority, Callback callback) {
            mAppContext = appContext;
            mServiceIntent = serviceIntent;
            mWithPriority = withPriority;
            mCallback = callback;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            gDebug.d("==> onServiceConnected, ComponentName: " + name);
            // Only a binder from the same process can be cast to the service's own binder class,
            // and a cross-process proxy fails this check, so the start is abandoned.
            if (!(service instanceof ForegroundService.BinderForForeground)) {
                gDebug.e("ServiceBinder is not ForegroundService.BinderForForeground. It may start the service in different process. Cancel this service start. Service: " + mServiceIntent);
                mAppContext.unbindService(this);
                mCallback.onForegroundServiceFailedToStart();
                return;
            }

            ForegroundService thisService = ((ForegroundService.BinderForForeground) service).getThisService();
            // Uses the singleton, which exists here because only it creates these connections.
            if (mWithPriority || gInstance.canStartForegroundDirectly()) {
                ContextCompat.startForegroundService(mAppContext, mServiceIntent);
                // A service started with startForegroundService must call startForeground within a
                // few seconds, so the bound instance is called right after the start.
                thisService.startForegroundToAvoidANR();
                mCallback.onForegroundServiceStarted();
            } else {
                gDebug.d("==> onServiceConnected, can't start foreground directly");
                mCallback.onForegroundServiceFailedToStart();
            }
            // Unbinding drops only this connection; the service keeps running because it was also
            // started.
            mAppContext.unbindService(this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            gDebug.d("==> onServiceDisconnected, ComponentName: " + name);
        }

        @Override
        public void onBindingDied(ComponentName name) {
            gDebug.d("==> onBindingDied, ComponentName: " + name);
        }

        @Override
        public void onNullBinding(ComponentName name) {
            gDebug.d("==> onNullBinding, ComponentName: " + name);
        }

        /**
         * A two-outcome callback, used both for token confirmation through the map and for the
         * bound connection's result.
         */
        public interface Callback {
            void onForegroundServiceStarted();

            void onForegroundServiceFailedToStart();
        }
    }
}
