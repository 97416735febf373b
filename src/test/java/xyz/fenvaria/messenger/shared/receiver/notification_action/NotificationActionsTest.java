/*
 * Receives an SMS through SmsReceivedHandler, looks up the notification posted under the
 * conversation id, and uses its actions as the system would. Service intents are run directly,
 * broadcast intents are sent, and pending intents are fired with the looper idled. setUp picks
 * reply, read, delete and mute through the stored preference and forceUpdate, so action indexes
 * follow that order. It also initialises MessageSharedManager and the phone store. Pop-up tests
 * also grant permissions, hold the SMS role and turn pop-ups on, then build the activity from the
 * recorded start intent.
 */
package xyz.fenvaria.messenger.shared.receiver.notification_action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.role.RoleManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.TextView;
import androidx.core.app.RemoteInput;
import java.util.Arrays;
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
import xyz.fenvaria.messenger.shared.R;
import xyz.fenvaria.messenger.shared.activity.QuickMessagePopupActivity;
import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.Settings;
import xyz.fenvaria.messenger.shared.data.model.Conversation;
import xyz.fenvaria.messenger.shared.data.model.Message;
import xyz.fenvaria.messenger.shared.data.model.Template;
import xyz.fenvaria.messenger.shared.data.pojo.PopupEditModel;
import xyz.fenvaria.messenger.shared.framework.MessageSharedConfig;
import xyz.fenvaria.messenger.shared.framework.MessageSharedManager;
import xyz.fenvaria.messenger.shared.service.ReplyService;
import xyz.fenvaria.messenger.shared.util.SmsReceivedHandler;
import xyz.fenvaria.messenger.Taps;

