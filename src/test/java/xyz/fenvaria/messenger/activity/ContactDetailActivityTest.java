/*
 * Starts the app with one incoming SMS and opens the conversation's details from its row's avatar.
 * The tests then exercise the encryption toggle with its three-page hint, the colour picker and
 * the blocked state. ShadowPhoneSmsManager lets sending split the text under Robolectric, and
 * ShadowSmsManager records the send, so a test can read the last sent message.
 */
package xyz.fenvaria.messenger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static xyz.fenvaria.messenger.Taps.idle;
import static xyz.fenvaria.messenger.Taps.next;
import static xyz.fenvaria.messenger.Taps.tap;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.welvelix.common.ui.view.ThinkToggleButton;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.ShadowPhoneSmsManager;
import xyz.fenvaria.messenger.Taps;
import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.util.ColorUtils;

/**
 * The conversation details: turning on encrypted SMS and inviting sends the
 * invitation to the conversation's number and the toggle stays on; a colour chosen in the colour
 * row shows on the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", shadows = ShadowPhoneSmsManager.class)
public class ContactDetailActivityTest {

    private Activity main;
    private FragmentActivity details;

    @Before
    public void openDetails() throws Exception {
        main = Taps.start("in:+15551230001:Lunch today?");
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // Scans the list rows for the first one that has an avatar view, passing over rows without
        // one.
        for (int i = 0; i < list.getChildCount(); i++) {
            View avatar = list.getChildAt(i).findViewById(R.id.image_holder);
            if (avatar != null) {
                avatar.performClick();
                break;
            }
        }
        // The avatar tap starts the details screen, which next runs. The cast lets the tests read
        // its dialog fragments.
        details = (FragmentActivity) next(main);
    }

    @Test
    public void invitingToEncryptedSmsSendsTheInvitationAndKeepsTheToggleOn() throws Exception {
        // the rows come once the details have loaded
        Taps.await(() -> Taps.text(details.getWindow().getDecorView(), details.getString(R.string.title_sms_encrypted)) != null);
        View title = Taps.text(details.getWindow().getDecorView(), details.getString(R.string.title_sms_encrypted));
        // Climbs from the title text until an ancestor holds a toggle, so the toggle found belongs
        // to that row.
        while (title.findViewById(R.id.th_toggle_button) == null) {
            title = (View) title.getParent();
        }
        ThinkToggleButton toggle = title.findViewById(R.id.th_toggle_button);
        toggle.performClick();
        idle(500);
        // The hint dialog is taken as the last fragment in the screen's manager.
        DialogFragment hint = (DialogFragment) details.getSupportFragmentManager().getFragments().get(details.getSupportFragmentManager().getFragments().size() - 1);
        // The pager's first child is its RecyclerView. Each of the three rounds clicks the button
        // of the page now current, which moves on to the next page.
        ViewPager2 pages = hint.getDialog().findViewById(R.id.vp_encryption_hint);
        // enable, invite, done
        for (int page = 0; page < 3; page++) {
            ((RecyclerView) pages.getChildAt(0)).getLayoutManager().findViewByPosition(pages.getCurrentItem())
                    .findViewById(R.id.cv_encryption_hint_content_btn).performClick();
            idle(1000);
        }

        // The last recorded send must go to the conversation's number with the invitation text.
        assertEquals("+15551230001", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals(details.getString(R.string.msg_invite_sms_encrypt), shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
        assertTrue(toggle.isTurnedOn());
    }

    @Test
    public void colourChosenForTheConversationShowsOnTheMainScreen() throws Exception {
        tap(details, details.getString(R.string.text_color));
        idle(500);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The picker's custom area holds the swatch grid. Swatch 3 is clicked and confirmed, then
        // closing the details returns to the main screen.
        GridView swatches = (GridView) ((android.view.ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0);
        swatches.getChildAt(3).performClick();
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        details.finish();
        idle(1500);

        // The expected colour is the fourth colour set, the one at the clicked swatch's index 3.
        int chosen = ColorUtils.INSTANCE.getColorSets(main).get(3).getColor();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        boolean shown = false;
        for (int i = 0; i < list.getChildCount(); i++) {
            ImageView color = list.getChildAt(i).findViewById(R.id.color);
            // Any row whose colour view shows a ColorDrawable of that colour counts; other rows
            // are passed over.
            shown |= color != null && color.getDrawable() instanceof ColorDrawable && ((ColorDrawable) color.getDrawable()).getColor() == chosen;
        }
        assertTrue(shown);
    }

    @Test
    public void blockedConversationShowsTheSpamTypeRow() throws Exception {
        // Blocks the conversation by the id the details were opened with (0 if the extra is
        // absent). A fresh details screen built from the same intent then loads the blocked state.
        DataSource.INSTANCE.blockConversation(details, details.getIntent().getLongExtra("conversation_id", 0L));
        details.finish();
        FragmentActivity blocked = Robolectric.buildActivity(ContactDetailActivity.class, details.getIntent()).setup().get();
        String spamType = blocked.getString(R.string.change_spam_type_setting);
        Taps.await(() -> Taps.text(blocked.getWindow().getDecorView(), spamType) != null);

        assertTrue(Taps.text(blocked.getWindow().getDecorView(), spamType).isShown());
    }
}
