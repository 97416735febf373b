/*
 * A mutable value that names a config entry in one of two shapes; toString prefers the full key
 * and otherwise prints the prefix, parts and postfixes for logs.
 */
package config;

import android.text.TextUtils;

import java.util.Arrays;

/**
 * Names a remote-config value: either a full key, or a prefix, key parts and postfixes that
 * KeyResolver joins with "_" (longest match first).
 */
public class ConfigKey {
    public String fullKey;
    public String prefix;
    public String[] parts;
    public String[] postfixes;

    public ConfigKey(String fullKey) {
        this.fullKey = fullKey;
    }

    public ConfigKey(String prefix, String[] parts) {
        this.prefix = prefix;
        this.parts = parts;
    }

    /**
     * An empty or null postfix leaves postfixes null rather than holding a one-element array with
     * an empty string.
     */
    public ConfigKey(String prefix, String[] parts, String postfix) {
        this(prefix, parts);
        if (!TextUtils.isEmpty(postfix)) {
            this.postfixes = new String[]{postfix};
        }
    }

    /**
     * Copies field references only, so the parts and postfixes arrays are shared with other;
     * changing an element through one key changes it in both.
     */
    public ConfigKey(ConfigKey other) {
        this.fullKey = other.fullKey;
        this.prefix = other.prefix;
        this.parts = other.parts;
        this.postfixes = other.postfixes;
    }

    @Override
    public String toString() {
        if (!TextUtils.isEmpty(fullKey)) {
            return fullKey;
        }
        return "ConfigKey{prefix=" + prefix + ", parts=" + Arrays.toString(parts)
                + ", postfixes=" + Arrays.toString(postfixes) + "}";
    }
}
