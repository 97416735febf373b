/*
 * Answers each start command at once: it logs the auto-retrieve action and then stops itself,
 * keeping no state between starts and offering no binding.
 */
package com.android.mms.transaction;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * MMS transaction service of the messaging settings. The tree holds no MMS download code, so an
 * "enable auto retrieve" request (sent when the user turns auto-retrieval on) is only logged.
 */
public class TransactionService extends Service {
    public static final String ACTION_ENABLE_AUTO_RETRIEVE = "android.intent.action.ACTION_ENABLE_AUTO_RETRIEVE";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_ENABLE_AUTO_RETRIEVE.equals(intent.getAction())) {
            Log.i("TransactionService", "Auto retrieve enabled; no pending MMS download in this app");
        }
        // stopSelf with this startId ends the service only if no later start has arrived
        // meanwhile, and START_NOT_STICKY keeps the system from restarting it with a null intent
        // after it is killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
