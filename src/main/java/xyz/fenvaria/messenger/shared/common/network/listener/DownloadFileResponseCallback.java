/*
 * Failure arrives as text only; success hands over a file that has already been written.
 */
package xyz.fenvaria.messenger.shared.common.network.listener;

import java.io.File;

/** A file download: the written file, or why it failed. */
public interface DownloadFileResponseCallback {
    void onSuccess(File file);

    void onFailure(String message);
}
