/*
 * Looks up raw values in a config JSON object for a plain key. When the condition flag is on it
 * first tries condition-based values, and otherwise it falls back to a key resolved with the
 * device language and configured region. One ConditionEvaluator is shared by every lookup and is
 * re-pointed at the current JSON object before each conditional lookup, so lookups on different
 * objects must not interleave.
 */
package app.remoteconfig;

import android.text.TextUtils;

import org.json.JSONObject;

import app.ads5.ActionDelegate;
import config.ConfigKey;
import app.core.AppGlobals;
import app.service.LocaleUtils;

public class ConfigReader {

    public final ConfigSettings settings;
    public final ConditionEvaluator conditionEvaluator;
    public final ConfigValueParser resolver;
    public final String language;

    public ConfigReader(ConfigValueParser resolver, ConfigSettings settings) {
        this.settings = settings;
        this.resolver = resolver;
        // Captured once at construction, so a later locale change is not seen by this reader.
        this.language = LocaleUtils.getLocale().getLanguage().toLowerCase();
        this.conditionEvaluator = new ConditionEvaluator(settings);
    }

    public Object getRawValue(JSONObject json, String key) {
        String[] keys = {key};
        Object localizedValue = null;
        if (json != null) {
            Object conditionValue = null;
            if (RemoteConfigManager.getInstance().isFlagEnabled("com_ConditionEnabled")) {
                ConditionEvaluator conditionEvaluator = this.conditionEvaluator;
                // The shared evaluator's store is replaced on each conditional lookup, so it reads
                // conditions from the object being queried.
                conditionEvaluator.configStore = new JsonConditionSource(this, json);
                String resolvedTargetKey = conditionEvaluator.resolveConditionKey(new ConfigKey(null, keys, null));

                if (!TextUtils.isEmpty(resolvedTargetKey)) {
                    ConditionEvaluator conditionEvaluator2 = this.conditionEvaluator;
                    // The extractor reads from a condition object with opt, so a missing value key
                    // yields null and the localized lookup below runs instead.
                    conditionValue = conditionEvaluator2.getValueByConditions(resolvedTargetKey, (ConditionEvaluator.ValueExtractor<Object>) (condition, valueKey) -> condition.opt(valueKey));
                }
            }

            if (conditionValue == null) {
                // The plain key is used only when the postfix-disabled flag is on and the JSON
                // object does not set LanguageRegionPostfixEnabled; otherwise the key is combined
                // with the device language and the configured region.
                boolean postfix = RemoteConfigManager.getInstance().isFlagEnabled("com_LanguageRegionPostfixDisabled")
                        && !json.optBoolean("LanguageRegionPostfixEnabled");

                String keyString =
                        KeyResolver.resolveKey(
                                postfix
                                        ? new ConfigKey(null, keys)
                                        : new CombinedKeyParams(null, keys, language, this.settings.region),
                                new ActionDelegate(json, 10),
                                false,
                                com.welvelix.common.remoteconfig.AppRemoteConfigHost.isTestEnabled(AppGlobals.application));

                // An empty resolved key yields null, as does a key absent from the object.
                localizedValue = !TextUtils.isEmpty(keyString) ? json.opt(keyString) : null;
            }

            // when LocalizedConfig and common key both return null
            // it returns null value correctly
            return conditionValue != null ? conditionValue : localizedValue;
        }
        return null;
    }

    public String getString(JSONObject json, String key, String defaultValue) {
        Object rawValue = this.getRawValue(json, key);
        // Non-string values are stringified, so a stored number 5 comes back as "5".
        String value = rawValue instanceof String ? (String) rawValue : (rawValue != null ? String.valueOf(rawValue) : null);
        return value != null ? value : defaultValue;
    }
}
