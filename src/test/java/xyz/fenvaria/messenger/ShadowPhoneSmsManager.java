/*
 * Takes over SmsManager.divideMessage for tests that name this shadow in their @Config, and leaves
 * every other SmsManager call to ShadowSmsManager.
 */
package xyz.fenvaria.messenger;

import android.telephony.SmsManager;
import java.util.ArrayList;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

/**
 * A phone's SmsManager splits a text into SMS parts through the phone's SMS service, which
 * Robolectric lacks ("Sms is not supported"); this splits as a GSM phone does (one part up to 160
 * characters, else parts of 153). Sending stays Robolectric's (recorded by ShadowSmsManager).
 */
@Implements(SmsManager.class)
public class ShadowPhoneSmsManager extends ShadowSmsManager {

    @Implementation
    protected ArrayList<String> divideMessage(String text) {
        ArrayList<String> parts = new ArrayList<>();
        // A text of 160 characters or fewer comes back as one unsplit part, so an empty text gives
        // one empty part.
        if (text.length() <= 160) {
            parts.add(text);
            return parts;
        }
        // A longer text is cut every 153 characters, with the last part holding the rest: 400
        // characters give parts of 153, 153 and 94.
        for (int start = 0; start < text.length(); start += 153) {
            parts.add(text.substring(start, Math.min(text.length(), start + 153)));
        }
        return parts;
    }
}
