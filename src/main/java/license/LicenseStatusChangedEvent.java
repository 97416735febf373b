package license;

/**
 * Posted on EventBus after the stored purchase data changed, so listeners re-check the licence
 * (e.g. ads come back once the app is no longer licensed).
 */
public class LicenseStatusChangedEvent {
}
