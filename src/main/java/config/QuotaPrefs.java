/*
 * A process-wide holder filled through init, where a later call replaces the value; volatile makes
 * a value set on one thread visible to isInitialized and to readers on other threads.
 */
package config;

import app.license2.LicenseConfig;

/**
 * Holds the app's licence configuration (billing public key, upgrade page, feedback, SKU groups,
 * staging server); the application hands it in through init before licences are checked.
 */
public class QuotaPrefs {
    public static volatile LicenseConfig config;

    public static void init(LicenseConfig licenseConfig) {
        config = licenseConfig;
    }

    public static boolean isInitialized() {
        return config != null;
    }
}
