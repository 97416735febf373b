/*
 * Start and progress carry the resource guid, but unzip completion and failure carry none, so
 * those two calls cannot tell resources apart.
 */
package xyz.fenvaria.messenger.shared.business.download.listener;

/**
 * Follows one resource download (a sticker group): start, progress in percent, the end of the
 * unzip, or failure.
 */
public interface OnResourceDownloadListener {
    void onResourceDownloadStart(String resourceGuid);

    void onDownloadProgress(String resourceGuid, int progress);

    void onResourceUnzipComplete(boolean isSuccess);

    void onResourceDownloadFailed();
}
