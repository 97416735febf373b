package xyz.fenvaria.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.welvelix.common.push.PushConfigHost;
import com.welvelix.ui.activity.NumberLocationForMessageActivity;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import servers.EmailCaptchaServer;
import xyz.fenvaria.messenger.activity.PasscodeLockActivity;
import xyz.fenvaria.messenger.activity.VerifyEmailActivity;
import xyz.fenvaria.messenger.feature.digitalmedia.panel.DigitalMedialType;
import xyz.fenvaria.messenger.feature.digitalmedia.search.DigitalMediaSearchDialogFragment;
import xyz.fenvaria.messenger.feature.digitalmedia.sticker.list.StickerListActivity;
import xyz.fenvaria.messenger.utils.PasswordUtils;

/**
 * The jobs that need the maker's servers (issue 22), answered by the stand-in in stubs/servers:
 * the sticker store and a pack's download, a GIF search by tag, number locations, passcode
 * recovery by e-mail code, and the push installation's registration.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class MakerServerJobsTest {

    @Test
    public void stickerStoreListsThePacksAndDownloadsOne() throws Exception {
        Activity main = startToMainScreen();
        StickerListActivity.start(main);
        Activity store = open(StickerListActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        RecyclerView packs = store.findViewById(id(store, "rv_sticker_store"));
        assertTrue(waitFor(() -> packs.getChildCount() == 3));
        assertEquals(List.of("Smileys", "Download", "Animals", "Download", "Hearts", "Download"), texts(packs));

        assertTrue(packs.getChildAt(0).findViewById(id(store, "pb_sticker_store_download")).performClick());
        File pack = new File(store.getFilesDir(), "Root/Sticker/smileys");
        assertTrue(waitFor(() -> new File(pack, "wink.png").isFile() && texts(packs).contains("Use")));
        assertEquals(List.of("frown.png", "smile.png", "wink.png"), List.of(sorted(pack.list())));
    }

    @Test
    public void gifSearchByTagFindsTheGifsWithThatTag() throws Exception {
        FragmentActivity main = (FragmentActivity) startToMainScreen();
        DigitalMediaSearchDialogFragment.Companion.show(main.getSupportFragmentManager(), DigitalMedialType.GIF);
        assertTrue(waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("DigitalMediaSearchDialogFragment") != null));
        DialogFragment search = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("DigitalMediaSearchDialogFragment");
        View sheet = search.getDialog().getWindow().getDecorView();
        ((EditText) sheet.findViewById(id(main, "et_digital_media_search_input"))).setText("party");
        RecyclerView gifs = sheet.findViewById(id(main, "rv_digital_media_search"));
        // Party and Birthday carry the tag; the other four GIFs don't.
        assertTrue(waitFor(() -> gifs.getAdapter().getItemCount() > 0));
        assertEquals(2, gifs.getAdapter().getItemCount());
    }

    @Test
    public void numberLocationShowsEachNumbersCountryAndRefusesAnInvalidOne() throws Exception {
        Activity main = startToMainScreen();
        Activity us = lookUp(main, "+12025550123");
        assertEquals(List.of("United States", "Washington D.C.", "+1 202-555-0123"),
                List.of(text(us, "tv_number_location_country"), text(us, "tv_number_location_state"), text(us, "tv_number_location_result_number")));
        Activity gb = lookUp(main, "+442079460018");
        assertEquals(List.of("United Kingdom", "London"), List.of(text(gb, "tv_number_location_country"), text(gb, "tv_number_location_state")));

        Activity invalid = lookUp(main, "12");
        assertTrue(invalid.findViewById(id(invalid, "tv_number_location_incorrect")).isShown());
        assertEquals(invalid.getString(R.string.number_location_incorrect), text(invalid, "tv_number_location_incorrect"));
    }

    @Test
    public void forgottenPasscodeIsResetByTheEmailedCodeAfterAWrongOneIsRefused() throws Exception {
        FragmentActivity main = (FragmentActivity) startToMainScreen();
        new PasswordUtils(main).savePassword(main, "1234");
        String email = "owner" + System.nanoTime() + "@example.com";
        app.common2.AppPrefs.setSafetyEmail(main, email);
        PasscodeLockActivity.show(main, 185);
        PasscodeLockActivity lock = (PasscodeLockActivity) open(PasscodeLockActivity.class, shadowOf(main).getNextStartedActivityForResult().intent);

        // A wrong PIN brings up the forgot button.
        ((EditText) lock.findViewById(id(lock, "passwordEntry"))).setText("9999");
        View forgotButton = lock.findViewById(id(lock, "btn_forgot"));
        assertTrue(waitFor(forgotButton::isShown));
        forgotButton.performClick();
        ShadowActivity.IntentForResult forgot = shadowOf(lock).getNextStartedActivityForResult();
        VerifyEmailActivity verify = (VerifyEmailActivity) open(VerifyEmailActivity.class, forgot.intent);
        assertTrue(waitFor(() -> mailedCode(email) != null));
        String code = mailedCode(email);

        EditText input = verify.findViewById(id(verify, "editText"));
        input.setText(code.equals("000000") ? "111111" : "000000");
        assertTrue(waitFor(() -> verify.findViewById(id(verify, "errorText")).isShown()));
        assertFalse(verify.isFinishing());

        input.setText(code);
        assertTrue(waitFor(verify::isFinishing));
        shadowOf(lock).receiveResult(forgot.intent, shadowOf(verify).getResultCode(), shadowOf(verify).getResultIntent());
        // The lock screen now asks for a new PIN.
        assertEquals(lock.getString(R.string.lockpassword_enter_pin_first_time), text(lock, "tv_header"));
    }

    @Test
    public void appStartRegistersThePushInstallation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(waitFor(() -> PushConfigHost.getUid(app) != null && !PushConfigHost.getUid(app).isEmpty()));
    }

    private static Activity startToMainScreen() throws Exception {
        PhoneRun.installPhoneStore();
        PhoneRun.grantManifestPermissions();
        PhoneRun.markFirstRunDone();
        return new PhoneRun(new java.io.PrintStream(new java.io.ByteArrayOutputStream())).start();
    }

    /** The number location screen as the conversation list opens it; the first lookup asks to agree to the policy. */
    private static Activity lookUp(Activity from, String number) throws Exception {
        NumberLocationForMessageActivity.Companion.start(number, from);
        Activity screen = open(NumberLocationForMessageActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        View progress = screen.findViewById(id(screen, "fl_progress_container"));
        waitFor(() -> progress.getVisibility() != View.VISIBLE || ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        if (ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()) {
            AlertDialog tip = (AlertDialog) ShadowDialog.getLatestDialog();
            checkBox(tip.getWindow().getDecorView()).performClick();
            tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        assertTrue(waitFor(() -> progress.getVisibility() != View.VISIBLE));
        return screen;
    }

    private static String mailedCode(String email) {
        try {
            List<String> mails = Files.readAllLines(EmailCaptchaServer.mailbox().toPath());
            for (int i = mails.size() - 1; i >= 0; i--) {
                if (mails.get(i).contains("To: " + email + " ")) {
                    return mails.get(i).replaceAll(".* ", "");
                }
            }
        } catch (java.io.IOException e) {
            return null;
        }
        return null;
    }

    private static Activity open(Class<? extends Activity> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the main looper and the network threads run until the condition holds (20 s at most). */
    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    private static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    private static String text(Activity activity, String name) {
        return ((TextView) activity.findViewById(id(activity, name))).getText().toString();
    }

    private static String[] sorted(String[] names) {
        java.util.Arrays.sort(names);
        return names;
    }

    private static CheckBox checkBox(View view) {
        if (view instanceof CheckBox) {
            return (CheckBox) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            CheckBox found = checkBox(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
