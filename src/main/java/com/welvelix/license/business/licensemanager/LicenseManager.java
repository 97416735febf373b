/*
 * Interface only: callers depend on these three calls, not on the implementing class.
 */
package com.welvelix.license.business.licensemanager;

/**
 * Keeps the Pro licence up to date (LicenseManagerImpl): started with init, stopped with deInit.
 */
public interface LicenseManager {

    void init();

    void deInit();

    void checkLicenseIfNeeded(boolean forceUpdateNow);
}
