/*
 * Opens the new-message screen for the number that already has a conversation and picks "add to
 * home screen" from its overflow menu. It then reads the result back from ShortcutManager's pinned
 * shortcuts. A fresh CreateConversationActivity is built from that shortcut's intent. It must show
 * the earlier message, and its information menu item must start ContactDetailActivity.
 */
package xyz.fenvaria.messenger.activity.compose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static xyz.fenvaria.messenger.Taps.tap;

import android.app.Activity;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.Taps;
import xyz.fenvaria.messenger.activity.ContactDetailActivity;

/** A conversation's launcher shortcut, made from the new-message screen's menu, opens that conversation with its menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ConversationShortcutTest {

    @Test
    public void shortcutOpensItsConversation() throws Exception {
        Activity main = Taps.start("in:+15551230001:Lunch today?");
        Activity compose = Taps.compose(main, "5551230001");
        tap(compose.findViewById(R.id.iv_more));
        Taps.menuItem(R.id.menu_add_home_screen);

        List<ShortcutInfo> pinned = compose.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        // Exactly one pin is expected, so a single menu tap that pinned twice would fail here.
        assertEquals(1, pinned.size());
        // The activity gets nothing but the shortcut's intent, so this proves the intent alone
        // carries enough to reopen the conversation.
        Activity opened = Robolectric.buildActivity(CreateConversationActivity.class, pinned.get(0).getIntent()).setup().get();
        Taps.idle(1500);
        assertNotNull(Taps.text(opened.findViewById(R.id.message_list), "Lunch today?"));
        tap(opened.findViewById(R.id.iv_more));
        Taps.menuItem(R.id.menu_conversation_information);
        // Robolectric records started intents instead of launching them, so the test checks the
        // target class of the queued intent.
        assertEquals(ContactDetailActivity.class.getName(), shadowOf(opened).getNextStartedActivity().getComponent().getClassName());
    }
}
