/*
 * Checks KeyResolver.resolveKey, which forms candidate remote-config names from a ConfigKey's
 * prefix, segments and optional postfix, joined by underscores. It returns the longest candidate
 * the checker reports as existing. The third argument makes the postfix required. The fourth lets
 * a "test_" copy of a key count, while the result is still the name without that prefix.
 */
package app.remoteconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import config.ConfigKey;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Which remote-config key a ConfigKey reads: the most specific one that exists. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KeyResolverTest {

    /**
     * A KeyChecker backed by a set of names; the method reference supplies its single method, so
     * each test states which keys exist just by listing them.
     */
    private static KeyResolver.KeyChecker keys(String... names) {
        Set<String> set = new HashSet<>(Arrays.asList(names));
        return set::contains;
    }

    @Test
    public void theLongestExistingKeyWinsAndShorterOnesAreTheFallback() {
        // The empty middle segment adds nothing: the full key is "ads_interstitial_main", not one
        // with a doubled underscore.
        ConfigKey key = new ConfigKey("ads", new String[]{"interstitial", "", "main"});

        assertEquals("ads_interstitial_main",
                KeyResolver.resolveKey(key, keys("ads_interstitial", "ads_interstitial_main"), false, false));
        assertEquals("ads_interstitial", KeyResolver.resolveKey(key, keys("ads_interstitial"), false, false));
        // A name missing the "ads" prefix is not a candidate, so nothing resolves.
        assertNull(KeyResolver.resolveKey(key, keys("interstitial_main"), false, false));
        // A key given only a name resolves to that name even though the checker knows no keys.
        assertEquals("fixed", KeyResolver.resolveKey(new ConfigKey("fixed"), keys(), false, false));
    }

    @Test
    public void postfixIsRequiredWhenStrictAndTestKeysCountOnlyWhenTestingIsOn() {
        // No prefix, one segment and the postfix "v2", so the candidates are "update" and
        // "update_v2".
        ConfigKey key = new ConfigKey(null, new String[]{"update"}, "v2");

        assertEquals("update_v2", KeyResolver.resolveKey(key, keys("update", "update_v2"), true, false));
        // Strict mode rejects "update" because it lacks the postfix; the non-strict call that
        // follows accepts the same key.
        assertNull(KeyResolver.resolveKey(key, keys("update"), true, false));
        assertEquals("update", KeyResolver.resolveKey(key, keys("update"), false, false));
        // "test_update_v2" is ignored while testing is off; with testing on it resolves, and the
        // answer drops the "test_" part.
        assertNull(KeyResolver.resolveKey(key, keys("test_update_v2"), true, false));
        assertEquals("update_v2", KeyResolver.resolveKey(key, keys("test_update_v2"), true, true));
    }
}
