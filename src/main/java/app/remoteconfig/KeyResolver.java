/*
 * Finds the first config key that exists by trying progressively shorter joined names against a
 * KeyChecker. An instance only holds a checker for callers to pass into the static resolveKey,
 * which does all the work and keeps no state.
 */
package app.remoteconfig;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import config.ConfigKey;

public class KeyResolver {

    public KeyChecker checker;

    public KeyResolver(KeyChecker checker) {
        this.checker = checker;
    }

    /**
     * E.g. parts [Main, en, US] with prefix app try app_Main_en_US, then app_Main_en, then
     * app_Main, and at each length every postfix form is tried before the bare name. A set fullKey
     * is returned without any existence check. When strict is true and postfixes exist, only the
     * full-length postfixed names are tried. With includeTestKeys a test_ entry counts as a hit,
     * but the name without test_ is returned.
     */
    public static String resolveKey(final ConfigKey key, final KeyChecker checker, final boolean strict,
                                    final boolean includeTestKeys) {
        if (checker == null) {
            return null;
        }

        if (!TextUtils.isEmpty((String) key.fullKey)) {
            return (String) key.fullKey;
        }

        String[] parts = (String[]) key.parts;
        if (parts == null || parts.length <= 0) {
            return null;
        }

        if (parts.length == 1) {
            if (TextUtils.isEmpty(parts[0])) {
                parts = null;
            }
        } else {
            // Blank parts are dropped so that they add no empty segment between underscores.
            final List<String> partsList = new ArrayList<>();
            for (final String part : parts) {
                if (!TextUtils.isEmpty(part)) {
                    partsList.add(part);
                }
            }
            parts = partsList.toArray(parts);
        }
        if (parts == null || parts.length <= 0) {
            return null;
        }

        final String infix = (String) key.prefix;
        final String[] postfixes = (String[]) key.postfixes;

        // Try the longest joined key first, then drop trailing parts one by one
        for (int i = parts.length; i >= 0; --i) {
            String keyWithoutPrefix = "";
            for (int j = 0; j < i; ++j) {
                // Blank entries are skipped again here, since the array filled by toArray can hold
                // a null right after the copied parts.
                if (!TextUtils.isEmpty(parts[j])) {
                    if (!TextUtils.isEmpty(keyWithoutPrefix)) {
                        keyWithoutPrefix = keyWithoutPrefix + "_";
                    }
                    keyWithoutPrefix = keyWithoutPrefix + parts[j];
                }
            }
            // Reached at the latest when i is zero, because no parts give an empty name, and
            // resolution then ends with null.
            if (TextUtils.isEmpty(keyWithoutPrefix)) {
                return null;
            }
            keyWithoutPrefix = infix == null || infix.length() <= 0 ? keyWithoutPrefix
                    : infix + "_" + keyWithoutPrefix;
            if (postfixes != null && postfixes.length > 0) {
                for (final String postfix : postfixes) {
                    final String keyWithPostfix = keyWithoutPrefix + "_" + postfix;
                    if (checker.exists(keyWithPostfix)) {
                        return keyWithPostfix;
                    }
                    if (includeTestKeys && checker.exists("test_" + keyWithPostfix)) {
                        return keyWithPostfix;
                    }
                }
                if (strict) {
                    return null;
                }
            }

            if (checker.exists(keyWithoutPrefix)) {
                return keyWithoutPrefix;
            }
            if (includeTestKeys
                    && checker.exists("test_" + keyWithoutPrefix)) {
                return keyWithoutPrefix;
            }
        }
        return null;
    }

    public interface KeyChecker {
        boolean exists(final String key);
    }
}
