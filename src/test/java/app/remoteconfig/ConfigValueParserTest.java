/*
 * Pins down how ConfigValueParser, built with a fixed per-user number, turns a raw remote string
 * into a value. It covers ranged options separated by "|" with surrounding spaces ignored, an
 * empty-string marker, and falling back to the caller's default for null input, numbers in no
 * range and unrecognised booleans.
 */
package app.remoteconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** How a remote-config string becomes the value the app uses. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConfigValueParserTest {

    @Test
    public void rangedOptionsGiveEachUserTheOptionOfTheirFixedNumber() {
        // With 70 the second range [50,99] applies, and with 10 the first. Spaces around the whole
        // string and around each option never reach the result.
        String raw = " old[0,49] | new[50,99] ";

        assertEquals("new", new ConfigValueParser(70).getString(raw, "default"));
        assertEquals("old", new ConfigValueParser(10).getString(raw, "default"));
        assertEquals("plain", new ConfigValueParser(10).getString(" plain ", "default"));
        // The marker yields an empty string, not the default, so a remote value can set an empty
        // string.
        assertEquals("", new ConfigValueParser(10).getString("$$EMPTY$$", "default"));
        assertEquals("default", new ConfigValueParser(10).getString(null, "default"));
        // A number that falls in no range keeps the caller's default.
        assertEquals("default", new ConfigValueParser(100).getString(raw, "default"));
        // Both options are false, yet 100 matches neither range, so the true default comes back.
        assertTrue(new ConfigValueParser(100).getBoolean("false[0,49] | false[50,99]", true));
    }

    @Test
    public void booleansAcceptYesAndTrueAndKeepTheDefaultForAnythingElse() {
        ConfigValueParser parser = new ConfigValueParser(0);

        assertTrue(parser.getBoolean("YES", false));
        assertTrue(parser.getBoolean(" true ", false));
        // "false" overrides a true default. Only texts that are neither yes, true nor false keep
        // the default, as "maybe" and "" show.
        assertFalse(parser.getBoolean("false", true));
        assertTrue(parser.getBoolean("maybe", true));
        assertTrue(parser.getBoolean("", true));
    }
}
