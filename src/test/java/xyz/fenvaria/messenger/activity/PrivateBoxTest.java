/*
 * Drives the private box under Robolectric from the main screen's drawer, using Taps to open each
 * next screen and to tap views by their text. One test moves a conversation into the box through
 * the add dialog and the conversations picker, then checks both DataSource and the box's shown
 * texts. Another recreates the box while the picker is open and checks that the picker is gone
 * afterwards. The last pauses the box and checks its window flags.
 */
package xyz.fenvaria.messenger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static xyz.fenvaria.messenger.Taps.idle;
import static xyz.fenvaria.messenger.Taps.next;
import static xyz.fenvaria.messenger.Taps.tap;
import static xyz.fenvaria.messenger.Taps.texts;

import android.app.Activity;
import android.view.WindowManager;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.Taps;
import xyz.fenvaria.messenger.shared.data.DataSource;

/** The private box: a conversation ticked in its conversations picker is moved into the box. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class PrivateBoxTest {

    @Test
    public void conversationPickedFromTheConversationsIsListedInTheBox() throws Exception {
        // Two conversations from different numbers, so the test can show that only the picked one
        // is moved.
        Activity main = Taps.start("in:+15551230001:Lunch today?|in:+15551230002:Call me");
        Taps.drawer(main, R.id.drawer_private);
        FragmentActivity box = (FragmentActivity) next(main);
        // the empty box offers its Add button
        tap(box, box.getString(R.string.add));
        // "From conversations" is the choice the dialog starts with; its three rows show whole above Cancel and OK
        DialogFragment choice = (DialogFragment) box.getSupportFragmentManager().findFragmentByTag("PrivateSelectDialog");
        RecyclerView rows = choice.getDialog().findViewById(R.id.rv_choose_pattern);
        // Three rows, with the last one's bottom inside the list's height, means no choice is cut
        // off.
        assertEquals(3, rows.getChildCount());
        assertTrue(rows.getChildAt(2).getBottom() <= rows.getHeight());
        assertTrue(Taps.text(choice.getDialog().getWindow().getDecorView(), box.getString(R.string.cancel)) != null);
        // OK with the starting choice opens the conversations picker.
        tap(Taps.text(choice.getDialog().getWindow().getDecorView(), box.getString(R.string.ok)));
        Taps.await(() -> Taps.text(box.getWindow().getDecorView(), "Call me") != null);
        tap(box, "Call me");
        // iv_achieve commits the ticked conversation, and the idle gives the move time to finish
        // before the store is read.
        box.findViewById(R.id.iv_achieve).performClick();
        idle(1500);

        // The box's first entry must be the picked number.
        assertEquals("+15551230002", DataSource.INSTANCE.getPrivateAsList(box).get(0).getPhoneNumber());
        assertTrue(texts(box.getWindow().getDecorView()).contains("+15551230002"));
        // The conversation that was not ticked stays out of the box.
        assertTrue(!texts(box.getWindow().getDecorView()).contains("+15551230001"));
    }

    /** The conversations picker closes, rather than crashing, when the box is recreated under it. */
    @Test
    public void conversationsPickerClosesWhenTheBoxIsRecreated() throws Exception {
        Activity main = Taps.start("in:+15551230001:Lunch today?");
        Taps.drawer(main, R.id.drawer_private);
        FragmentActivity box = (FragmentActivity) next(main);
        tap(box, box.getString(R.string.add));
        DialogFragment choice = (DialogFragment) box.getSupportFragmentManager().findFragmentByTag("PrivateSelectDialog");
        tap(Taps.text(choice.getDialog().getWindow().getDecorView(), box.getString(R.string.ok)));
        // The picker is present before the recreation, so its absence afterwards shows that it was
        // closed.
        assertNotNull(box.getSupportFragmentManager().findFragmentByTag("SelectConversationFragment"));
        FragmentActivity again = Taps.recreate(box);
        assertNull(again.getSupportFragmentManager().findFragmentByTag("SelectConversationFragment"));
    }

    /** Leaving the box keeps its window out of screenshots and the recents preview. */
    @Test
    public void boxStaysSecureWhenLeft() throws Exception {
        Activity main = Taps.start("in:+15551230001:Lunch today?");
        Taps.drawer(main, R.id.drawer_private);
        Activity box = next(main);
        // onPause is run directly through the instrumentation; FLAG_SECURE must still be set on
        // the window afterwards.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(box);
        assertTrue((box.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
    }
}
