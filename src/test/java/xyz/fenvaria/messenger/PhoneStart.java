/*
 * Prepares the phone and starts the app, printing to standard output. The phone store and manifest
 * permissions go in first, then any SMS rows and contacts given as system properties, then the
 * first-run mark, so the app sees all of it when the PhoneRun starts.
 */
package xyz.fenvaria.messenger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (not part of the test run, by its name):
 * mvn -B -ntp test -Dtest=PhoneStart [-Dsms="in:+15551230001:Hi|out:+15551230002:Bye"] [-Dcontacts="Alice:+15551230001|Bob:+15551230002"] [-DfirstRunDone=true]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class PhoneStart {

    @Test
    public void start() throws Exception {
        PhoneRun.installPhoneStore();
        PhoneRun.grantManifestPermissions();
        String sms = System.getProperty("sms", "");
        if (!sms.isEmpty()) {
            PhoneRun.putSms(sms);
        }
        String contacts = System.getProperty("contacts", "");
        if (!contacts.isEmpty()) {
            PhoneRun.putContacts(contacts);
        }
        // Boolean.getBoolean reads the system property, so only -DfirstRunDone=true marks the
        // first run done; absent or any other value leaves it to happen.
        if (Boolean.getBoolean("firstRunDone")) {
            PhoneRun.markFirstRunDone();
        }
        new PhoneRun(System.out).start();
    }
}
