/*
 * Covers push from application start to a shown notification. Idling the main looper lets start-up
 * work register the messenger's PushHandler with PushManager and subscribe the language and
 * license topics, whose last values PushConfigHost records. A data message is then handed straight
 * to the service's onMessageReceived. A payload whose custom_action_type is message_unread yields
 * notification 1001 on the message_reminder channel, with title and text from resources; a message
 * without a "data" entry yields none.
 */
package com.welvelix.common.push.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;
import com.google.firebase.messaging.RemoteMessage;
import com.welvelix.common.push.PushConfigHost;
import com.welvelix.common.push.PushManager;
import push.PushHandler;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import xyz.fenvaria.messenger.R;

/** The app start sets push up (free user's topics); an FCM data message becomes the notification the code builds. */
@RunWith(RobolectricTestRunner.class)
public class PushFirebaseMessagingServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void appStartSetsPushUpForAFreeUser() {
        // Lets work posted during application start run, so push is set up before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        // One push framework holds the messenger's handler; its token listener subscribed the topics.
        assertTrue(PushManager.getInstance(app).getPushBroadcastHandler() instanceof PushHandler);
        assertFalse(PushManager.getInstance(app).getPushInitCallback().isProLicense());
        assertEquals("lang_en", PushConfigHost.getLastSubscribeLanguage(app));
        // A user without a pro license is subscribed to the free license topic.
        assertEquals("license_free", PushConfigHost.getLastUserLicenseType(app));
    }

    @Test
    public void unreadMessagePushIsShownAsTheReminderNotification() {
        shadowOf(Looper.getMainLooper()).idle();
        // Only data entries are set; the action lies inside the JSON string under "data", which
        // decides which notification is built.
        RemoteMessage message = new RemoteMessage.Builder("app")
                .addData("push_id", "42")
                .addData("time", "1700000000")
                .addData("data", "{\"custom_action_type\":\"message_unread\"}")
                .build();

        // setupService creates the service, and the message is delivered by calling its callback
        // directly, without Firebase.
        Robolectric.setupService(PushFirebaseMessagingService.class).onMessageReceived(message);

        // The notification is looked up by id 1001 in the shadow NotificationManager; a missing
        // one comes back as null.
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1001);
        assertEquals("message_reminder", notification.getChannelId());
        assertEquals(app.getString(R.string.unread_push_title),
                notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(app.getString(R.string.unread_push_msg),
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void dataPushWithoutPayloadIsSkipped() {
        shadowOf(Looper.getMainLooper()).idle();
        // The same kind of message without the "data" entry, so it names no action.
        RemoteMessage message = new RemoteMessage.Builder("app")
                .addData("push_id", "43")
                .addData("time", "1700000000")
                .build();

        Robolectric.setupService(PushFirebaseMessagingService.class).onMessageReceived(message);

        assertNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1001));
    }
}
