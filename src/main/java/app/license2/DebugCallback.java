package app.license2;

/**
 * Listener of the licence debug screen's consume-all action (LicenseDebugActivity.ConsumeListener);
 * the results are shown as toasts on its activity.
 */
public interface DebugCallback {
}
