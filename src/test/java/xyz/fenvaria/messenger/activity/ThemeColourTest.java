/*
 * Starts the main screen from one received message and checks that the toolbar background equals
 * the main colour in Settings. It then goes through settings to the theme page and clicks the
 * toggle on the primary-colour row. Both pages are closed, and the main activity is driven by hand
 * through pause, stop, restart, start and resume. Once that lifecycle replay has run, the toolbar
 * must carry the contact_fun_item_bg colour.
 */
package xyz.fenvaria.messenger.activity;

import static org.junit.Assert.assertEquals;
import static xyz.fenvaria.messenger.Taps.idle;
import static xyz.fenvaria.messenger.Taps.next;

import android.app.Activity;
import android.app.Instrumentation;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import androidx.test.platform.app.InstrumentationRegistry;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.Taps;
import xyz.fenvaria.messenger.shared.data.Settings;

/** The main screen's top bar follows the colour chosen on the theme page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ThemeColourTest {

    @Test
    public void topBarColourChosenOnTheThemePageShowsOnTheMainScreen() throws Exception {
        Activity main = Taps.start("in:+15551230001:Lunch today?");
        assertEquals(Settings.INSTANCE.getMainColorSet().getColor(), barColour(main));

        Activity settings = Taps.settings(main);
        Taps.tap(settings, settings.getString(R.string.theme_settings_redirect));
        Activity theme = next(settings);
        View row = Taps.text(theme.getWindow().getDecorView(), theme.getString(R.string.navigation_color_support_primary_color));
        // The view found by its text is inside the row, not the row itself. Climbing parents until
        // one contains th_toggle_button reaches the toggle for that same row.
        while (row.findViewById(R.id.th_toggle_button) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.th_toggle_button).performClick();
        // Lets the click's effects settle before the pages close.
        idle(1000);
        theme.finish();
        settings.finish();
        // back on the main screen
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Closing the two pages does not put main through its return callbacks here, so they are
        // replayed in the order a returning activity receives them. Any colour refresh the main
        // screen does on return then runs before the check.
        instrumentation.callActivityOnPause(main);
        instrumentation.callActivityOnStop(main);
        instrumentation.callActivityOnRestart(main);
        instrumentation.callActivityOnStart(main);
        instrumentation.callActivityOnResume(main);
        idle(1000);

        assertEquals(main.getColor(R.color.contact_fun_item_bg), barColour(main));
    }

    private static int barColour(Activity main) {
        // Only a ColorDrawable background can be read this way; any other drawable type throws a
        // ClassCastException.
        return ((ColorDrawable) main.findViewById(R.id.toolbar).getBackground()).getColor();
    }
}