/** The actions of a new-message notification, each taken from the posted notification itself. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowPhoneSmsManager.class)
public class NotificationActionsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = context.getSystemService(NotificationManager.class);

    @Before
    public void setUp() {
        // The order of this list gives the action indexes: reply 0, read 1, delete 2, mute 3.
        // commit writes synchronously, so forceUpdate reads the new value.
        Settings.INSTANCE.getSharedPrefs(context).edit()
                .putString("pref_notification_actions_selection", "reply,read,delete,mute").commit();
        Settings.INSTANCE.forceUpdate(context);
        MessageSharedManager.INSTANCE.init(context, new MessageSharedConfig(() -> android.app.Activity.class));
        PhoneRun.installPhoneStore();
    }

    /**
     * The notification is posted under the conversation id cast to int, so the id found for the
     * sender is also the notification id.
     */
    private Notification receive(String from, String text) {
        new SmsReceivedHandler(context).handleMessage(from, text, System.currentTimeMillis(), -1);
        long id = DataSource.INSTANCE.findConversationId(context, from);
        return shadowOf(notifications).getNotification((int) id);
    }

    /**
     * The intent saved inside the action's PendingIntent is returned, so a test can add input to
     * it or deliver it itself.
     */
    private Intent action(Notification notification, int index) {
        return shadowOf(notification.actions[index].actionIntent).getSavedIntent();
    }

    @Test
    public void replyActionSendsTheTypedTextToTheSenderAndReadsTheConversation() {
        Notification notification = receive("+15551230001", "Dinner?");
        // All four actions chosen in setUp are present.
        assertEquals(4, notification.actions.length);
        Intent reply = action(notification, 0);
        // RemoteInput.addResultsToIntent stores the typed text under EXTRA_REPLY, as the system
        // does, so the service reads it as if it were typed on the notification.
        Bundle typed = new Bundle();
        typed.putCharSequence(ReplyService.Companion.getEXTRA_REPLY(), "Yes, at 8");
        RemoteInput.addResultsToIntent(new RemoteInput[]{new RemoteInput.Builder(ReplyService.Companion.getEXTRA_REPLY()).build()}, reply, typed);

        Robolectric.buildService(ReplyService.class, reply).create().get().onHandleIntent(reply);

        // The conversation id is taken from the reply intent itself, which shows the action
        // carries it.
        long id = reply.getLongExtra(ReplyService.Companion.getEXTRA_CONVERSATION_ID(), -1);
        // The received "Dinner?" is at index 0 and the reply, which is newer, at index 1.
        Message last = DataSource.INSTANCE.getMessages(context, id).get(1);
        assertEquals("Yes, at 8", last.getData());
        assertEquals(Message.TYPE_SENDING, last.getType());
        assertTrue(DataSource.INSTANCE.getConversation(context, id).getRead());
        ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("+15551230001", sent.getDestinationAddress());
        assertEquals("Yes, at 8", sent.getText());
        // Replying also clears the conversation's notification.
        assertNull(shadowOf(notifications).getNotification((int) id));
    }

    @Test
    public void callActionDialsTheSenderAndSmartReplyOffersTheQuickResponses() throws Exception {
        // The template is stored before the message arrives, so the smart-reply choices built for
        // the notification include it.
        Template template = new Template();
        template.setText("On my way");
        DataSource.INSTANCE.insertTemplate(context, template);
        // The actions are replaced by call and smart_reply, so call is index 0 and smart reply
        // index 1.
        Settings.INSTANCE.getSharedPrefs(context).edit().putString("pref_notification_actions_selection", "call,smart_reply").commit();
        Settings.INSTANCE.forceUpdate(context);
        Notification notification = receive("+15551230001", "Call me");
        assertEquals("Call", notification.actions[0].title.toString());
        CharSequence[] choices = notification.actions[1].getRemoteInputs()[0].getChoices();
        // The choices are exactly the one stored template.
        assertEquals("[On my way]", Arrays.toString(choices));

        // Firing the call action and idling the looper makes the started activity visible to the
        // shadow.
        notification.actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();

        Intent call = shadowOf((Application) context).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call goes straight to the sender's number as a tel: URI.
        assertEquals("tel:+15551230001", call.getDataString());
    }

    /** With pop-ups on, "Dinner?" from +15551230001 arrives and the pop-up it starts is shown. */
    private QuickMessagePopupActivity popupOfAReceivedMessage() throws Exception {
        // Permissions, the SMS role and the pop-up preference are all set before the message
        // arrives, so receiving it starts the pop-up. setup() takes the activity through creation
        // to resume, and idling lets it fill its views.
        PhoneRun.grantManifestPermissions();
        shadowOf(context.getSystemService(RoleManager.class)).addHeldRole(RoleManager.ROLE_SMS);
        Settings.INSTANCE.getSharedPrefs(context).edit().putBoolean("pref_popup_window", true).commit();
        Settings.INSTANCE.forceUpdate(context);
        receive("+15551230001", "Dinner?");

        Intent started = shadowOf((Application) context).getNextStartedActivity();
        QuickMessagePopupActivity popup = Robolectric.buildActivity(QuickMessagePopupActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return popup;
    }

    @Test
    public void popupShowsTheSenderAndTextAndItsReplySends() throws Exception {
        QuickMessagePopupActivity popup = popupOfAReceivedMessage();
        // The name view shows the raw number because the sender has no contact.
        assertEquals("+15551230001", ((TextView) popup.findViewById(R.id.name)).getText().toString());
        assertEquals("Dinner?", ((TextView) popup.findViewById(R.id.tv_content)).getText().toString());

        ((EditText) popup.findViewById(R.id.et_message)).setText("At 8");
        // Clicking send and idling sends the typed text to the sender and finishes the pop-up.
        popup.findViewById(R.id.send).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("+15551230001", sent.getDestinationAddress());
        assertEquals("At 8", sent.getText());
        assertTrue(popup.isFinishing());
    }

    @Test
    public void popupProfileOfASenderWithoutContactOffersTheSendersNumber() throws Exception {
        QuickMessagePopupActivity popup = popupOfAReceivedMessage();
        // For a sender with no contact, the profile item opens contact creation with the number
        // filled in.
        popup.onPopupEditItemClick(PopupEditModel.PROFILE);

        Intent insert = shadowOf(popup).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals("+15551230001", insert.getStringExtra(ContactsContract.Intents.Insert.PHONE));
    }

    @Test
    public void markReadDeleteAndMuteActionsActOnTheirConversation() throws Exception {
        // One conversation per action keeps each action's effect apart.
        Notification first = receive("+15551230001", "one");
        Notification second = receive("+15551230002", "two");
        Notification third = receive("+15551230003", "three");
        long readId = DataSource.INSTANCE.findConversationId(context, "+15551230001");
        long deleteId = DataSource.INSTANCE.findConversationId(context, "+15551230002");
        long muteId = DataSource.INSTANCE.findConversationId(context, "+15551230003");

        // Indexes 1, 2 and 3 are read, delete and mute, in the order set in setUp.
        context.sendBroadcast(action(first, 1));
        context.sendBroadcast(action(second, 2));
        context.sendBroadcast(action(third, 3));
        // The condition combines the notification count with the mute flag, so the asserts below
        // run only after both effects can be seen.
        Taps.await(() -> shadowOf(notifications).size() == 0 && DataSource.INSTANCE.getConversation(context, muteId).getMute());

        assertEquals(0, shadowOf(notifications).size());
        assertTrue(DataSource.INSTANCE.getConversation(context, readId).getRead());
        // Mark-read keeps the message, while delete leaves the conversation with no messages.
        assertEquals(1, DataSource.INSTANCE.getMessages(context, readId).size());
        assertEquals(0, DataSource.INSTANCE.getMessages(context, deleteId).size());
        Conversation muted = DataSource.INSTANCE.getConversation(context, muteId);
        assertTrue(muted.getMute());
        // Muting also marks the conversation read.
        assertTrue(muted.getRead());

        // A muted conversation is stored but posts no notification.
        receive("+15551230003", "again");
        // The new message makes the muted conversation unread again, yet no notification is
        // posted.
        assertEquals(0, shadowOf(notifications).size());
        assertFalse(DataSource.INSTANCE.getConversation(context, muteId).getRead());
    }
}
