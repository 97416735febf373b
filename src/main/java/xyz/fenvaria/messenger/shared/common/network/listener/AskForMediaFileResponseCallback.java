/*
 * Reports failure as a plain message string rather than an exception object, so callers get no
 * error type to inspect.
 */
package xyz.fenvaria.messenger.shared.common.network.listener;

import xyz.fenvaria.messenger.shared.data.model.AskForMediaFileResponseDataInfo;

/** Where a full-quality media file can be fetched, or why asking failed. */
public interface AskForMediaFileResponseCallback {
    void onSuccess(AskForMediaFileResponseDataInfo info);

    void onFailure(String message);
}
