/*
 * Posts one push through PushNotificationManager.showNotification and reads it back from the
 * notification manager by its id. The channel the call creates, the title and body extras, and the
 * intent wrapped by the content PendingIntent are all checked. The flags must be exactly the two
 * task flags.
 */
package push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A push message shown as a notification in its own channel, opening the given screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushNotificationManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void pushIsShownInItsChannelWithItsTextsAndOpensItsIntent() {
        // The package is set explicitly, so the wrapped intent targets this app.
        Intent open = new Intent(Intent.ACTION_VIEW).setPackage(context.getPackageName());

        // Arguments are channel id, channel name, notification id 7, title, body and the intent to
        // open.
        PushNotificationManager.showNotification(context, "push", "Push", 7, "Title", "Body", open);

        NotificationManager manager = context.getSystemService(NotificationManager.class);
        Notification notification = shadowOf(manager).getNotification(7);
        assertEquals("push", notification.getChannelId());
        // The channel must exist after the call, so showNotification has to create it, not just
        // reference it.
        assertEquals("Push", manager.getNotificationChannel("push").getName().toString());
        assertEquals("Title", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Body", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent sent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        // Exact equality means any extra flag added to the intent also fails.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, sent.getFlags());
    }
}
