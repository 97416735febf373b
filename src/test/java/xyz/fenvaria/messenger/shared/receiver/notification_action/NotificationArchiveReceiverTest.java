/*
 * Checks NotificationArchiveReceiver. Two conversations are stored, a notification is posted under
 * the first one's id, and the receiver gets an intent naming that id in "conversation_id". The
 * test then waits until the notification is gone. It checks that only that conversation became
 * archived and read, and that the other is still listed as unarchived.
 */
package xyz.fenvaria.messenger.shared.receiver.notification_action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.MimeType;
import xyz.fenvaria.messenger.shared.data.model.Conversation;
import xyz.fenvaria.messenger.shared.data.model.Message;
import xyz.fenvaria.messenger.Taps;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationArchiveReceiverTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void archiveActionReadsAndArchivesOnlyItsConversationAndRemovesItsNotification() throws Exception {
        Message received = new Message();
        received.setData("hello");
        received.setTimestamp(System.currentTimeMillis());
        received.setMimeType(MimeType.TEXT_PLAIN);
        // insertMessage returns the conversation id for the number, which is also the notification
        // id used below.
        long id = DataSource.INSTANCE.insertMessage(received, "5551230002", context);
        Message other = new Message();
        other.setData("still here");
        other.setTimestamp(System.currentTimeMillis());
        other.setMimeType(MimeType.TEXT_PLAIN);
        long otherId = DataSource.INSTANCE.insertMessage(other, "5551230003", context);
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // The notification is posted directly under the conversation id cast to int, the id the
        // receiver cancels. The builder needs a small icon for the notification to post.
        manager.notify((int) id, new Notification.Builder(context, "messages")
                .setSmallIcon(android.R.drawable.sym_action_chat).build());

        // The receiver is called directly with the conversation id under "conversation_id", the
        // extra it reads.
        new NotificationArchiveReceiver().onReceive(context, new Intent().putExtra("conversation_id", id));
        // The notification count is waited on before asserting, so the checks see the finished
        // effect.
        Taps.await(() -> shadowOf(manager).size() == 0);

        assertEquals(0, shadowOf(manager).size());
        Conversation conversation = DataSource.INSTANCE.getConversation(context, id);
        assertTrue(conversation.getArchive());
        assertTrue(conversation.getRead());
        // Only the other conversation is still unarchived, which shows the archive touched just
        // the named one.
        assertEquals(1, DataSource.INSTANCE.getUnarchivedConversationsAsList(context).size());
        assertEquals(otherId, DataSource.INSTANCE.getUnarchivedConversationsAsList(context).get(0).getId());
    }
}
