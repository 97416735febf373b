/*
 * Turns raw download callbacks into sticker handling. Failures log an analytics event and, like
 * progress, are forwarded to the status listener. On success, the downloaded zip is unpacked into
 * the group's unzip folder by an UnZipFolderTask started through AppUtils.executeParallel. The end
 * of that task is reported through a StickerUnZipFinishListener built around this object.
 */
package xyz.fenvaria.messenger.shared.business.download;

import app.util.AppUtils;

import android.content.Context;

import java.io.File;

import analytics.Analytics;

import xyz.fenvaria.messenger.shared.business.download.listener.DisposeDownloadListener;
import xyz.fenvaria.messenger.shared.business.download.task.UnZipFolderTask;
import xyz.fenvaria.messenger.shared.data.pojo.StickerGroupInfo;
import xyz.fenvaria.messenger.shared.util.FileUtils;

public class StickerDownloadListener implements DisposeDownloadListener {

    public final Context context;
    public final StickerGroupInfo groupInfo;
    public final int unzipMode;
    public final UnZipFolderTask.OnUnZipTaskListener listener;
    public final DownloadManager.DownloadStatusListener statusListener;

    /**
     * The DownloadManager argument is not stored. All other arguments are kept in public final
     * fields.
     */
    public StickerDownloadListener(DownloadManager downloadManager, DownloadManager.DownloadStatusListener statusListener, Context context, StickerGroupInfo groupInfo, int unzipMode, UnZipFolderTask.OnUnZipTaskListener listener) {
        this.statusListener = statusListener;
        this.context = context;
        this.groupInfo = groupInfo;
        this.unzipMode = unzipMode;
        this.listener = listener;
    }

    @Override
    public void onFailure(Object error) {
        // The failure event is logged before forwarding, so it is recorded even if the status
        // listener throws.
        Analytics.getInstance().logEvent("ACT_FailToDownloadSticker", null);
        statusListener.onFailure(error);
    }

    @Override
    public void onProgress(int progress) {
        statusListener.onProgress(progress);
    }

    @Override
    public void onSuccess(Object result) {
        // The status listener hears of success before the unzip starts, not after it.
        statusListener.onSuccess(result);

        // Precondition: result must be the downloaded File, otherwise this cast throws a
        // ClassCastException.
        File source = (File) result;

        File stickerUnzipFile = FileUtils.INSTANCE.getSourceSpecifiedUnzipFile(context, "Sticker", groupInfo.getGuid());
        // mkdirs returns false when the folder already exists or cannot be made. If it cannot be
        // made, nothing is unzipped and the unzip listener is never called.
        boolean ret = stickerUnzipFile.mkdirs();
        // Execution continues when the folder was just created or already existed as a directory.
        if (!ret && !stickerUnzipFile.isDirectory()) {
            return;
        }

        // unzipMode is passed through unchanged from the caller of downloadStickerItem.
        UnZipFolderTask unZipTask = new UnZipFolderTask(source.getAbsolutePath(), stickerUnzipFile.getAbsolutePath(), unzipMode);

        unZipTask.setOnTaskFinishListener(new StickerUnZipFinishListener(this));
        // The task receives no execution arguments, because both paths were given to its
        // constructor.
        AppUtils.executeParallel(unZipTask, new Void[0]);
    }
}
