/*
 * Runs in-app updates through the Play Core AppUpdateManager, held in a lazily created singleton.
 * requestUpdate stores the application context, creates the manager once, registers an
 * InstallStateUpdateListener, and starts an IMMEDIATE or FLEXIBLE flow. On DOWNLOADED, the
 * listener calls handleUpdateDownloaded. That method either completes the update at once or opens
 * FlexibleUpdateByGpDialogActivity. While the app is in the background, it instead records the
 * request in waitingForForeground and foregroundUpdate, so that onResume can replay it when this
 * observer receives lifecycle events.
 */
package com.welvelix.common.appupdate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.widget.Toast;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import callback.IgnoreFailureListener;

import app.core.ThinkLog;

import app.service.AppUtils;

import app.update.CompleteUpdateListener;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.welvelix.message.R;

import app.core.AppGlobals;

import com.google.android.play.core.install.InstallStateUpdatedListener;

import java.lang.ref.WeakReference;

public class UpdateByGPController implements DefaultLifecycleObserver {
    public static final ThinkLog LOG = new ThinkLog("UpdateByGPController");
    /**
     * Marked volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    public volatile static UpdateByGPController instance;

    /**
     * Application context captured by requestUpdate. It is used for toasts and as the fallback
     * context when the resumed owner is not an Activity.
     */
    public Context context;
    public AppUpdateManager appUpdateManager;

    // 存储当前 installStateListener, 用于清理
    public InstallStateUpdatedListener installStateListener;

    public WeakReference<Activity> activityRef;

    /**
     * Set when a download finishes while the app is in the background; onResume clears it after
     * replaying.
     */
    public boolean waitingForForeground;

    /**
     * Mode to replay on resume: true completes the update directly, false shows the flexible
     * dialog.
     */
    public boolean foregroundUpdate;

    private UpdateByGPController() {
    }

    public static UpdateByGPController getInstance() {
        if (instance == null) {
            synchronized (UpdateByGPController.class) {
                if (instance == null) {
                    instance = new UpdateByGPController();
                }
            }
        }
        return instance;
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        LOG.logDebugMessage("==> onForeground");
        if (waitingForForeground) {
            // An Activity owner is passed through so the dialog activity can start without
            // FLAG_ACTIVITY_NEW_TASK; any other owner falls back to the stored application
            // context.
            handleUpdateDownloaded(owner instanceof Activity ? (Activity)owner : context, foregroundUpdate);
            waitingForForeground = false;
            foregroundUpdate = false;
        }
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        LOG.logDebugMessage("==> onBackground");
    }

    public final void handleUpdateDownloaded(Context context, boolean foreground) {
        LOG.logDebugMessage("onUpdateDownloaded, foregroundUpdate:" + foreground);
        // Deferred while in background. Only the foreground flag of the latest call is kept, and
        // onResume replays it.
        if (!AppUtils.isInForeground()) {
            LOG.logDebugMessage("Not foreground, wait for foreground");
            waitingForForeground = true;
            foregroundUpdate = foreground;
            return;
        }

        if (!foreground) {
            Intent intent = new Intent(context, FlexibleUpdateByGpDialogActivity.class);
            // Starting an activity from a non-Activity context, such as the application context,
            // requires FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            LOG.logDebugMessage("Show FlexibleUpdateByGpDialogActivity");
        } else {
            LOG.logDebugMessage("Complete update");
            // IMMEDIATE mode: asks Play to install the downloaded update. The two listeners only
            // observe the returned task.
            Task task = appUpdateManager.completeUpdate();

            // 成功完成更新回调
            task.addOnSuccessListener(CompleteUpdateListener.INSTANCE);

            // 完成更新失败的回调
            task.addOnFailureListener(IgnoreFailureListener.INSTANCE);
        }
    }

