package app.consent;

/**
 * Result of UmpConsentHelper.handleUmp.
 */
public interface ConsentCallback {
    /**
     * UMP request network complete callback
     */
    default void onNetworkRequestComplete() {
    }

    /**
     * Required; on the stored-status path it is called right after onNetworkRequestComplete.
     */
    void onComplete();
}
