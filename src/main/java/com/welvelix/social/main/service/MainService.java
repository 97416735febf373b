/*
 * Keeps the app in the foreground with an ongoing notification that opens SocialMainActivity when
 * tapped. onCreate builds the channel and the notification and calls startForeground.
 * onStartCommand only asks the system to restart the service if it is killed.
 */
package com.welvelix.social.main.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.welvelix.message.R;
import com.welvelix.social.main.ui.activity.SocialMainActivity;

public class MainService extends Service {
    public MainService() {

    }
    @Override
    public void onCreate() {
        super.onCreate();

        Intent activityNotifyIntent = new Intent(MainService.this, SocialMainActivity.class);
        // Android 12 and later require a mutability flag on PendingIntents, so FLAG_IMMUTABLE is
        // added there. FLAG_UPDATE_CURRENT refreshes the extras of an existing matching intent.
        int pendingFlag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT;
        PendingIntent pendingIntentAc = PendingIntent.getActivity(this, 0, activityNotifyIntent, pendingFlag);


        // Notification channels exist only from Android O; on older versions the builder's channel
        // id is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                NotificationChannel notificationChannel = new NotificationChannel("Notification",
                        getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);

                // Lights, vibration and sound are all turned off so the ongoing notification stays
                // silent.
                notificationChannel.enableLights(false);
                notificationChannel.enableVibration(false);
                notificationChannel.setVibrationPattern(new long[]{0});
                notificationChannel.setSound(null, null);
                notificationManager.createNotificationChannel(notificationChannel);
            }

        }

        // Uses the same "Notification" id as the channel created above.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "Notification")
                .setSmallIcon(xyz.fenvaria.messenger.R.drawable.ic_notification)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setShowWhen(false)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.app_slogan))
                .setContentIntent(pendingIntentAc);
        int NOTIFY_ID = 20190529;

        // Promotes the service to the foreground with this notification, which stays shown while
        // the service runs.
        startForeground(NOTIFY_ID, notificationBuilder.build());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }
}
