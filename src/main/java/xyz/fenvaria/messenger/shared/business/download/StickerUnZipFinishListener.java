/*
 * Adapts the unzip task's callbacks to a sticker download, reaching the listener, context and
 * group through the StickerDownloadListener it holds. The start callback is forwarded as is. On
 * failure, the group's files are removed by guid before the result is forwarded.
 */
package xyz.fenvaria.messenger.shared.business.download;

import xyz.fenvaria.messenger.shared.business.download.task.UnZipFolderTask;
import xyz.fenvaria.messenger.shared.util.FileUtils;

/**
 * Passes the end of a sticker group's unzip on to the download's unzip listener; a failed unzip
 * leaves no zip or folder behind, so the group can be downloaded again.
 */
public class StickerUnZipFinishListener implements UnZipFolderTask.OnUnZipTaskListener {
    private final StickerDownloadListener downloadListener;

    public StickerUnZipFinishListener(StickerDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    public void onUnZipStart() {
        downloadListener.listener.onUnZipStart();
    }

    @Override
    public void onUnZipComplete(boolean success, int errorCode) {
        if (!success) {
            // Cleanup runs before forwarding, so the listener hears of the failure only after the
            // files are gone.
            FileUtils.INSTANCE.deleteErrorZipFile(downloadListener.context, FileUtils.DIR_STICKER, downloadListener.groupInfo.getGuid());
        }
        downloadListener.listener.onUnZipComplete(success, errorCode);
    }
}
