/*
 * A foreground Service that downloads an app update file while showing a progress notification.
 * start launches it only for the foreground update mode. onCreate creates a silent notification
 * channel on Android O and later, posts the foreground notification from UpdateController's
 * notification config, and makes the downloader. Each start command reads the version info,
 * cancels any running download and starts a new one. The listener updates the notification's
 * progress bar and reports completion, cancellation or failure to UpdateController, and it stops
 * the service after completion or failure.
 */
package com.welvelix.common.appupdate;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.welvelix.common.Logger;
import com.welvelix.message.R;

import java.io.File;

public class DownloadForegroundService4Update extends Service {

    private static final Logger logger = Logger.getLogger(Logger.decrypt("2300180A330817033C0A16290E15025B3A143B060202"));

    private NotificationCompat.Builder notificationBuilder;
    private FileDownloader downloader;
    private UpdateController.VersionInfo versionInfo;

    public static void start(Context context, UpdateController.VersionInfo versionInfo) {
        if (versionInfo.updateMode != UpdateController.UpdateMode.DownloadForeground) {
            logger.error("UpdateMode must be DownloadForeground");
            return;
        }
        Intent serviceIntent = new Intent(context, DownloadForegroundService4Update.class);
        serviceIntent.putExtra("version_info", versionInfo);

        // startForegroundService requires the service to call startForeground soon afterwards,
        // which onCreate does.
        ContextCompat.startForegroundService(context, serviceIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Notification channels exist only from Android O onward; sound and vibration are turned
        // off so the frequent progress updates stay silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = ((NotificationManager) getSystemService(NOTIFICATION_SERVICE));
            if (notificationManager != null) {
                NotificationChannel mChannel = new NotificationChannel("update", this.getString(UpdateResources.UpdateStrings.update), NotificationManager.IMPORTANCE_DEFAULT);
                mChannel.setSound(null, null);
                mChannel.enableVibration(false);
                notificationManager.createNotificationChannel(mChannel);
            }
        }

        UpdateController.UpdateNotificationConfig config = UpdateController.getInstance().notificationConfig;
        // Throws when UpdateController has no notification config yet, so the config must be set
        // before start is called.
        if (config == null) {
            throw new IllegalStateException("UpdateController is not inited");
        } else {
            notificationBuilder = new NotificationCompat.Builder(this, "update")
                    .setSmallIcon(R.drawable.ic_notification)
                    .setColor(config.getColor())
                    .setContentTitle(config.getTitle())
                    .setContentText(this.getString(UpdateResources.UpdateStrings.notification_message_downloading_new_version))
                    .setSound(null)
                    .setVibrate(null);

            // onProgress reuses the same notification id, so progress updates replace this
            // foreground notification instead of adding another.
            startForeground(2016030701, notificationBuilder.build());

            downloader = new FileDownloader();
            downloader.listener = downloadListener;
        }
    }

    @Override
    public void onDestroy() {
        // Passing true also removes the notification.
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or missing version info ends the command without downloading anything.
        if (intent == null) {
            logger.warning("intent is null");
            return START_NOT_STICKY;
        }
        versionInfo = intent.getParcelableExtra("version_info");
        if (versionInfo == null) {
            logger.warning("Can not getParcelableExtra: version_info");
            return START_NOT_STICKY;
        }
        FileDownloader.DownloadRequest request = new FileDownloader.DownloadRequest(
                versionInfo.downloadUrl.hashCode(),
                versionInfo.downloadUrl,
                versionInfo.fileName,
                versionInfo.filePath);

        // A new command replaces any download in progress, so the most recent version info is the
        // one downloaded.
        if (downloader.isDownloading()) {
            downloader.cancel();
        }
        downloader.download(request);
        // Not sticky, so after killing the service the system does not recreate it to redeliver
        // this command.
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only by start commands.
        return null;
    }

    private FileDownloader.DownloadListener downloadListener = new FileDownloader.DownloadListener() {
        @Override
        public void onComplete() {
            logger.info("Download for update complete");
            UpdateController.getInstance().onDownloadComplete(DownloadForegroundService4Update.this, versionInfo);
            stopSelf();
        }

        @Override
        public void onProgress(long max, long progress) {
            logger.info("Download for update progress update, " + progress + "/" + max);
            // Progress is shown as a percentage of 100; for example, 250 of 1000 gives (250 *
            // 100.0) / 1000 = 25. The bar updates only once the builder exists.
            if (notificationBuilder != null) {
                // 显示通知栏的进度条
                notificationBuilder.setProgress(100, (int) ((progress * 100.0) / max), false);
                NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
                if (notificationManager != null) {
                    notificationManager.notify(2016030701, notificationBuilder.build());
                }
            }
        }

        @Override
        public void onCancel(FileDownloader.DownloadRequest request) {
            logger.info("Download for update cancelled, url: " + request.url);
            // A cancellation is only reported and the service keeps running, which lets the
            // download started right after a cancel in onStartCommand continue.
            UpdateController.getInstance().onDownloadCancelled(versionInfo);
        }

        @Override
        public void onFailed(FileDownloader.DownloadRequest request, int errorCode) {
            logger.error("Download for update failed, errorCode=" + errorCode);
            // Deletes whatever was written at the request's path before the service stops; a
            // failed delete is only logged.
            File file = new File(request.filePath);
            if (file.exists()) {
                boolean deleteFile = file.delete();
                if (!deleteFile) {
                    logger.error("Fail to delete the error file.");
                }
            }
            UpdateController.getInstance().onDownloadFailed(versionInfo);
            stopSelf();
        }
    };
}
