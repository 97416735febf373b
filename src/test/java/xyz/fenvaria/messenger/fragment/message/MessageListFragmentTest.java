/*
 * Hosts a MessageListFragment inside a bare AppCompatActivity with the app theme, for a
 * conversation seeded in setUp with one received and one sent unread message. SMS goes through a
 * shadow SmsManager. send() types and taps send, waits until the shadow records an outgoing text
 * and returns the newest stored message. reportResult() replays that SMS's sent PendingIntent as
 * an ordered broadcast with a chosen result code. The tests cover marking read, sending becoming
 * sent or error, a view rebuilt after detach and attach, and an emoji replacing a backwards
 * selection.
 */
package xyz.fenvaria.messenger.fragment.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSmsManager;
import xyz.fenvaria.messenger.PhoneRun;
import xyz.fenvaria.messenger.ShadowPhoneSmsManager;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.MimeType;
import xyz.fenvaria.messenger.shared.data.Settings;
import xyz.fenvaria.messenger.shared.data.model.Conversation;
import xyz.fenvaria.messenger.shared.data.model.Message;
import xyz.fenvaria.messenger.Taps;

/** An opened conversation is marked read, and a typed text is sent and gets its result (the messages shown from the start: MainScreenConversationTest). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowPhoneSmsManager.class)
public class MessageListFragmentTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private AppCompatActivity activity;
    private MessageListFragment fragment;
    private long conversationId;

    @Before
    public void setUp() throws Exception {
        // Settings are loaded and the phone store installed before DataSource is used for the
        // inserts below.
        Settings.INSTANCE.forceUpdate(context);
        PhoneRun.installPhoneStore();
        long now = System.currentTimeMillis();
        // The first insert takes the number and returns the new conversation's id, which the
        // second insert uses. Timestamps 60 s and 30 s ago keep the received message at position 0
        // and the sent one at 1.
        conversationId = DataSource.INSTANCE.insertMessage(message("Are you coming?", Message.TYPE_RECEIVED, now - 60_000), "5551230001", context);
        DataSource.INSTANCE.insertMessage(context, message("On my way", Message.TYPE_SENT, now - 30_000), conversationId, false);
        Conversation conversation = DataSource.INSTANCE.getConversation(context, conversationId);

        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        fragment = MessageInstanceManager.newInstance(conversation, 0, false);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Waits until both seeded messages are bound and laid out as two children, so the tests
        // can index bubbles 0 and 1 directly.
        Taps.await(() -> list().getAdapter() != null && list().getAdapter().getItemCount() == 2 && list().getChildCount() == 2);
    }

    private static Message message(String text, int type, long time) {
        Message message = new Message();
        message.setData(text);
        message.setType(type);
        message.setTimestamp(time);
        message.setMimeType(MimeType.TEXT_PLAIN);
        // Both messages start unread, so the first test can tell that opening the conversation
        // marked it read.
        message.setRead(false);
        return message;
    }

    private RecyclerView list() {
        return fragment.getRootView().findViewById(R.id.message_list);
    }

    private String bubbleText(int position) {
        return ((TextView) list().getChildAt(position).findViewById(R.id.message)).getText().toString();
    }

    /** Types a text, taps send and waits for the SMS to leave; returns the stored message. */
    private Message send(String text) throws InterruptedException {
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        // Clearing the last recorded SMS first means the wait below ends only for this send, not
        // an earlier one.
        sms.clearLastSentTextMessageParams();
        ((EditText) fragment.getRootView().findViewById(R.id.message_entry)).setText(text);
        fragment.getRootView().findViewById(R.id.send_button).performClick();
        Taps.await(() -> sms.getLastSentTextMessageParams() != null);
        List<Message> messages = DataSource.INSTANCE.getMessages(context, conversationId);
        // The last stored message is taken as the one just sent, relying on getMessages listing
        // oldest first.
        return messages.get(messages.size() - 1);
    }

    /** Delivers the send result the phone reports for the last SMS. */
    private void reportResult(int resultCode) throws InterruptedException {
        // The shadow keeps the PendingIntent given as sentIntent, and its saved intent is what the
        // phone broadcasts once the SMS leaves.
        Intent sent = shadowOf(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getSentIntent()).getSavedIntent();
        // An ordered broadcast is used because only that form takes an initial result code. The
        // receiver reads that code as the send outcome.
        context.sendOrderedBroadcast(sent, null, null, null, resultCode, null, null);
        // Runs the receiver and anything it posts before the stored type is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void openedConversationIsReadAndTypedTextIsSentAndMarkedSentOrFailed() throws Exception {
        assertTrue(DataSource.INSTANCE.getConversation(context, conversationId).getRead());
        Message sending = send("See you at 8");

        ShadowSmsManager.TextSmsParams params = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("5551230001", params.getDestinationAddress());
        assertEquals("See you at 8", params.getText());
        assertEquals("See you at 8", sending.getData());
        // Until a result is reported, the stored message stays TYPE_SENDING.
        assertEquals(Message.TYPE_SENDING, sending.getType());
        Taps.await(() -> list().getChildCount() == 3);
        assertEquals("See you at 8", bubbleText(2));

        reportResult(Activity.RESULT_OK);
        assertEquals(Message.TYPE_SENT, DataSource.INSTANCE.getMessage(context, sending.getId()).getType());

        // send clears the recorded SMS first, so this waits for the second text, and reportResult
        // then answers that one.
        Message failing = send("Running late");
        reportResult(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
        assertEquals(Message.TYPE_ERROR, DataSource.INSTANCE.getMessage(context, failing.getId()).getType());
    }

    @Test
    public void aViewMadeAgainShowsTheMessages() throws Exception {
        // Detaching and reattaching destroys and recreates the fragment's view while the fragment
        // itself stays. The new list must fill again from the stored messages.
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        assertTrue(Taps.await(() -> list().getAdapter() != null && list().getChildCount() == 2));
        assertEquals("Are you coming?", bubbleText(0));
    }

    @Test
    public void anEmojiReplacesATextSelectedBackwards() {
        EditText entry = fragment.getRootView().findViewById(R.id.message_entry);
        entry.setText("Hi there");
        // The anchor 8 is after the focus 3, so "there" is selected backwards. The emoji must
        // replace exactly that span, which requires the code to order start and end itself.
        entry.setSelection(8, 3);
        fragment.getAttachInitializer().onApplyEmoji("\uD83D\uDE00");
        // The emoji is two UTF-16 chars, so the expected text is "Hi " plus those two, five chars
        // in all.
        assertEquals("Hi \uD83D\uDE00", entry.getText().toString());
    }
}
