/*
 * Implementations handle success and failure separately, both receiving plain strings.
 */
package bidding;

/**
 * Told the outcome of a signal collection: the signals as one JSON object string, or why none
 * could be collected.
 */
public interface SignalCallback {
    void onSignalsCollected(String signals);

    void onSignalsCollectionFailed(String errorMessage);
}
