/*
 * Posts a high-priority, auto-cancelling notification that opens the given intent when tapped. On
 * Android O and later it first creates the channel with the given id and name; before O the
 * builder's channel id is just "default". Posting with an id that is already showing replaces that
 * notification.
 */
package push;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import app.core.ThinkLog;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import androidx.core.content.ContextCompat;

import xyz.fenvaria.messenger.R;

/**
 * Show notifications
 */

public class PushNotificationManager {

    public static final ThinkLog log = new ThinkLog("PushNotificationManager");

    public static void showNotification(Context context, String channelId, String channelName, int notificationID, String title, String subTitle, Intent intent) {
        // The caller's intent is changed in place: tapping starts a fresh task and clears any
        // existing one for that activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // With request code 0 and FLAG_UPDATE_CURRENT, notifications whose intents match share one
        // PendingIntent, and the latest call replaces its extras. Android 12 and later require an
        // explicit mutability flag.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channelID = "default";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists is allowed, so this runs on every call.
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(channel);
            channelID = channelId;
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelID);
        builder.setContentTitle(title);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentText(subTitle);
        builder.setTicker(title);
        builder.setAutoCancel(true);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setContentIntent(pendingIntent);
        builder.build();
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        // On API 33 and later, a missing POST_NOTIFICATIONS grant is only logged, and notify is
        // still called.
        if (Build.VERSION.SDK_INT >= 33) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                log.logWarning("PushNotificationManager, No permission to post notification", null);
            }
            notificationManagerCompat.notify(notificationID, builder.build());
        } else {
            notificationManagerCompat.notify(notificationID, builder.build());
        }
    }
}
