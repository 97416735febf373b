/*
 * Drives the app under Robolectric as a user would. Taps starts it with seeded SMS rows, taps
 * views, opens each next screen and, through Taps.await, waits for results that come from
 * background work. Each test checks one server-backed job by what reaches the screen or the
 * phone's stores. Sticker and GIF sends are counted as MMS parts by content type, number lookups
 * are read from the texts on the location screen, and passcode recovery reads its code from the
 * e-mail server's mailbox file. The private helpers at the end find views by resource name, query
 * the MMS part table and read that mailbox.
 */
package xyz.fenvaria.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.welvelix.common.push.PushConfigHost;
import java.nio.file.Files;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import servers.EmailCaptchaServer;
import xyz.fenvaria.messenger.activity.MessengerActivity;

/**
 * The jobs that need the maker's servers, answered by the stand-in in stubs/servers:
 * the sticker store and a pack's download, a GIF search by tag, number locations, passcode
 * recovery by e-mail code, and the push installation's registration.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class MakerServerJobsTest {

    @Test
    public void stickerStoreListsThePacksAndADownloadedPacksStickerSends() throws Exception {
        Activity main = Taps.start("in:+15551230001:Lunch today?|out:+15551230001:Sure");
        // Tab 1 is the sticker tab; mediaPanel returns the conversation container, so the sticker
        // views are searched under it rather than under the activity.
        View panel = Taps.mediaPanel(main, "Sure", 1);
        Taps.tap(panel.findViewById(R.id.fl_sticker_panel_add));
        // The add button only records a started intent; Taps.next builds that screen, because
        // Robolectric never opens started activities itself.
        Activity store = Taps.next(main);
        RecyclerView packs = store.findViewById(R.id.rv_sticker_store);
        assertTrue(Taps.await(() -> packs.getChildCount() == 3));
        // The texts alternate each pack's title with its button label, so six entries mean three
        // packs, none yet downloaded.
        assertEquals(List.of("Smileys", "Download", "Animals", "Download", "Hearts", "Download"), Taps.texts(packs));

        // Starts the first pack's download; the button's label changes to "Use" once the pack is
        // stored, which is what the next wait looks for.
        Taps.tap(packs.getChildAt(0).findViewById(R.id.pb_sticker_store_download));
        assertTrue(Taps.await(() -> Taps.texts(packs).contains("Use")));
        Taps.tap(store.findViewById(R.id.iv_sticker_list_back));
        // The panel now shows the pack: its title row, its three stickers and the More row.
        RecyclerView stickers = panel.findViewById(R.id.rv_sticker_panel_content);
        assertTrue(Taps.await(() -> stickers.getChildCount() == 5));
        assertTrue(Taps.texts(stickers).contains(main.getString(R.string.view_more)));
        // Child 0 is the title row, so child 1 is the pack's first sticker.
        Taps.tap(stickers.getChildAt(1));
        // A sent sticker is stored as an image/png MMS part, so exactly one such part means
        // exactly one send.
        assertTrue(Taps.await(() -> pngParts(main) == 1));
    }

    @Test
    public void gifSearchByTagFindsTheGifsWithThatTag() throws Exception {
        Activity main = Taps.start("in:+15551230001:Lunch today?|out:+15551230001:Sure");
        // Tab 2 is the GIF tab; its search icon opens a dialog fragment, and Taps.dialog returns
        // the window of the last one shown.
        Taps.tap(Taps.mediaPanel(main, "Sure", 2).findViewById(R.id.iv_digital_media_panel_search));
        View sheet = Taps.dialog(main);
        ((EditText) sheet.findViewById(R.id.et_digital_media_search_input)).setText("party");
        RecyclerView gifs = sheet.findViewById(R.id.rv_digital_media_search);
        // Party and Birthday carry the tag; the other four GIFs don't (three are trending, shown before the search).
        assertTrue(Taps.await(() -> gifs.getAdapter().getItemCount() == 2));
    }

    @Test
    public void aGifTappedInTheGifPanelSends() throws Exception {
        Activity main = Taps.start("in:+15551230001:Lunch today?|out:+15551230001:Sure");
        View panel = Taps.mediaPanel(main, "Sure", 2);
        assertTrue(Taps.await(() -> {
            // The list may not exist until the panel's categories load, so it is looked up anew on
            // each try and null is allowed.
            RecyclerView gifs = panel.findViewById(R.id.rv_gif_panel_category_picture);
            return gifs != null && gifs.getChildCount() > 0;
        }));
        RecyclerView gifs = panel.findViewById(R.id.rv_gif_panel_category_picture);
        Taps.tap(gifs.getChildAt(0));
        // A GIF send is stored as one image/gif MMS part.
        assertTrue(Taps.await(() -> gifParts(main) == 1));
    }

    @Test
    public void theMediaPanelOpensAgainAfterTheScreenIsRecreated() throws Exception {
        Activity main = Taps.start("in:+15551230001:Lunch today?|out:+15551230001:Sure");
        Taps.mediaPanel(main, "Sure", 1);
        // A rotation: the screen's state is saved with the panel open, then a new screen restores it.
        Activity again = Taps.recreate(main);
        // Opening the panel on the restored screen must work again; the sticker list appearing
        // shows the panel was rebuilt.
        View panel = Taps.mediaPanel(again, "Sure", 1);
        assertTrue(Taps.await(() -> panel.findViewById(R.id.rv_sticker_panel_content) != null));
    }

    @Test
    public void numberLocationShowsEachNumbersCountryAndRefusesAnInvalidOne() throws Exception {
        // Three incoming rows from a US number, a UK number and a two-digit number that the lookup
        // must refuse.
        Activity main = Taps.start("in:+12025550123:From Washington|in:+442079460018:From London|in:12:From a short code");
        Activity us = lookUp(main, "From Washington");
        // The result number is shown formatted, so the stored +12025550123 becomes "+1
        // 202-555-0123".
        assertEquals(List.of("United States", "Washington D.C.", "+1 202-555-0123"),
                List.of(text(us, "tv_number_location_country"), text(us, "tv_number_location_state"), text(us, "tv_number_location_result_number")));
        Activity gb = lookUp(main, "From London");
        assertEquals(List.of("United Kingdom", "London"), List.of(text(gb, "tv_number_location_country"), text(gb, "tv_number_location_state")));

        Activity invalid = lookUp(main, "From a short code");
        assertTrue(invalid.findViewById(id(invalid, "tv_number_location_incorrect")).isShown());
        assertEquals(invalid.getString(R.string.number_location_incorrect), text(invalid, "tv_number_location_incorrect"));
    }

    @Test
    public void forgottenPasscodeIsResetByTheEmailedCodeAfterAWrongOneIsRefused() throws Exception {
        Activity main = Taps.start("in:+15551230001:Lunch?");
        // nanoTime makes the address unique, so mailedCode cannot pick up a mail left in the
        // shared mailbox by an earlier run.
        String email = "owner" + System.nanoTime() + "@example.com";
        // The step runs on the security screen that follows the PIN being entered twice, tying the
        // recovery address to the box.
        Taps.setPrivateBoxPin(main, "1234", security -> {
            Taps.tap(security, "Set up a recovery email");
            Taps.type(security, R.id.email_edt, email);
        });
        Activity unlock = Taps.forgotPin(main);
        Activity verify = Taps.next(unlock);
        // The mail is written in the background, so the test waits until a line for this address
        // appears.
        assertTrue(Taps.await(() -> mailedCode(email) != null));
        String code = mailedCode(email);
        // Either code is certain to be wrong: if the real code is 000000 the test types 111111,
        // otherwise it types 000000.
        Taps.type(verify, R.id.editText, code.equals("000000") ? "111111" : "000000");
        assertTrue(Taps.await(() -> verify.findViewById(R.id.errorText).isShown()));
        // A refused code leaves the verification screen open.
        assertFalse(verify.isFinishing());

        Taps.type(verify, R.id.editText, code);
        assertTrue(Taps.await(verify::isFinishing));
        // Robolectric does not deliver results, so Taps.result hands the finished screen's result
        // to the lock screen.
        Taps.result(unlock, verify);
        // The lock screen now asks for a new PIN.
        assertEquals(unlock.getString(R.string.lockpassword_enter_pin_first_time), text(unlock, "tv_header"));
    }

    @Test
    public void appStartRegistersThePushInstallation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // No activity is started here; the uid check relies only on the application that the
        // runner creates.
        assertTrue(Taps.await(() -> PushConfigHost.getUid(app) != null && !PushConfigHost.getUid(app).isEmpty()));
    }

    /** The number location screen from the menu of the conversation showing the text; the first lookup asks to agree to the policy. */
    private static Activity lookUp(Activity main, String text) throws Exception {
        assertTrue(Taps.await(() -> Taps.text(main.findViewById(R.id.recycler_view), text) != null));
        Taps.tap(Taps.text(main.findViewById(R.id.recycler_view), text));
        ((MessengerActivity) main).getToolbar().getMenu().performIdentifierAction(R.id.menu_number_location, 0);
        Activity screen = Taps.next(main);
        View progress = screen.findViewById(id(screen, "fl_progress_container"));
        // The wait ends when the result has loaded or when a dialog is showing. Its outcome is not
        // asserted, because the dialog check below handles both cases.
        Taps.await(() -> progress.getVisibility() != View.VISIBLE || ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The latest dialog stays recorded after it closes, so isShowing tells a fresh policy
        // prompt from an earlier one; later lookups skip this block.
        if (ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()) {
            AlertDialog tip = (AlertDialog) ShadowDialog.getLatestDialog();
            Taps.find(tip.getWindow().getDecorView(), view -> view instanceof CheckBox).performClick();
            tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // After the policy is agreed, the lookup still has to finish before the screen's texts are
        // read.
        assertTrue(Taps.await(() -> progress.getVisibility() != View.VISIBLE));
        // Back on the main screen closes the conversation, so the next lookUp starts again from
        // the conversation list.
        main.onBackPressed();
        Taps.idle(600);
        return screen;
    }

    /** The picture parts of MMS in the phone's store. */
    private static int pngParts(Activity main) {
        // try-with-resources closes the cursor; the selection filters on the part's ct content
        // type.
        try (Cursor parts = main.getContentResolver().query(Uri.parse("content://mms/part"), null, "ct = 'image/png'", null, null)) {
            return parts.getCount();
        }
    }

    /** The GIF parts of MMS in the phone's store. */
    private static int gifParts(Activity main) {
        try (Cursor parts = main.getContentResolver().query(Uri.parse("content://mms/part"), null, "ct = 'image/gif'", null, null)) {
            return parts.getCount();
        }
    }

    private static String mailedCode(String email) {
        try {
            // A missing or unreadable mailbox gives null through the catch, which await treats as
            // not yet mailed.
            List<String> mails = Files.readAllLines(EmailCaptchaServer.mailbox().toPath());
            // Scans from the last line back, so the newest mail to the address wins when a code
            // was sent more than once.
            for (int i = mails.size() - 1; i >= 0; i--) {
                if (mails.get(i).contains("To: " + email + " ")) {
                    // The greedy ".* " removes everything up to the last space, leaving the line's
                    // final word as the code.
                    return mails.get(i).replaceAll(".* ", "");
                }
            }
        } catch (java.io.IOException e) {
            return null;
        }
        return null;
    }

    private static int id(Activity activity, String name) {
        // getIdentifier returns 0 when no id has this name.
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    private static String text(Activity activity, String name) {
        // A name that finds no view gives a null view here, and calling getText on it throws.
        return ((TextView) activity.findViewById(id(activity, name))).getText().toString();
    }
}
