package com.android.mms.util;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

public abstract class HelperService extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Clients cannot bind; this service only runs through startService.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Service srv = createForegroundService();
        if (srv == null) {
            return Service.START_NOT_STICKY;
        }

        // Order matters: srv goes to the foreground first, then this service under the same id
        // 180710. This service then leaves the foreground, removing its notification, and stops.
        startForegroundNotification(srv);
        startForegroundNotification(this);
        stopForeground(true);

        stopSelf();

        return Service.START_NOT_STICKY;
    }

    private static void startForegroundNotification(Service srv) {
        srv.startForeground(180710,
                new Notification.Builder(srv).build());
    }

    /**
     * @return 要置于前台的Service
     */
    protected abstract Service createForegroundService();
}