    public final boolean requestUpdate(Activity activity, AppUpdateInfo appUpdateInfo, boolean foregroundUpdate) {
        LOG.logDebugMessage("requestUpdate");
        // Only the application context is kept, so the singleton holds no reference to the calling
        // activity.
        context = activity.getApplicationContext();
        // Built from the first caller and then reused, so the listener registered below sits on
        // the same manager that unregisterInstallStateListener uses later.
        if (appUpdateManager == null) {
            appUpdateManager = AppGlobals.createAppUpdateManager(activity);
        }

        // The listener keeps the same foregroundUpdate flag, so a completed download is handled in
        // the mode that was requested: IMMEDIATE for foreground, FLEXIBLE otherwise.
        try {
            // 注册 InstallStateUpdatedListener, 用于监听 InstallState 变化
            installStateListener = new InstallStateUpdateListener(foregroundUpdate);
            appUpdateManager.registerListener(installStateListener);

            // 启动更新
            return appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    foregroundUpdate ? AppUpdateType.IMMEDIATE : AppUpdateType.FLEXIBLE,
                    activity,
                    // requestCode
                    240129
            );
        } catch (IntentSender.SendIntentException e) {
            // If the update intent cannot be sent, the error is logged and the method returns
            // false below.
            LOG.logError(null, e);
        }
        return false;
    }

    /**
     * Static so the inner listener can pass UpdateByGPController.this; it does nothing when no
     * listener is stored. requestUpdate creates appUpdateManager before it sets
     * installStateListener, so the manager is non-null whenever this call unregisters.
     */
    public static void unregisterInstallStateListener(UpdateByGPController controller) {
        if(controller.installStateListener != null){
            controller.appUpdateManager.unregisterListener(controller.installStateListener);
        }
    }

    public class InstallStateUpdateListener implements InstallStateUpdatedListener {
        /**
         * Starts at 0, the value of InstallStatus.UNKNOWN. The first status other than UNKNOWN in
         * a flexible update then shows the toast once and overwrites this field.
         */
        public int lastStatus = 0;
        public final boolean foregroundUpdate;
        public InstallStateUpdateListener(boolean foregroundUpdate) {
            this.foregroundUpdate = foregroundUpdate;
        }
        @Override
        public void onStateUpdate(InstallState state) {
            LOG.logDebugMessage("InstallStateUpdated state = " + state);
            // Example: a flexible update first reports PENDING. lastStatus moves from UNKNOWN to
            // PENDING and the toast appears; later DOWNLOADING states no longer match.
            if (!foregroundUpdate && lastStatus == InstallStatus.UNKNOWN && state.installStatus() != InstallStatus.UNKNOWN) {
                Toast.makeText(context, R.string.notification_message_downloading_new_version, Toast.LENGTH_LONG).show();
                lastStatus = state.installStatus();
            }
            switch (state.installStatus()) {
                case InstallStatus.DOWNLOADED:
                    LOG.logDebugMessage("Downloaded");
                    // Unregistering after handling stops further events for this finished download
                    // from reaching the listener.
                    handleUpdateDownloaded(context, foregroundUpdate);
                    unregisterInstallStateListener(UpdateByGPController.this);
                    break;
                case InstallStatus.DOWNLOADING:
                    long bytesDownloaded = state.bytesDownloaded();
                    long totalBytesToDownload = state.totalBytesToDownload();
                    LOG.logDebugMessage("bytesDownloaded = " + bytesDownloaded + ", totalBytesToDownload = " + totalBytesToDownload);
                    break;
                // 安装失败的情况
                case InstallStatus.FAILED:
                    LOG.logError("Install failed.", null);
                    // 清除该 InstallStateUpdatedListener
                    unregisterInstallStateListener(UpdateByGPController.this);
                    // 继续执行取消的逻辑
                case InstallStatus.CANCELED:
                    LOG.logDebugMessage("Install cancelled.");
                    // 清除该 InstallStateUpdatedListener
                    unregisterInstallStateListener(UpdateByGPController.this);
                    break;
            }
        }
    }
}
