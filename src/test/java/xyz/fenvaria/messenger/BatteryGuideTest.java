/*
 * Drives the app from its start to the FAQ screen, taps the battery row and checks the two screens
 * that tap starts: the system's request to ignore battery optimization and the app's own guide.
 * Robolectric does not open started screens by itself, so the test builds the guide from its
 * intent to read its text. Last, it taps the e-mail row and polls until a chooser intent is
 * started. The Taps helpers do the starting, tapping, idling and waiting.
 */
package xyz.fenvaria.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemProperties;

/** The battery row of the FAQ settings, on a phone whose ROM gets the battery guide (permission2.PermissionHelper). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class BatteryGuideTest {

    @Test
    public void batteryRowOpensTheSystemPageAndTheGuide() throws Exception {
        // The ROM version property that jallatro.GenericRom reads (its name is emptied in the sources).
        ShadowSystemProperties.override("", "V140");
        Activity settings = Taps.settings(Taps.start("in:+15551230001:Hi"));
        Taps.tap(settings, "FAQ");
        Activity faq = Taps.next(settings);
        Taps.tap(faq, faq.getString(R.string.turn_off_battery_optimization));
        // Runs the main looper for a second so both screens the tap starts are queued before they
        // are read.
        Taps.idle(1000);
        // The guide, over the system's battery page (started screens come back newest first).
        Intent guide = shadowOf(faq).getNextStartedActivity();
        assertEquals("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS", shadowOf(faq).getNextStartedActivity().getAction());
        // The guide asks the app's name (AppEnvironment, set at the app's start) before it shows its step.
        Activity shown = Robolectric.buildActivity(Class.forName(guide.getComponent().getClassName()).asSubclass(Activity.class), guide).setup().get();
        assertTrue(Taps.texts(shown.getWindow().getDecorView()).contains(shown.getString(R.string.dialog_msg_miui_how_to_ignore_battery_optimization)));
        // The e-mail row opens the mail chooser, also without a Firebase user id (the phone's analytics didn't answer).
        Taps.tap(faq, faq.getString(R.string.email));
        // The chooser starts only after background work, so a single read could find nothing;
        // await retries while the queue is still empty (null).
        assertTrue(Taps.await(() -> {
            Intent mail = shadowOf(faq).getNextStartedActivity();
            return mail != null && Intent.ACTION_CHOOSER.equals(mail.getAction());
        }));
    }
}
