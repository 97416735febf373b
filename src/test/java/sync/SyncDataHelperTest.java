/*
 * Fills a fake phone store with SMS rows and an MMS with a text part, runs the first-run sync,
 * then reads the app's own data source. The helpers write to the store in its formats: SMS dates
 * in milliseconds, MMS dates in seconds. The MMS joins its thread through the thread id of an SMS
 * already inserted for the same address, so the SMS must come first. Syncing twice checks that a
 * repeat run adds nothing.
 */
package sync;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ProcessLifecycleOwner;
import java.util.ArrayList;
import java.util.List;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.model.Conversation;
import xyz.fenvaria.messenger.shared.data.model.Message;
import xyz.fenvaria.messenger.PhoneRun;
import xyz.fenvaria.messenger.Taps;

/** The first-run import: the phone's threads and SMS/MMS rows become conversations and messages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SyncDataHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * One base time shared by every insert and assertion, so offsets like now - 60_000 compare
     * exactly.
     */
    private final long now = System.currentTimeMillis();

    @Before
    public void setUp() {
        // Runs before each test, so every test starts from a freshly installed phone store.
        PhoneRun.installPhoneStore();
    }

    private void sms(String address, String body, long date) {
        ContentValues values = new ContentValues();
        values.put("address", address);
        values.put("body", body);
        values.put("date", date);
        values.put("read", 1);
        context.getContentResolver().insert(Uri.parse("content://sms/inbox"), values);
    }

    /** An MMS (dated in seconds, as the phone's store keeps them) with one text part. */
    private void mms(long threadId, String text, long dateMillis) {
        ContentValues values = new ContentValues();
        values.put("thread_id", threadId);
        // Millisecond input is cut to whole seconds, which is why the synced MMS timestamp loses
        // its milliseconds.
        values.put("date", dateMillis / 1000);
        values.put("read", 1);
        Uri mms = context.getContentResolver().insert(Uri.parse("content://mms"), values);
        ContentValues from = new ContentValues();
        from.put("address", "+15551230001");
        from.put("type", 137);
        context.getContentResolver().insert(Uri.withAppendedPath(mms, "addr"), from);
        ContentValues part = new ContentValues();
        // The part row points back to its MMS through the id the store assigned in the returned
        // URI's last segment.
        part.put("mid", mms.getLastPathSegment());
        part.put("ct", "text/plain");
        part.put("text", text);
        context.getContentResolver().insert(Uri.parse("content://mms/part"), part);
    }

    /**
     * Reads the thread id the store gave the first SMS from that address; with no such row,
     * moveToFirst is false and getLong fails.
     */
    private long threadOf(String address) {
        try (Cursor cursor = context.getContentResolver().query(Uri.parse("content://sms"),
                new String[]{"thread_id"}, "address=?", new String[]{address}, null)) {
            cursor.moveToFirst();
            return cursor.getLong(0);
        }
    }

    private void sync() throws InterruptedException {
        // runBlocking holds the test thread until the suspending syncMessage finishes, so the
        // assertions see the completed import.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                SyncDataHelper.INSTANCE.syncMessage(context,
                        LifecycleOwnerKt.getLifecycleScope(ProcessLifecycleOwner.get()), continuation));
    }

    private static List<String> texts(List<Message> messages) {
        List<String> texts = new ArrayList<>();
        for (Message message : messages) texts.add(message.getData());
        return texts;
    }

    @Test
    public void importsEachThreadOnceAsConversationWithItsMessagesInOrder() throws Exception {
        // Inserted out of date order: third (-60s), first (-180s), then the MMS second (-120s) in
        // the same thread.
        sms("+15551230001", "third", now - 60_000);
        sms("+15551230001", "first", now - 180_000);
        mms(threadOf("+15551230001"), "second", now - 120_000);
        // An hour ahead on another address; only one conversation is expected, so this row must
        // not be imported.
        sms("+15559990000", "from the future", now + 3_600_000);

        sync();

        List<Conversation> conversations = DataSource.INSTANCE.getAllConversationsAsList(context);
        assertEquals(1, conversations.size());
        Conversation conversation = conversations.get(0);
        assertEquals(threadOf("+15551230001"), conversation.getId());
        assertEquals("+15551230001", conversation.getPhoneNumbers());
        // Snippet and timestamp come from the newest message, "third" at now - 60_000.
        assertEquals("third", conversation.getSnippet());
        assertEquals(now - 60_000, conversation.getTimestamp());
        List<Message> messages = DataSource.INSTANCE.getMessages(context, conversation.getId());
        assertEquals(List.of("first", "second", "third"), texts(messages));
        // If now ends in 456 ms, now - 120_000 also ends in 456, and / 1000 * 1000 drops it,
        // matching the seconds stored.
        assertEquals((now - 120_000) / 1000 * 1000, messages.get(1).getTimestamp());
        assertEquals(3, DataSource.INSTANCE.getAllMessages(context).size());

        // A second run over the same store must leave one conversation and three messages, so
        // repeats add no duplicates.
        sync();

        assertEquals(1, DataSource.INSTANCE.getAllConversationsAsList(context).size());
        assertEquals(3, DataSource.INSTANCE.getAllMessages(context).size());
    }
}
