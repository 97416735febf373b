/*
 * Checks that "+1 (555) 123-4567" and "5551234567" are stored in the same conversation, and that a
 * message stored late with an earlier time is placed by its timestamp. The conversation's snippet
 * and timestamp still belong to the newest message.
 */
package xyz.fenvaria.messenger.shared.data;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import xyz.fenvaria.messenger.shared.data.model.Conversation;
import xyz.fenvaria.messenger.shared.data.model.Message;
import xyz.fenvaria.messenger.Taps;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataSourceTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds an unsaved plain-text message with a chosen timestamp and no type set.
     */
    private static Message text(String body, long timestamp) {
        Message message = new Message();
        message.setData(body);
        message.setTimestamp(timestamp);
        message.setMimeType(MimeType.TEXT_PLAIN);
        return message;
    }

    /** A message stored late (a resent failed one keeps its time) goes in its place, not on top. */
    @Test
    public void conversationOfANumberGetsItsMessagesInOrderAndKeepsTheNewestAsSnippet() {
        long now = System.currentTimeMillis();
        long id = DataSource.INSTANCE.insertMessage(text("newest", now), "+1 (555) 123-4567", context);
        // The second number has different formatting but must yield the same conversation id. Its
        // message is 60_000 ms (one minute) older yet stored second.
        assertEquals(id, DataSource.INSTANCE.insertMessage(text("oldest", now - 60_000), "5551234567", context));

        List<Message> messages = DataSource.INSTANCE.getMessages(context, id);
        // Messages are ordered by timestamp, not by insertion, so "oldest" comes first.
        assertEquals("oldest", messages.get(0).getData());
        assertEquals("newest", messages.get(1).getData());
        Conversation conversation = DataSource.INSTANCE.getConversation(context, id);
        // Although "oldest" was the last insert, the snippet and timestamp stay with "newest" at
        // now.
        assertEquals("newest", conversation.getSnippet());
        assertEquals(now, conversation.getTimestamp());
    }
}
