/*
 * A JobIntentService that downloads an app update file in the background and keeps its worker busy
 * until the download ends. start queues a job only for the background update mode. onHandleWork
 * builds a download request from the passed version info, then waits on a latch. The download
 * listener counts that latch down on completion, cancellation or failure, and reports each outcome
 * to UpdateController. The version info and the latch are fields shared between onHandleWork and
 * the listener.
 */
package com.welvelix.common.appupdate;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.ThinkJobIntentService;

import com.welvelix.common.Logger;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class DownloadBackgroundService4Update extends ThinkJobIntentService {

    private static final Logger logger = Logger.getLogger(Logger.decrypt("2300180A330817033C0A16290E15025B3A143B060202"));

    private FileDownloader downloader;
    private volatile CountDownLatch downloadLatch;
    private UpdateController.VersionInfo versionInfo;

    public static void start(Context context, UpdateController.VersionInfo versionInfo) {
        if (versionInfo.updateMode != UpdateController.UpdateMode.DownloadBackground) {
            logger.error("UpdateMode must be DownloadBackground");
            return;
        }
        Intent serviceIntent = new Intent(context, DownloadBackgroundService4Update.class);
        serviceIntent.putExtra("version_info", versionInfo);
        // A fixed job id is used, so every update download shares one job identity.
        enqueueWork(context, DownloadBackgroundService4Update.class, 2018112210, serviceIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // onHandleWork replaces this latch for every job before the download starts, so a job
        // never waits on a latch that has already been released.
        downloadLatch = new CountDownLatch(1);
        downloader = new FileDownloader();
        downloader.listener = downloadListener;
    }

    @Override
    public void onHandleWork(@NonNull Intent intent) {
        versionInfo = intent.getParcelableExtra("version_info");
        if (versionInfo == null) {
            logger.warning("Can not getParcelableExtra: version_info");
            return;
        }

        // The request id is the hash of the URL, so the same URL always gives the same id.
        FileDownloader.DownloadRequest request = new FileDownloader.DownloadRequest(
                versionInfo.downloadUrl.hashCode(),
                versionInfo.downloadUrl,
                versionInfo.fileName,
                versionInfo.filePath);

        // A running download is cancelled before the new one starts, and a fresh latch is made
        // after the cancel rather than reusing one that may already be released.
        if (downloader.isDownloading()) {
            downloader.cancel();
        }
        downloadLatch = new CountDownLatch(1);
        downloader.download(request);

        try {
            // Blocks the worker for at most 10 minutes. On a timeout or an interrupt the method
            // returns and the job ends, whether or not the download has finished.
            downloadLatch.await(10, TimeUnit.MINUTES);
        } catch (InterruptedException e) {
            logger.error(e);
        }
    }

    private FileDownloader.DownloadListener downloadListener = new FileDownloader.DownloadListener() {
        @Override
        public void onComplete() {
            logger.info("Download for update complete");
            UpdateController.getInstance().onDownloadComplete(DownloadBackgroundService4Update.this, versionInfo);
            downloadLatch.countDown();
        }

        @Override
        public void onProgress(long max, long progress) {
            logger.info("Download for update progress update, " + progress + "/" + max);
        }

        @Override
        public void onCancel(FileDownloader.DownloadRequest request) {
            logger.info("Download for update cancelled, url: " + request.url);
            UpdateController.getInstance().onDownloadCancelled(versionInfo);
            downloadLatch.countDown();
        }

        @Override
        public void onFailed(FileDownloader.DownloadRequest request, int errorCode) {
            logger.error("Download for update failed, errorCode=" + errorCode);
            // Removes any partial file at the request's path before the failure is reported; a
            // failed delete is only logged.
            File file = new File(request.filePath);
            if (file.exists()) {
                boolean deleteFile = file.delete();
                if (!deleteFile) {
                    logger.error("Fail to delete the error file.");
                }
            }
            UpdateController.getInstance().onDownloadFailed(versionInfo);
            downloadLatch.countDown();
        }
    };
}
