/*
 * Downloads a sticker group's zip archive and passes it on to be unpacked. downloadStickerItem
 * logs an analytics event and tells the caller the download has started. It then builds two
 * callbacks: one forwards failures and progress, and one reacts to the end of the unzip step. Both
 * go into a StickerDownloadListener, which is handed to downloadResourceItem. That method resolves
 * the archive URL, picks a local zip file under the "Sticker" source folder, and enqueues the
 * download on the shared OkHttpClientManager. The manager keeps no state besides its own singleton
 * reference.
 */
package xyz.fenvaria.messenger.shared.business.download;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

import analytics.Analytics;

import xyz.fenvaria.messenger.shared.business.download.listener.DisposeDataHandle;
import xyz.fenvaria.messenger.shared.business.download.listener.DisposeDownloadListener;
import xyz.fenvaria.messenger.shared.business.download.listener.OnResourceDownloadListener;
import xyz.fenvaria.messenger.shared.business.download.task.UnZipFolderTask;
import xyz.fenvaria.messenger.shared.business.network.OkHttpClientManager;
import xyz.fenvaria.messenger.shared.business.network.request.CommonRequest;
import xyz.fenvaria.messenger.shared.data.event.UpdateLocalStickerInfoEvent;
import xyz.fenvaria.messenger.shared.data.pojo.StickerGroupInfo;
import xyz.fenvaria.messenger.shared.util.FileUtils;

public class DownloadManager {

    /**
     * Volatile so that a thread reading this field outside the lock sees a fully constructed
     * instance, not one still being built.
     */
    private static volatile DownloadManager gInstance;

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        // Double-checked locking: the lock is taken only while the instance is still null, and the
        // second check stops two racing threads from each creating one.
        if (gInstance == null) {
            synchronized (DownloadManager.class) {
                if (gInstance == null) {
                    gInstance = new DownloadManager();
                }
            }
        }
        return gInstance;
    }

    public static String getItemUrl(String baseUrl, String item) {
        if (item.startsWith("/")) {
            item = item.substring(1);
        }
        Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
        // The item is appended as an already encoded path, so any percent escapes it carries are
        // kept as given.
        Uri uri = builder.appendEncodedPath(item).build();
        return uri.toString();
    }

    public Call downloadResourceItem(Context context, String baseUrl, String item, String folderName, DisposeDownloadListener listener) {
        String url = getItemUrl(baseUrl, item);
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();

        Request request = CommonRequest.createGetRequest(url, null);

        // folderName names the zip file that FileUtils resolves. The download is written to this
        // absolute path.
        File stickerSourceFile = FileUtils.INSTANCE.getSourceSpecifiedZipFile(context, "Sticker", folderName);
        String filePath = stickerSourceFile.getAbsolutePath();

        // The returned Call lets the caller cancel the download. Results arrive through the
        // listener, not through this return value.
        Call call = okHttpClientManager.downloadFile(request, new DisposeDataHandle(listener, filePath));

        return call;
    }

    public Call downloadStickerItem(final Context context, String baseUrl, final StickerGroupInfo groupInfo, final int unzipMode, final OnResourceDownloadListener listener) {
        Analytics analytics = Analytics.getInstance();
        Map<String, Object> params = new HashMap<>();
        params.put("guid", groupInfo.getGuid());
        analytics.logEvent("CLK_DownloadSticker", params);
        listener.onResourceDownloadStart(groupInfo.getGuid());
        // Failures and progress go straight to the caller. onSuccess is empty because success is
        // reported only after the unzip finishes.
        final DownloadStatusListener statusListener = new DownloadStatusListener() {
            @Override
            public void onFailure(Object error) {
                listener.onResourceDownloadFailed();
            }

            @Override
            public void onProgress(int progress) {
                listener.onDownloadProgress(groupInfo.getGuid(), progress);
            }

            @Override
            public void onSuccess(Object result) {
            }
        };

        final UnZipFolderTask.OnUnZipTaskListener unZipTaskListener = new UnZipFolderTask.OnUnZipTaskListener() {
            @Override
            public void onUnZipStart() {
            }

            @Override
            public void onUnZipComplete(boolean isMobilePush, int errorCode) {
                Analytics.getInstance().logEvent("ACT_SuccessDownloadSticker", null);
                if (isMobilePush) {
                    FileUtils fileUtils = FileUtils.INSTANCE;
                    // The group info is saved before the update event is posted, so handlers of
                    // the event can find the new group on disk.
                    fileUtils.saveStickerGroupInfo(context, groupInfo);
                    UpdateLocalStickerInfoEvent updateEvent = new UpdateLocalStickerInfoEvent(true, false, false);
                    EventBus.getDefault().post(updateEvent);
                    listener.onResourceUnzipComplete(true);
                } else {
                    listener.onResourceDownloadFailed();
                }
            }
        };

        StickerDownloadListener mLibDownloadListener = new StickerDownloadListener(this, statusListener, context, groupInfo, unzipMode, unZipTaskListener);
        // The group's guid names both the local zip file and the progress reports, which ties one
        // download to one group.
        return downloadResourceItem(context, baseUrl, groupInfo.getZipUrl(), groupInfo.getGuid(), mLibDownloadListener);
    }


    /**
     * Callback trio that carries raw download results from StickerDownloadListener back to the
     * code in downloadStickerItem.
     */
    public interface DownloadStatusListener {

        void onFailure(Object error);

        void onProgress(int progress);

        void onSuccess(Object result);
    }
}
