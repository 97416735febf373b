package xyz.fenvaria.messenger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static xyz.fenvaria.messenger.Taps.tap;

import android.app.Activity;
import android.widget.EditText;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.Taps;
import xyz.fenvaria.messenger.utils.PasswordUtils;

/** A forgotten PIN of the private box is reset through the security question set with it; a wrong answer is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class PasscodeRecoveryTest {

    @After
    public void tearDown() {
        Taps.deleteDatabase();
    }

    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
        Taps.idle(300);
    }

    @Test
    public void forgottenPinIsResetThroughTheSecurityQuestion() throws Exception {
        Activity main = Taps.start("in:+15551230001:Lunch?");
        Activity settings = Taps.settings(main);
        tap(settings, "Private");
        Activity lock = Taps.next(settings);
        type(lock, R.id.passwordEntry, "1234");
        type(lock, R.id.passwordEntry, "1234");
        Activity security = Taps.next(lock);
        type(security, R.id.answer_edt, "Rex");
        tap(security.findViewById(R.id.ib_right_button));
        Taps.result(lock, security);

        Taps.drawer(main, R.id.drawer_private);
        Activity unlock = Taps.next(main);
        type(unlock, R.id.passwordEntry, "9999");
        tap(unlock, "Forgot passcode?");
        Activity question = Taps.next(unlock);
        type(question, R.id.answer_edt, "Max");
        tap(question.findViewById(R.id.verify_btn));
        assertFalse(question.isFinishing());
        assertNotNull(Taps.text(question.getWindow().getDecorView(), "The answer is wrong"));
        type(question, R.id.answer_edt, "Rex");
        tap(question.findViewById(R.id.verify_btn));
        assertTrue(question.isFinishing());
        Taps.result(unlock, question);

        type(unlock, R.id.passwordEntry, "5678");
        type(unlock, R.id.passwordEntry, "5678");
        assertTrue(PasswordUtils.checkPassword(unlock, "5678"));
        assertEquals(Activity.RESULT_OK, shadowOf(unlock).getResultCode());
    }
}
