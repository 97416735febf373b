/*
 * Every test begins in start(), which registers the SMS and contacts providers, grants the
 * manifest's permissions, puts in two contacts and two SMS, and lets PhoneRun follow the app from
 * its launcher to the main screen. That order matters: the stores and permissions have to exist
 * before start() so the app finds them on its first queries. newMessageScreen() opens the
 * new-message screen from that main screen, and the tests then read texts, tap views, and check
 * what was sent through the shadowed SmsManager.
 */
package xyz.fenvaria.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static xyz.fenvaria.messenger.Taps.idle;
import static xyz.fenvaria.messenger.Taps.next;
import static xyz.fenvaria.messenger.Taps.tap;
import static xyz.fenvaria.messenger.Taps.texts;

import android.app.Activity;
import android.telephony.SmsManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import com.android.ex.chips.RecipientEditTextView;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import xyz.fenvaria.messenger.fragment.NewContactListFragment;

/**
 * The phone's contacts: with two contacts put in, the main screen and the opened
 * conversation show a contact's name for its number (a number without one stays a number); the
 * new-message screen suggests a contact from part of its name and sends to it; a picked contact and
 * a number typed then the keyboard's done become chips; its contact list lists both and starts a
 * conversation with the one picked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", shadows = ShadowPhoneSmsManager.class)
public class ContactsTest {

    /**
     * The last screen PhoneRun reached, made again before each test.
     */
    private Activity main;

    @Before
    public void start() throws Exception {
        PhoneRun.installPhoneStore();
        PhoneRun.grantManifestPermissions();
        PhoneRun.putContacts("Alice:+15551230001|Bob:+15551230002");
        // The first message's address is written with spaces and dashes while Alice's contact
        // holds "+15551230001", so her name can only show if numbers are matched by their digits;
        // the second number belongs to no contact.
        PhoneRun.putSms("in:+1 555-123-0001:Lunch today?|in:5551239999:Unknown here");
        // PhoneRun prints every screen it passes; a null stream throws that listing away.
        main = new PhoneRun(new PrintStream(OutputStream.nullOutputStream())).start();
        idle(1000);
    }

    private FragmentActivity newMessageScreen() throws Exception {
        main.findViewById(R.id.fab).performClick();
        // The screen the floating button's click started, opened by next.
        return (FragmentActivity) next(main);
    }

    @Test
    public void namesShowForNumbersAndTheNewMessageScreenSuggestsAndSendsToAContact() throws Exception {
        List<String> shown = texts(main.getWindow().getDecorView());
        // The list of all texts is the failure message, so a failed check shows what the screen
        // held.
        assertTrue(shown.toString(), shown.contains("Alice") && shown.contains("5551239999"));
        // Alice's number must be replaced by her name, not shown next to it.
        assertFalse(shown.toString(), shown.contains("+1 555-123-0001"));

        tap(main, "Lunch today?");
        idle(1000);
        assertEquals("Alice", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle().toString());

        FragmentActivity screen = newMessageScreen();
        ((EditText) screen.findViewById(R.id.contact_entry)).setText("ali");
        // The lowercase part-name is given time to turn into a suggestion before "Alice" is
        // tapped.
        idle(1500);
        tap(screen, "Alice");
        idle(1000);
        ((EditText) screen.findViewById(R.id.message_entry)).setText("Hello Alice");
        screen.findViewById(R.id.send_button).performClick();
        idle(1000);
        // sent to the conversation the contact already has (its number as the phone stored it)
        assertEquals("+1 555-123-0001", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
    }

    @Test
    public void pickedContactAndANumberTypedThenDoneBecomeChips() throws Exception {
        FragmentActivity screen = newMessageScreen();
        RecipientEditTextView entry = screen.findViewById(R.id.contact_entry);
        entry.setText("ali");
        idle(1500);
        tap(screen, "Alice");
        // A picked suggestion becomes a chip and the typed "ali" is removed, which leaves the
        // field's text empty.
        assertEquals("", entry.getText().toString());

        entry.setText("+15551230009");
        // The keyboard's done action turns the typed number into a chip, just as picking a
        // suggestion does.
        entry.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle(1000);
        assertEquals("", entry.getText().toString());
        // Two chips, Alice's first and the typed number second, so index 1 is the typed one.
        assertEquals(2, entry.getRecipients().length);
        assertEquals("+15551230009", entry.getRecipients()[1].getEntry().getDestination());
    }

    @Test
    public void contactListListsBothAndStartsAConversationWithThePickedOne() throws Exception {
        FragmentActivity screen = newMessageScreen();
        // The add view opens the contact list as a dialog fragment.
        screen.findViewById(R.id.tv_add).performClick();
        idle(1000);
        DialogFragment list = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("NewContactListFragment");
        assertTrue(list instanceof NewContactListFragment);
        // The dialog draws in its own window, so its texts are read from that window's decor view
        // and not from the screen's.
        View dialog = list.getDialog().getWindow().getDecorView();
        List<String> listed = texts(dialog);
        assertTrue(listed.toString(), listed.contains("Alice") && listed.contains("Bob"));

        // Tapping Bob's name selects him, and the done view hands the choice back to the entry as
        // a chip.
        tap(Taps.text(dialog, "Bob"));
        dialog.findViewById(R.id.iv_done).performClick();
        idle(1000);
        RecipientEditTextView entry = screen.findViewById(R.id.contact_entry);
        assertEquals("+15551230002", entry.getRecipients()[0].getEntry().getDestination());
        // Bob has no SMS in the store, so the screen shows its no-messages text for him.
        assertTrue(texts(screen.getWindow().getDecorView()).contains(screen.getString(R.string.no_messages_with_contact)));
    }
}
