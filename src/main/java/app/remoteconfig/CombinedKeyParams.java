/*
 * Builds a config key whose postfixes go from most to least specific: language_country, then
 * language, then country. With lang "en" and country "US" the postfixes are en_US, en and US. If
 * both are empty, postfixes is left as the superclass set it.
 */
package app.remoteconfig;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import config.ConfigKey;

public class CombinedKeyParams extends ConfigKey {

    public CombinedKeyParams(String key, String[] alternatives, String lang, String country) {
        super(key, alternatives);

        List<String> candidateKeys = new ArrayList<>();
        if (!TextUtils.isEmpty(lang) && !TextUtils.isEmpty(country)) {
            candidateKeys.add(lang + "_" + country);
        }
        if (!TextUtils.isEmpty(lang)) {
            candidateKeys.add(lang);
        }
        if (!TextUtils.isEmpty(country)) {
            candidateKeys.add(country);
        }
        if (candidateKeys.size() > 0) {
            this.postfixes = candidateKeys.toArray(new String[0]);
        }
    }
}
