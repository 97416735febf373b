package app.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

/**
 * use {@link ServiceStarter#startService(Intent, boolean, boolean, ServiceStarter.StartCallback)} to start service.
 * <p>
 * ForegroundService has extra logic basing on {@link Service}.
 */
public abstract class ForegroundService extends Service {

    /**
     * ServiceStarter puts a fresh random token under this key. The service hands it back through
     * pendingStarts to report that the start reached it.
     */
    public static final String INTENT_EXTRA_KEY_SERVICE_START_TOKEN = "fgs:start_token";
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Posting to the main looper runs the callback on the main thread after onBind or
     * onStartCommand has returned. An intent without the key is ignored.
     */
    private void checkStartToken(final Intent intent) {
        mHandler.post(() -> {
            if (intent == null || !intent.hasExtra(INTENT_EXTRA_KEY_SERVICE_START_TOKEN)) {
                return;
            }

            String token = intent.getStringExtra(INTENT_EXTRA_KEY_SERVICE_START_TOKEN);

            if (token != null) {
                ServiceStarter starter = ServiceStarter.getInstance(ForegroundService.this);

                // remove() lets the callback fire at most once per token. If the timeout task has
                // already taken the token, this yields null and nothing runs.
                ServiceStarter.ForegroundServiceConnection.BindCallback callback = starter.pendingStarts.remove(token);
                ServiceStarter.logger.logDebugMessage("==> handleStartToken, token: " + token + ", callback: " + callback);
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Final so that every bind passes the token check. Subclasses supply their binder through
     * onBindForForeground.
     */
    @Override
    public final IBinder onBind(Intent intent) {
        checkStartToken(intent);
        return onBindForForeground(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        checkStartToken(intent);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Developer need to override this method just like original android service's onBind().
     */
    public abstract BinderForForeground onBindForForeground(Intent intent);

    /**
     * Developer need to override this method.
     */
    public abstract void startForegroundToAvoidANR();

    /**
     * Developer need to use this binder as super class.
     */
    public static abstract class BinderForForeground extends Binder {
        /**
         * @return ForegroundService service.
         */
        public abstract ForegroundService getThisService();
    }

}
