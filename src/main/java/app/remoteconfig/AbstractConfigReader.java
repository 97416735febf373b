/*
 * Reads typed remote-config values and builds the keys used to look them up. Each getter turns a
 * plain name into a ConfigKey with buildKey, which adds the device language and a region unless
 * the com_LanguageRegionPostfixDisabled flag is on. getDouble prefers a condition-driven value and
 * otherwise falls back to the key found by KeyResolver, while getObject hands the key to the
 * subclass's loadValue. getDouble, and buildKeyWithParts when the flag is off, cast this to
 * RemoteConfigBase, so a subclass of any other type fails there with a ClassCastException.
 */
package app.remoteconfig;

import android.text.TextUtils;

import com.welvelix.common.remoteconfig.AppRemoteConfigHost;

import app.core.AppGlobals;
import app.core.ThinkLog;
import app.service.LocaleUtils;
import config.ConfigKey;

public abstract class AbstractConfigReader {

    static {
        ThinkLog.create("");
    }

    /**
     * Returns defaultValue unchanged when the controller is not ready, when no key resolves, or
     * when the condition value is empty or fails to parse. A non-empty condition value wins over
     * the plain stored value: for example " 1.5 " is trimmed, passed through resolveOptions and
     * parsed to 1.5.
     */
    public double getDouble(final String key, double defaultValue) {
        final ConfigKey configKey = buildKey(key);
        final RemoteConfigBase controller = (RemoteConfigBase) this;
        if (!controller.ready) {
            RemoteConfigBase.LOG.logDebugMessage("getLong. RemoteConfigController is not ready, return default. Key: "
                    + configKey + ", defaultValue:" + defaultValue);
        } else {
            final String conditionValue = controller.getConditionValue(configKey);
            if (TextUtils.isEmpty(conditionValue)) {
                final KeyResolver keyResolver = controller.placeholderResolver;
                final boolean includeTestKeys = AppRemoteConfigHost.isTestEnabled(AppGlobals.application);
                // Non-strict resolution, so shorter joined keys are tried as fallbacks, and in
                // test mode test_-prefixed entries also count.
                final String resolvedKey = KeyResolver.resolveKey(configKey, keyResolver.checker, false, includeTestKeys);
                if (!TextUtils.isEmpty(resolvedKey)) {
                    defaultValue = controller.configClient.getDouble(resolvedKey);
                }
            } else {
                final ConfigValueParser parser = controller.stringParser;
                if (!parser.isEmptyValue(conditionValue)) {
                    final String value = parser.resolveOptions(conditionValue.trim());
                    try {
                        defaultValue = Double.parseDouble(value);
                    } catch (NumberFormatException | NullPointerException e) {
                        ConfigValueParser.LOGGER.logError(null, e);
                    }
                }
            }
        }
        return defaultValue;
    }

    public ConfigResult getObject(final String key, final ConfigResult defaultValue) {
        final ConfigKey configKey = buildKey(key);
        final ConfigResult result = loadValue(configKey, defaultValue);
        return result;
    }

    public abstract ConfigResult loadValue(ConfigKey key, ConfigResult defaultValue);

    public abstract boolean isFlagEnabled(final String flagName);

    public final ConfigKey buildKey(final String key) {
        return buildKeyWithParts(null, new String[]{key});
    }

    public final ConfigKey buildKeyWithPrefix(final String prefix, final String key) {
        return buildKeyWithParts(prefix, new String[]{key});
    }

    public final ConfigKey buildKeyWithParts(final String prefix, final String[] parts) {
        if (isFlagEnabled("com_LanguageRegionPostfixDisabled")) {
            final ConfigKey configKey = new ConfigKey(prefix, parts);
            return configKey;
        }

        // The region comes from the stored settings when a store exists; only without one is the
        // locale's country used.
        final ConfigSettings settings = ((RemoteConfigBase) this).store;
        final CombinedKeyParams configKey = new CombinedKeyParams(prefix, parts, LocaleUtils.getLocale().getLanguage(),
                settings == null ? LocaleUtils.getLocale().getCountry() : settings.region);
        return configKey;
    }
}
