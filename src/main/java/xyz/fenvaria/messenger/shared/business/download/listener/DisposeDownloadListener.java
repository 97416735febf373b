/*
 * The results are untyped, so implementors cast the Object passed to onSuccess and onFailure
 * themselves.
 */
package xyz.fenvaria.messenger.shared.business.download.listener;

/**
 * Follows one file download: progress in percent, then either the downloaded File (onSuccess) or
 * the error (onFailure). Called on the main thread.
 */
public interface DisposeDownloadListener {
    void onFailure(Object error);

    void onProgress(int progress);

    void onSuccess(Object result);
}
