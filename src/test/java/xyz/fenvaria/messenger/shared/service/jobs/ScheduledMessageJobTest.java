/*
 * Checks the scheduled-message job. Of two stored messages, one is due a second ago and one an
 * hour from now. sendDueMessages sends only the due one, records it in its conversation as sending
 * and removes it from the schedule. scheduleNextRun then leaves a single pending job timed for the
 * remaining message. The phone SMS manager is shadowed so the sent text can be read back.
 */
package xyz.fenvaria.messenger.shared.service.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.telephony.SmsManager;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import xyz.fenvaria.messenger.PhoneRun;
import xyz.fenvaria.messenger.ShadowPhoneSmsManager;
import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.MimeType;
import xyz.fenvaria.messenger.shared.data.model.Message;
import xyz.fenvaria.messenger.shared.data.model.ScheduledMessage;
import xyz.fenvaria.messenger.Taps;

/** The scheduled-message job sends what is due, keeps the rest, and wakes up again for the next one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowPhoneSmsManager.class)
public class ScheduledMessageJobTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        PhoneRun.installPhoneStore();
    }

    /**
     * Stores a scheduled message for a number at a given time and returns its id.
     */
    private long schedule(String to, String text, long at) {
        ScheduledMessage message = new ScheduledMessage();
        message.setTo(to);
        message.setData(text);
        message.setMimeType(MimeType.TEXT_PLAIN);
        message.setTimestamp(at);
        return DataSource.INSTANCE.insertScheduledMessage(context, message);
    }

    @Test
    public void dueMessageIsSentAndTheJobWaitsForTheNext() {
        long now = System.currentTimeMillis();
        // Due one second ago, so it must go out now. The second is 3_600_000 ms (one hour) ahead
        // and must stay.
        schedule("5551230004", "Happy birthday!", now - 1_000);
        long later = schedule("5551230005", "Meeting at 3", now + 3_600_000);

        // The return value counts the messages sent, 1 here.
        assertEquals(1, ScheduledMessageJob.Companion.sendDueMessages(context));
        ScheduledMessageJob.scheduleNextRun(context, null);

        assertEquals("5551230004", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("Happy birthday!", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
        // Only the later message remains scheduled; the one sent was removed.
        List<ScheduledMessage> left = DataSource.INSTANCE.getScheduledMessagesAsList(context);
        assertEquals(1, left.size());
        assertEquals(later, left.get(0).getId());
        long conversationId = DataSource.INSTANCE.findConversationId(context, "5551230004");
        // The sent message is stored in the recipient's conversation as TYPE_SENDING.
        List<Message> sent = DataSource.INSTANCE.getMessages(context, conversationId);
        assertEquals("Happy birthday!", sent.get(0).getData());
        assertEquals(Message.TYPE_SENDING, sent.get(0).getType());

        // One pending job is left. Its minimum latency is the time until the later message: at
        // most the full hour, and above 3_500_000 ms, which leaves 100 seconds for time passed
        // since now was read.
        List<JobInfo> jobs = context.getSystemService(JobScheduler.class).getAllPendingJobs();
        assertEquals(1, jobs.size());
        long latency = jobs.get(0).getMinLatencyMillis();
        assertTrue(latency > 3_500_000 && latency <= 3_600_000);
    }
}
