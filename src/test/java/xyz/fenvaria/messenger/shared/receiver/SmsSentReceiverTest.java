/*
 * Drives the failure path of an outgoing SMS with the phone SMS manager shadowed. send stores a
 * message of type sending and hands the same text to SendUtils. fail replays the sent intent
 * captured by the shadow as an ordered broadcast carrying RESULT_ERROR_NO_SERVICE, then runs the
 * main looper so the receiver acts. The tests check the failure notice with its resend action, the
 * error mark and the one delayed retry. ResendFailedMessage is run by hand from the intent the app
 * started, because Robolectric records started services without running them.
 */
package xyz.fenvaria.messenger.shared.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import java.time.Duration;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import xyz.fenvaria.messenger.PhoneRun;
import xyz.fenvaria.messenger.ShadowPhoneSmsManager;
import xyz.fenvaria.messenger.shared.R;
import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.MimeType;
import xyz.fenvaria.messenger.shared.data.model.Message;
import xyz.fenvaria.messenger.shared.service.ResendFailedMessage;
import xyz.fenvaria.messenger.shared.util.SendUtils;
import xyz.fenvaria.messenger.Taps;

/** In the running app a failed SMS is marked failed and sent once more a minute later, without further retries. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPhoneSmsManager.class)
public class SmsSentReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        PhoneRun.installPhoneStore();
    }

    /**
     * getSavedIntent unwraps the sent PendingIntent of the last text the shadow saw. Sending it as
     * an ordered broadcast with a result code lets the receiver read that code as the send result.
     * Idling the main looper delivers it before the caller's asserts.
     */
    private void fail() {
        Intent sent = shadowOf(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getSentIntent()).getSavedIntent();
        app.sendOrderedBroadcast(sent, null, null, null, SmsManager.RESULT_ERROR_NO_SERVICE, null, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stores a text being sent to 5551230009 and sends it; returns the conversation id. */
    private long send() {
        Message message = new Message();
        message.setData("Call me");
        message.setType(Message.TYPE_SENDING);
        message.setTimestamp(System.currentTimeMillis());
        message.setMimeType(MimeType.TEXT_PLAIN);
        // The message is stored first, so the failure handling can find it in the conversation for
        // this number.
        long conversationId = DataSource.INSTANCE.insertMessage(message, "5551230009", app);
        new SendUtils(null).send(app, "Call me", "5551230009");
        return conversationId;
    }

    @Test
    public void failedSmsPostsTheFailedNoticeWhoseActionResends() throws Exception {
        long conversationId = send();
        // The conversation holds just this one message, so index 0 is its id.
        long firstId = DataSource.INSTANCE.getMessages(app, conversationId).get(0).getId();

        fail();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // The failure notice is posted under the message id plus 6666, cast to int, so it is
        // looked up under that id here.
        Notification notice = shadowOf(notifications).getNotification((int) firstId + 6666);
        assertEquals(app.getString(R.string.resend), notice.actions[0].title.toString());
        // Firing the resend action starts services. The loop skips any others until it reaches
        // ResendFailedMessage.
        notice.actions[0].actionIntent.send();
        Intent resend = shadowOf(app).getNextStartedService();
        while (!ResendFailedMessage.class.getName().equals(resend.getComponent().getClassName())) {
            resend = shadowOf(app).getNextStartedService();
        }
        // The last sent params are cleared, so the check below can only pass if the resend itself
        // sent the text.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        Robolectric.buildService(ResendFailedMessage.class, resend).create().get().onHandleIntent(resend);

        assertEquals("Call me", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
        // A completed resend also cancels the failure notice.
        assertNull(shadowOf(notifications).getNotification((int) firstId + 6666));
    }

    @Test
    public void failedSmsIsMarkedFailedAndResentOnce() {
        long conversationId = send();
        long firstId = DataSource.INSTANCE.getMessages(app, conversationId).get(0).getId();

        fail();
        // The failure marks the stored message TYPE_ERROR at once, before any retry.
        assertEquals(Message.TYPE_ERROR, DataSource.INSTANCE.getMessage(app, firstId).getType());
        // Moving the main looper on 61 seconds passes the one-minute delay, so the scheduled retry
        // starts its service.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Intent retry = shadowOf(app).getNextStartedService();
        assertNotNull(retry);
        assertEquals(ResendFailedMessage.class.getName(), retry.getComponent().getClassName());

        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        Robolectric.buildService(ResendFailedMessage.class, retry).create().get().onHandleIntent(retry);

        // The resend reuses the failed message rather than adding one: the conversation still has
        // one message, back to TYPE_SENDING with the same text.
        List<Message> messages = DataSource.INSTANCE.getMessages(app, conversationId);
        assertEquals(1, messages.size());
        assertEquals(Message.TYPE_SENDING, messages.get(0).getType());
        assertEquals("Call me", messages.get(0).getData());
        assertEquals("Call me", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());

        // A second failure is marked as an error again, but a minute later no ResendFailedMessage
        // starts. A resent message gets no further retry. The check allows either no started
        // service or a different one.
        fail();
        assertEquals(Message.TYPE_ERROR, DataSource.INSTANCE.getMessage(app, messages.get(0).getId()).getType());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Intent next = shadowOf(app).getNextStartedService();
        assertFalse(next != null && ResendFailedMessage.class.getName().equals(next.getComponent().getClassName()));
    }
}
