/*
 * Checks how folders, starred messages and auto-replies are stored and read back through the
 * shared DataSource singleton under a Robolectric application. Each test first makes conversations
 * with conversationWith, which inserts a plain-text message for a number and keeps the
 * conversation id that the insert returns. It then builds folders, stars or auto-replies on top of
 * those conversations and reads them back through the list queries. The folder helper must read
 * the next priority before inserting the row, so folders created one after another come back in
 * creation order.
 */
package xyz.fenvaria.messenger.shared.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import xyz.fenvaria.messenger.api.entity.AutoReplyBody;
import xyz.fenvaria.messenger.shared.data.model.AutoReply;
import xyz.fenvaria.messenger.shared.data.model.Folder;
import xyz.fenvaria.messenger.shared.data.model.Message;
import xyz.fenvaria.messenger.Taps;

/** Folders (with their colours), starred messages and auto-replies, as their screens store and read them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataSourceOrganizeTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Every call on this single shared instance takes the application context alongside its other
     * arguments.
     */
    private final DataSource data = DataSource.INSTANCE;

    /**
     * The insert finds or creates the conversation for the number and returns that conversation's
     * id, which the tests then use as its key.
     */
    private long conversationWith(String number, String body) {
        Message message = new Message();
        message.setData(body);
        message.setTimestamp(System.currentTimeMillis());
        message.setMimeType(MimeType.TEXT_PLAIN);
        return data.insertMessage(message, number, context);
    }

    /** As FolderManagerFragment creates one: a new id, the next priority, then the row. */
    private Folder folder(String name) {
        Folder folder = new Folder();
        folder.setId(data.generateId());
        folder.setName(name);
        folder.setColors(ColorSet.Companion.DEFAULT(context));
        // The priority is read before insertFolder, so it is worked out without this folder
        // present. Work, made first, therefore sorts ahead of Family.
        folder.setPriority(data.getFolderPriority(context));
        data.insertFolder(context, folder, true);
        return folder;
    }

    @Test
    public void foldersKeepTheirOrderAndHoldTheirConversations() {
        long work = conversationWith("5551230010", "meeting");
        long home = conversationWith("5551230011", "dinner");
        Folder first = folder("Work");
        Folder second = folder("Family");
        data.addConversationToFolder(context, work, first.getId(), true);
        data.addConversationToFolder(context, home, second.getId(), true);

        // The list is sorted by priority, so Work (created first) is at index 0 and Family at
        // index 1.
        List<Folder> folders = data.getFoldersAsList(context);
        assertEquals("Work", folders.get(0).getName());
        assertEquals("Family", folders.get(1).getName());
        // The colour set stored with the folder comes back intact; comparing one accent value
        // checks the round trip.
        assertEquals(ColorSet.Companion.DEFAULT(context).getColorAccent(), folders.get(1).getColors().getColorAccent());
        // Raising Work to priority 5 puts it after Family, which shows the list sorts ascending
        // and that 5 is above Family's value.
        data.updateFolderPriority(context, first, 5);
        assertEquals("Family", data.getFoldersAsList(context).get(0).getName());
        assertEquals(work, data.getFolderConversationsAsList(context, first.getId()).get(0).getId());
        // Only the work conversation was added to this folder, so the count stays 1 even though
        // both conversations exist.
        assertEquals(1, data.getFolderConversationsAsList(context, first.getId()).size());

        // Removal takes only the conversation id, not the folder id.
        data.removeConversationFromFolder(context, work, true);
        assertTrue(data.getFolderConversationsAsList(context, first.getId()).isEmpty());
        // Deleting Family leaves only Work. The home conversation that was in Family goes back to
        // folder id -1, the value of a conversation outside any folder.
        data.deleteFolder(context, second.getId(), true);
        assertEquals(1, data.getFoldersAsList(context).size());
        assertEquals(-1L, (long) data.getConversation(context, home).getFolderId());
    }

    @Test
    public void starredMessagesAreListedNewestFirstUntilUnstarred() {
        // The first message, "older", is stored at the current time. "newer" is stamped 1000 ms
        // later and added to the same conversation through the overload that takes a conversation
        // id.
        long conversation = conversationWith("5551230012", "older");
        Message newer = new Message();
        newer.setData("newer");
        newer.setTimestamp(System.currentTimeMillis() + 1000);
        newer.setMimeType(MimeType.TEXT_PLAIN);
        data.insertMessage(context, newer, conversation);
        // The stored copy is read back so it carries its id. Index 0 is "older" because messages
        // come back in timestamp order.
        Message older = data.getMessages(context, conversation).get(0);

        data.starMessage(context, older, true);
        data.starMessage(context, newer, true);
        // Starred messages are listed newest first, whatever order they were starred in.
        List<Message> starred = data.getStarredMessageAsList(context);
        assertEquals("newer", starred.get(0).getData());
        assertEquals("older", starred.get(1).getData());
        assertTrue(data.getMessage(context, older.getId()).getStarred());

        // Unstarring one message removes only that one, leaving "older" as the single starred
        // entry.
        data.starMessage(context, newer, false);
        assertEquals(1, data.getStarredMessageAsList(context).size());
        assertFalse(data.getMessage(context, newer.getId()).getStarred());
    }

    @Test
    public void autoRepliesAreKeptPerModeAndEditedInPlace() {
        // insertAutoReply returns the new row's id. The second argument of each AutoReplyBody
        // ("driving" or "meeting") is the type that the by-type query filters on.
        long id = data.insertAutoReply(context, new AutoReply(new AutoReplyBody(0L, "driving", "", "I'm driving")), false);
        data.insertAutoReply(context, new AutoReply(new AutoReplyBody(0L, "meeting", "", "In a meeting")), false);

        List<AutoReply> driving = data.getAutoRepliesAsListByType(context, "driving");
        assertEquals(1, driving.size());
        assertEquals(id, driving.get(0).getId());
        // The response is edited on the object read back, so updateAutoReply finds the row by its
        // id; the return value 1 is the number of rows changed.
        driving.get(0).setResponse("Driving, call later");
        assertEquals(1, data.updateAutoReply(context, driving.get(0), false));
        assertEquals("Driving, call later", data.getAutoRepliesAsListByType(context, "driving").get(0).getResponse());

        // Deleting by id removes exactly one row. The "meeting" reply is untouched, so replies are
        // kept apart by type.
        assertEquals(1, data.deleteAutoReply(context, id, false));
        assertTrue(data.getAutoRepliesAsListByType(context, "driving").isEmpty());
        assertEquals(1, data.getAutoRepliesAsListByType(context, "meeting").size());
    }
}
