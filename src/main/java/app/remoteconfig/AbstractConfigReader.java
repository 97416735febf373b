package app.remoteconfig;

import android.text.TextUtils;

import com.facebook.appevents.k_2;

import app.core.AppGlobals;
import app.core.AppLogger;
import app.service.LocaleUtils;
import config.ConfigKey;

public abstract class AbstractConfigReader {

    static {
        AppLogger.create("");
    }

    public double getDouble(final String key, double defaultValue) {
        final ConfigKey configKey = buildKey(key);
        final RemoteConfigController controller = (RemoteConfigController) this;
        if (!controller.ready) {
            RemoteConfigController.LOG.logDebugMessage("getLong. RemoteConfigController is not ready, return default. Key: "
                    + configKey + ", defaultValue:" + defaultValue);
        } else {
            final String conditionValue = controller.getConditionValue(configKey);
            if (TextUtils.isEmpty(conditionValue)) {
                final KeyResolver keyResolver = controller.keyResolver;
                final boolean includeTestKeys = k_2.b(AppGlobals.context);
                final String resolvedKey = KeyResolver.resolveKey(configKey, keyResolver.checker, false, includeTestKeys);
                if (!TextUtils.isEmpty(resolvedKey)) {
                    defaultValue = controller.configSource.getDouble(resolvedKey);
                }
            } else {
                final ConfigValueParser parser = controller.valueParser;
                if (!parser.isNoValue(conditionValue)) {
                    final String value = parser.resolveValue(conditionValue.trim());
                    try {
                        defaultValue = Double.parseDouble(value);
                    } catch (NumberFormatException e) {
                        ConfigValueParser.LOG.logError(null, e);
                    }
                }
            }
        }
        return defaultValue;
    }

    public ConfigResult getObject(final String key, final ConfigResult defaultValue) {
        final ConfigKey configKey = buildKey(key);
        final ConfigResult result = loadValue(configKey, null);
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

        final ConfigSettings settings = ((RemoteConfigController) this).configSettings;
        final LocalizedConfigKey configKey = new LocalizedConfigKey(prefix, parts, LocaleUtils.getLocale().getLanguage(),
                settings == null ? LocaleUtils.getLocale().getCountry() : settings.region);
        return configKey;
    }
}
