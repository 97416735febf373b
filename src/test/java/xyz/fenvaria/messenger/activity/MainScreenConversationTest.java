/*
 * Drives the app's main screen through Robolectric the way a person would. Each test seeds the
 * phone's SMS store with the same three messages, waits for the conversation list and opens a
 * conversation by tapping its row. It then works that conversation's toolbar menu, attach panel,
 * emoji panel, long-press dialog or the compose screen. Results are checked in the views, in
 * DataSource, in the shadow SmsManager or in the next started activity. The start and open helpers
 * bring every test to an open conversation, and longPress picks an option from the dialog a
 * message's long press shows.
 */
package xyz.fenvaria.messenger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.telephony.SmsManager;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.ShadowPhoneSmsManager;
import xyz.fenvaria.messenger.Taps;
import xyz.fenvaria.messenger.activity.compose.CreateConversationActivity;
import xyz.fenvaria.messenger.fragment.StarListFragment;
import xyz.fenvaria.messenger.fragment.message.MessageListFragment;
import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.model.Conversation;

/**
 * The started app's main screen lists the phone's conversations; a tap opens one with its messages,
 * and the open conversation's jobs: its menu, the attach menu, the long-press options; and a new
 * message to a typed number.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", shadows = ShadowPhoneSmsManager.class)
public class MainScreenConversationTest {

    /**
     * Three messages over two numbers. +15551230001 has one incoming and one outgoing message, so
     * its conversation holds two messages and its row previews the later "Sure, 12:30".
     * +15551230002 has only "Call me". Tests open the first conversation by that preview text and
     * expect exactly two message rows in it.
     */
    private static final String SMS = "in:+15551230001:Lunch today?|out:+15551230001:Sure, 12:30|in:+15551230002:Call me";

    /** Starts the app with these SMS in the phone's store; returns its main screen. */
    private static MessengerActivity start(String sms) throws Exception {
        Activity main = Taps.start(sms);
        // The check makes a start that lands elsewhere fail as an assertion rather than as a
        // ClassCastException on the next line.
        assertTrue(main instanceof MessengerActivity);
        return (MessengerActivity) main;
    }

    /** Taps the conversation whose row shows the text; returns the opened message list. */
    private static MessageListFragment open(MessengerActivity main, String text) throws Exception {
        RecyclerView conversations = main.findViewById(R.id.recycler_view);
        // The conversation list fills in after start, so the row text is awaited before a
        // clickable row is looked up.
        Taps.await(() -> Taps.texts(conversations).contains(text));
        View row = Taps.clickable(conversations, text);
        // On a miss, the failure message lists every text the list shows, which makes a stale
        // fixture easy to tell from a missing row.
        assertNotNull(Taps.texts(conversations).toString(), row);
        row.performClick();

        // The fragment may be placed after the click returns, so the test waits until the message
        // list container holds one before reading it.
        Taps.await(() -> main.getSupportFragmentManager().findFragmentById(R.id.message_list_container) != null);
        Fragment opened = main.getSupportFragmentManager().findFragmentById(R.id.message_list_container);
        assertTrue(opened instanceof MessageListFragment);
        return (MessageListFragment) opened;
    }

    @Test
    public void tappedConversationOpensWithItsMessages() throws Exception {
        MessengerActivity main = start(SMS);
        // The two-message conversation is found by its preview text, which is the outgoing reply.
        MessageListFragment opened = open(main, "Sure, 12:30");
        RecyclerView messages = opened.getView().findViewById(R.id.message_list);
        // Both messages must be bound before rows are read; the list is in time order, so row 0
        // holds the incoming question and row 1 the reply.
        Taps.await(() -> messages.getChildCount() == 2);
        assertEquals("Lunch today?", ((TextView) messages.getChildAt(0).findViewById(R.id.message)).getText().toString());
        assertEquals("Sure, 12:30", ((TextView) messages.getChildAt(1).findViewById(R.id.message)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.message_list_container).getVisibility());
        // the open conversation covers the list under it
        assertNotNull(main.findViewById(R.id.message_list_container).getBackground());
        // the top bar shows the conversation's name, with room beside the bar's icons
        String name = main.getToolbar().getTitle().toString();
        // Once a conversation opens, the toolbar title must no longer be the app title.
        assertFalse(main.getString(R.string.app_title).equals(name));
        // Taps.text finds the view showing the title, and the title string serves as the failure
        // message.
        assertTrue(name, Taps.text(main.getToolbar(), name).getWidth() > 0);
    }

    /** Long-presses the message at the position and picks the option of its dialog. */
    private static void longPress(MessageListFragment opened, int position, int option) throws Exception {
        // requireView fails at once if the fragment's view is gone, where getView would return
        // null.
        RecyclerView messages = opened.requireView().findViewById(R.id.message_list);
        // The helper assumes the two-message conversation of SMS: position 0 is the incoming
        // message and position 1 the outgoing one.
        Taps.await(() -> messages.getChildCount() == 2);
        messages.getChildAt(position).performLongClick();
        // The long press shows an AlertDialog whose list holds the options; the latest shown
        // dialog is taken to be that one.
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        shadowOf(options).performItemClick(option);
        // Idling the main looper runs whatever the option posted, so callers can check its effect
        // straight away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void menuItemsSearchArchiveAndBlockTheOpenConversation() throws Exception {
        MessengerActivity main = start(SMS);
        MessageListFragment opened = open(main, "Sure, 12:30");
        Menu menu = main.getToolbar().getMenu();

        // performIdentifierAction returns true only when the item is handled, so a missing or
        // ignored menu item fails here.
        assertTrue(menu.performIdentifierAction(R.id.menu_search_conversation, 0));
        Taps.await(() -> main.getSupportFragmentManager().findFragmentByTag("SearchFragment") != null);
        View search = main.getSupportFragmentManager().findFragmentByTag("SearchFragment").requireView();
        ((EditText) search.findViewById(R.id.search_view)).setText("lunch");
        // Moving the main looper clock on by 300 ms lets work that the typing scheduled for later
        // run before the results are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        RecyclerView results = search.findViewById(R.id.search_content);
        // The query is lower case while the message reads "Lunch today?", so a single result also
        // shows that matching ignores case.
        Taps.await(() -> results.getAdapter().getItemCount() == 1);
        // The results list is measured and laid out by hand in a 1080 by 1920 box so it creates
        // its child views; without that pass getChildAt(0) could be null even with one item in the
        // adapter.
        results.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        results.layout(0, 0, 1080, 1920);
        assertEquals("Lunch today?", ((TextView) results.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());

        assertTrue(menu.performIdentifierAction(R.id.menu_archive_conversation, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Archiving closes the conversation; exactly one archived conversation must then exist,
        // and it must be the one that was open.
        assertFalse(main.getNavController().isConversationOpen());
        List<Conversation> archived = DataSource.INSTANCE.getArchivedConversationsAsList(main);
        assertEquals(1, archived.size());
        assertEquals(opened.getCurrentConversation().getId(), archived.get(0).getId());

        // The second conversation is still listed, because only the first one was archived.
        open(main, "Call me");
        assertTrue(main.getToolbar().getMenu().performIdentifierAction(R.id.menu_conversation_blacklist, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The number is read from the first blacklist entry, the only one this test adds.
        assertEquals("+15551230002", DataSource.INSTANCE.getBlacklistsAsList(main).get(0).getPhoneNumber());
        assertFalse(main.getNavController().isConversationOpen());
    }

    @Test
    public void pickedPictureGoesOutAsMmsAndOpensInThePreview() throws Exception {
        MessengerActivity main = start(SMS);
        View root = open(main, "Sure, 12:30").requireView();
        // The attach button reveals the attach layout, and the image option inside it is tapped
        // only once that layout is shown.
        root.findViewById(R.id.attach).performClick();
        Taps.await(() -> root.findViewById(R.id.attach_layout).isShown());
        root.findViewById(R.id.attach_image).performClick();
        // The pick goes out as a request for a result; the recorded request is kept so the answer
        // can be routed back to it.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

        // An 8 by 8 PNG in the cache directory becomes the picked file, and its file URI with type
        // image/png forms the picker's answer.
        File picture = new File(main.getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setDataAndType(Uri.fromFile(picture), "image/png"));
        Uri parts = Uri.parse("content://mms/part");
        // The MMS part table is polled for ct = 'image/png' until the picture is stored as one
        // part; after that, the shadow SmsManager must hold the parameters of a sent MMS.
        Taps.await(() -> main.getContentResolver().query(parts, null, "ct = 'image/png'", null, null).getCount() == 1);
        assertNotNull(shadowOf(SmsManager.getDefault()).getLastSentMultimediaMessageParams());
        // Unlike the polled queries, this cursor is closed after use, and it confirms there is
        // still exactly one image part.
        try (Cursor part = main.getContentResolver().query(parts, null, "ct = 'image/png'", null, null)) {
            assertEquals(1, part.getCount());
        }

        RecyclerView messages = root.findViewById(R.id.message_list);
        // The sent MMS adds a third row after the two SMS; row 2 must show the image, and tapping
        // it starts MMSPreviewActivity.
        Taps.await(() -> messages.getChildCount() == 3);
        View image = messages.getChildAt(2).findViewById(R.id.image);
        assertTrue(image.isShown());
        image.performClick();
        assertEquals(MMSPreviewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void photoTakenWithTheCameraGoesOutAsMms() throws Exception {
        MessengerActivity main = start(SMS);
        // A camera activity is registered with a filter for ACTION_IMAGE_CAPTURE. CATEGORY_DEFAULT
        // is added because implicit activity intents only resolve to filters that declare it.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(camera, capture);
        View root = open(main, "Sure, 12:30").requireView();
        root.findViewById(R.id.attach).performClick();
        Taps.await(() -> root.findViewById(R.id.attach_layout).isShown());
        // Drains the activities recorded as started so far from the shadow activity, before the
        // capture button is tapped.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        root.findViewById(R.id.capture_image).performClick();
        ShadowActivity.IntentForResult taking = shadowOf(main).getNextStartedActivityForResult();
        // The capture request carries, in MediaStore.EXTRA_OUTPUT, the URI the photo has to be
        // written to.
        Uri output = taking.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);

        // the camera writes the photo where the request says and answers with no data
        try (FileOutputStream out = new FileOutputStream(new File(main.getCacheDir(), output.getLastPathSegment()))) {
            // The 8 by 8 JPEG goes into the cache directory, named by the last path segment of
            // that URI.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(main).receiveResult(taking.intent, Activity.RESULT_OK, null);
        // Success is read from the MMS part table: exactly one part of type image/jpeg.
        assertTrue(Taps.await(() -> main.getContentResolver()
                .query(Uri.parse("content://mms/part"), null, "ct = 'image/jpeg'", null, null).getCount() == 1));
        assertNotNull(shadowOf(SmsManager.getDefault()).getLastSentMultimediaMessageParams());
        RecyclerView messages = root.findViewById(R.id.message_list);
        Taps.await(() -> messages.getChildCount() == 3);
        assertTrue(messages.getChildAt(2).findViewById(R.id.image).isShown());
    }

    @Test
    public void emojiPanelPutsAnEmojiInTheTextAndTakesItOut() throws Exception {
        MessengerActivity main = start(SMS);
        View root = open(main, "Sure, 12:30").requireView();
        EditText entry = root.findViewById(R.id.message_entry);
        entry.setText("Hi ");
        // The caret is placed after "Hi " so that the emoji is inserted at index 3.
        entry.setSelection(3);
        root.findViewById(R.id.attach).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        root.findViewById(R.id.attach_emoji).performClick();
        // Emoji cells are matched by class simple name alone, and the first EmojiView found in the
        // view tree is the one tapped.
        Taps.await(() -> Taps.find(root, view -> view.getClass().getSimpleName().equals("EmojiView")) != null);
        Taps.find(root, view -> view.getClass().getSimpleName().equals("EmojiView")).performClick();
        String text = entry.getText().toString();
        // codePointAt reads a whole code point even when the emoji takes two chars, and emoji
        // pictographs fall in the Unicode category OTHER_SYMBOL.
        assertTrue(text, text.startsWith("Hi ") && Character.getType(text.codePointAt(3)) == Character.OTHER_SYMBOL);

        // The panel's delete key must remove the whole emoji, however many chars it takes, and
        // leave "Hi ".
        root.findViewById(R.id.iv_digital_media_panel_delete).performClick();
        assertEquals("Hi ", entry.getText().toString());
    }

    @Test
    public void longPressedMessageIsForwardedToAnotherConversation() throws Exception {
        MessengerActivity main = start(SMS);
        // On row 0, the incoming "Lunch today?", option 1 of the long-press dialog forwards the
        // message.
        longPress(open(main, "Sure, 12:30"), 0, 1);
        Intent forward = shadowOf(main).getNextStartedActivity();
        assertEquals("Lunch today?", forward.getStringExtra(MessageForwardActivity.EXTRA_MESSAGE_FORWARD_DATA));

        // Robolectric only records the started intent, so the forward page is built and set up
        // from that intent.
        MessageForwardActivity page = Robolectric.buildActivity(MessageForwardActivity.class, forward).setup().get();
        RecyclerView targets = page.findViewById(R.id.recycler_view);
        Taps.await(() -> Taps.texts(targets).contains("Call me"));
        Taps.clickable(targets, "Call me").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing a target shows ForwardSendDialog; its send button must send the text as an SMS
        // and finish the page.
        DialogFragment send = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("ForwardSendDialog");
        send.requireView().findViewById(R.id.tv_forward_send_send_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The shadow SmsManager records the destination and body of the last text message sent.
        ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("+15551230002", sent.getDestinationAddress());
        assertEquals("Lunch today?", sent.getText());
        assertTrue(page.isFinishing());
    }

    @Test
    public void starredMessageIsListedUnderStarred() throws Exception {
        MessengerActivity main = start(SMS);
        // Option 2 of the dialog stars row 0, the incoming message.
        longPress(open(main, "Sure, 12:30"), 0, 2);
        main.getNavView().getMenu().performIdentifierAction(R.id.drawer_starred, 0);
        // 300 ms of looper time passes for the drawer's page change before the list container is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Fragment starred = main.getSupportFragmentManager().findFragmentById(R.id.conversation_list_container);
        assertTrue(starred instanceof StarListFragment);
        assertTrue(Taps.await(() -> Taps.texts(starred.requireView()).contains("Lunch today?")));
        // the conversation opened before closes, so the page is seen
        assertFalse(main.findViewById(R.id.message_list_container).isShown());
    }

    @Test
    public void listShowsItsRowsAfterSendingInAnOpenConversation() throws Exception {
        MessengerActivity main = start(SMS);
        View root = open(main, "Sure, 12:30").requireView();
        ((EditText) root.findViewById(R.id.message_entry)).setText("See you there");
        root.findViewById(R.id.send_button).performClick();
        // A second of idle time lets the send and the list update finish before the conversation
        // is closed.
        Taps.idle(1000);
        // Going back closes the conversation and shows the list, whose row must now preview the
        // sent text.
        main.onBackPressed();
        RecyclerView conversations = main.findViewById(R.id.recycler_view);
        assertTrue(Taps.texts(conversations).toString(), Taps.await(() -> Taps.texts(conversations).contains("See you there")));
    }

    @Test
    public void shortTypedNumberIsRefusedWithAMessage() throws Exception {
        MessengerActivity main = start(SMS);
        // The FAB starts CreateConversationActivity, which is then built from the recorded intent
        // because Robolectric does not launch it.
        main.getFab().performClick();
        CreateConversationActivity compose =
                Robolectric.buildActivity(CreateConversationActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(compose.getString(R.string.enter_phone_number), compose.getContactEntry().getHint().toString());
        compose.getContactEntry().setText("12");
        // 600 ms of looper time lets the typed text turn into the single row of the input list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        RecyclerView rows = compose.findViewById(R.id.input_message_list);
        Taps.await(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();
        // The two-digit number is refused with the invalid_number toast.
        assertEquals(compose.getString(R.string.invalid_number), ShadowToast.getTextOfLatestToast());
    }
}
