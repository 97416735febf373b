/*
 * Drives the incoming-SMS path under Robolectric, in two tests. Before each test, Settings is
 * refreshed, the shared manager is set up and PhoneRun installs its phone store. The first test
 * builds an SMS_DELIVER intent from a hex PDU and gives it to SmsReceivedReceiver. It checks that
 * a JobScheduler job for SmsReceivedService is pending, then runs the service's work itself and
 * checks the stored conversation, its message, one notification and one inbox row. The second test
 * calls SmsReceivedHandler directly with blacklisted senders and text. It checks that these land
 * only among blocked conversations, and that they notify only once the blacklist-notification
 * preference is set.
 */
package xyz.fenvaria.messenger.shared.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.Settings;
import xyz.fenvaria.messenger.shared.data.model.Blacklist;
import xyz.fenvaria.messenger.shared.data.model.Conversation;
import xyz.fenvaria.messenger.shared.data.model.Message;
import xyz.fenvaria.messenger.shared.framework.MessageSharedConfig;
import xyz.fenvaria.messenger.shared.framework.MessageSharedManager;
import xyz.fenvaria.messenger.shared.receiver.SmsReceivedReceiver;
import xyz.fenvaria.messenger.shared.service.SmsReceivedService;
import xyz.fenvaria.messenger.PhoneRun;
import xyz.fenvaria.messenger.Taps;

/** The receive path: a delivered SMS is stored, filed under its sender and notified; blacklisted ones are kept out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmsReceivedHandlerTest {

    /** A GSM SMS-DELIVER PDU: "How are you?" from +31641600986. */
    private static final String PDU = "07911326040000F0040B911346610089F60000208062917314080CC8F71D14969741F977FD07";

    private final Context context = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = context.getSystemService(NotificationManager.class);

    @Before
    public void setUp() {
        Settings.INSTANCE.forceUpdate(context);
        MessageSharedManager.INSTANCE.init(context, new MessageSharedConfig(() -> android.app.Activity.class));
        PhoneRun.installPhoneStore();
    }

    @Test
    public void deliveredSmsIsStoredInItsConversationAndNotified() throws Exception {
        byte[] pdu = new byte[PDU.length() / 2];
        // Each pair of hex digits becomes one byte, so the array is half the string's length, and
        // an odd last digit would be dropped; a pair such as "FF" parses to 255 and wraps to -1 in
        // the byte cast.
        for (int i = 0; i < pdu.length; i++) pdu[i] = (byte) Integer.parseInt(PDU.substring(2 * i, 2 * i + 2), 16);
        // The extras have the shape the platform puts on an SMS_DELIVER broadcast: an Object array
        // of raw PDUs plus the PDU format.
        Intent intent = new Intent(Telephony.Sms.Intents.SMS_DELIVER_ACTION)
                .putExtra("pdus", new Object[]{pdu}).putExtra("format", "3gpp");

        // The receiver hands the broadcast to the service's work queue; the queued work then runs.
        new SmsReceivedReceiver().onReceive(context, intent);
        JobScheduler jobs = context.getSystemService(JobScheduler.class);
        // Waits for a pending job, because the next line reads the first entry of the pending list
        // and would fail on an empty one.
        Taps.await(() -> !jobs.getAllPendingJobs().isEmpty());
        assertEquals(SmsReceivedService.class.getName(), jobs.getAllPendingJobs().get(0).getService().getClassName());
        // The test does not wait for the scheduler to start the job; it builds the service and
        // hands the same intent to onHandleWork on this thread, so the checks below see the
        // finished work.
        Robolectric.buildService(SmsReceivedService.class).create().get().onHandleWork(intent);

        List<Conversation> conversations = DataSource.INSTANCE.getUnarchivedConversationsAsList(context);
        assertEquals(1, conversations.size());
        // The conversation is keyed by the sender in its international form, exactly as it came
        // from the PDU.
        assertEquals("+31641600986", conversations.get(0).getPhoneNumbers());
        List<Message> messages = DataSource.INSTANCE.getMessages(context, conversations.get(0).getId());
        assertEquals("How are you?", messages.get(0).getData());
        assertEquals(1, shadowOf(notifications).size());
        try (Cursor phone = context.getContentResolver().query(Uri.parse("content://sms/inbox"), null, null, null, null)) {
            // Exactly one row, so the message was written to the phone's SMS inbox once, not
            // skipped and not duplicated.
            assertEquals(1, phone.getCount());
        }
    }

    @Test
    public void blacklistedNumberOrKeywordIsBlockedOffTheListAndNotifiedOnlyWhenSoSet() {
        Blacklist number = new Blacklist();
        number.setPhoneNumber("555-123-9999");
        DataSource.INSTANCE.insertBlacklist(context, number);
        Blacklist keyword = new Blacklist();
        keyword.setPhrase("lottery");
        DataSource.INSTANCE.insertBlacklist(context, keyword);
        SmsReceivedHandler handler = new SmsReceivedHandler(context);
        long now = System.currentTimeMillis();

        // The blacklist entry is "555-123-9999", so this match has to ignore the country code,
        // spaces, brackets and dashes.
        handler.handleMessage("+1 (555) 123-9999", "hi", now, -1);
        // The blacklisted phrase is "lottery", so this match has to ignore case.
        handler.handleMessage("5550001111", "You won the LOTTERY", now, -1);

        assertEquals(0, DataSource.INSTANCE.getUnarchivedConversationsAsList(context).size());
        // Two blocked conversations, one per sender; by default neither one notifies.
        assertEquals(2, DataSource.INSTANCE.getBlockedConversationsAsList(context).size());
        assertEquals(0, shadowOf(notifications).size());

        // commit writes synchronously, so the new value is stored before Settings is refreshed on
        // the next line.
        Settings.INSTANCE.getSharedPrefs(context).edit().putBoolean("pref_blacklist_notification_content", true).commit();
        Settings.INSTANCE.forceUpdate(context);
        // The same number in a third written form, with a later timestamp.
        handler.handleMessage("+15551239999", "again", now + 1, -1);

        // Still two, so the repeat joins the sender's existing blocked conversation instead of
        // opening a third; with the preference on, this time it notifies.
        assertEquals(2, DataSource.INSTANCE.getBlockedConversationsAsList(context).size());
        assertEquals(1, shadowOf(notifications).size());
    }
}
