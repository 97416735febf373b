/*
 * Carries a refresh failure to a LicenseListener as a Runnable, so the callback can be posted to a
 * handler and reports the group and code with a null third argument.
 */
package app.license;

import app.license2.LicenseListener;

public final class RefreshFailedTask implements Runnable {

    public final LicenseListener listener;
    public final String skuGroup;
    public final int errorCode;

    public RefreshFailedTask(LicenseListener listener, String skuGroup, int errorCode) {
        this.listener = listener;
        this.skuGroup = skuGroup;
        this.errorCode = errorCode;
    }

    @Override
    public final void run() {
        listener.onRefreshLicenseFailed(skuGroup, errorCode, null);
    }
}
