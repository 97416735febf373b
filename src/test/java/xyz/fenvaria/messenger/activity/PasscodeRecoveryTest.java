/*
 * Walks PIN recovery: a PIN is set together with the security answer "Rex", and the forgot-PIN
 * screen leads to the question screen. A wrong answer keeps that screen open with an error text,
 * and the right answer finishes it. Its result goes back to the unlock screen, where a new PIN is
 * typed twice and then verified through PasswordUtils.
 */
package xyz.fenvaria.messenger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static xyz.fenvaria.messenger.Taps.tap;

import android.app.Activity;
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

    @Test
    public void forgottenPinIsResetThroughTheSecurityQuestion() throws Exception {
        Activity main = Taps.start("in:+15551230001:Lunch?");
        Taps.setPrivateBoxPin(main, "1234", security -> Taps.type(security, R.id.answer_edt, "Rex"));
        Activity unlock = Taps.forgotPin(main);
        Activity question = Taps.next(unlock);
        Taps.type(question, R.id.answer_edt, "Max");
        tap(question.findViewById(R.id.verify_btn));
        // A wrong answer leaves the question screen open.
        assertFalse(question.isFinishing());
        assertNotNull(Taps.text(question.getWindow().getDecorView(), "The answer is wrong"));
        Taps.type(question, R.id.answer_edt, "Rex");
        tap(question.findViewById(R.id.verify_btn));
        assertTrue(question.isFinishing());
        // Taps.result hands the finished question screen's result to the unlock screen, which then
        // takes the new PIN.
        Taps.result(unlock, question);

        // The new PIN is typed twice, once to enter it and once to confirm it.
        Taps.type(unlock, R.id.passwordEntry, "5678");
        Taps.type(unlock, R.id.passwordEntry, "5678");
        assertTrue(PasswordUtils.checkPassword(unlock, "5678"));
        assertEquals(Activity.RESULT_OK, shadowOf(unlock).getResultCode());
    }
}
