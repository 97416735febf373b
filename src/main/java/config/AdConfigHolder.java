/*
 * Lets ad config owners be compared through one string key, reached through getConfig().getKey().
 */
package config;

/**
 * Holds an ad config that is identified by its key (MixedHelpers.matchesKey compares that key).
 */
public interface AdConfigHolder {

    KeyedConfig getConfig();

    interface KeyedConfig {
        String getKey();
    }
}
