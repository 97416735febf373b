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

import d0.b0_2;
import d0.l0_2;

import e0.a_2;

import xyz.fenvaria.messenger.R;

/**
 * Show notifications
 */

public class PushNotificationManager {

    public static final ThinkLog log = new ThinkLog("PushNotificationManager");

    public static void showNotification(Context context, String channelId, String channelName, int notificationID, String title, String subTitle, Intent intent) {
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channelID = "default";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(channel);
            channelID = channelId;
        }

        b0_2 builder = new b0_2(context, channelID);
        builder.f(title);
        builder.G.icon = R.mipmap.ic_launcher;
        builder.e(subTitle);
        builder.G.tickerText = b0_2.d(title);
        builder.h(16, true);
        builder.j = 1;
        builder.g = pendingIntent;
        builder.b();
        l0_2 notificationManagerCompat = new l0_2(context);
        if (Build.VERSION.SDK_INT >= 33) {
            if (a_2.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                log.logWarning("PushNotificationManager, No permission to post notification", null);
            }
            notificationManagerCompat.d(notificationID, builder.b());
        } else {
            notificationManagerCompat.d(notificationID, builder.b());
        }
    }
}
