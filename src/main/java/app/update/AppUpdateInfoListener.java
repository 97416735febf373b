/*
 * Decides what to do once Google Play reports the app's update info. It logs the reported state,
 * then acts only if the controller's activity is still alive: it completes an already downloaded
 * update, or asks the controller for an immediate or flexible update depending on the immediate
 * flag and on what Play allows. Every path that does not end in a successful request falls back to
 * the callback, which is cast to MarketFallbackCallback and opens the store page.
 */
package app.update;

import android.app.Activity;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.welvelix.common.appupdate.UpdateByGPController;

public final class AppUpdateInfoListener implements OnSuccessListener {
    public final UpdateByGPController controller;

    /**
     * Chooses between the immediate and the flexible request; the other type is never tried in its
     * place.
     */
    public final boolean immediate;

    /**
     * May be null, in which case no market fallback happens.
     */
    public final RemoteConfigController callback;

    public AppUpdateInfoListener(UpdateByGPController controller, boolean immediate, RemoteConfigController callback) {
        this.controller = controller;
        this.immediate = immediate;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object result) {
        final RemoteConfigController callback = this.callback;
        final AppUpdateInfo appUpdateInfo = (AppUpdateInfo) result;
        UpdateByGPController.LOG.logDebugMessage("CheckAvailableUpdate onSuccess, " + ("Immediate update allowed: " + appUpdateInfo.isUpdateTypeAllowed(1) + ", Flexible update allowed: " + appUpdateInfo.isUpdateTypeAllowed(0) + ", AvailableVersionCode: " + appUpdateInfo.availableVersionCode() + ", Current Version Code:" + UpdateController.getInstance().config.secondValue + ", UpdateAvailability:" + (appUpdateInfo.updateAvailability() == 2 ? "YES" : "NO")));
        // The activity is held through a reference that may have been cleared, and a missing or
        // finishing activity cannot host the update flow.
        Activity activity = controller.activityRef.get();
        boolean updateRequestSuccess;
        if (activity != null && !activity.isFinishing()) {
            // A download that has already finished is handled first, whatever availability is
            // reported, and counts as success.
            if (appUpdateInfo.installStatus() == 11) {
                UpdateByGPController.LOG.logDebugMessage("appUpdateInfo.installStatus() is DOWNLOADED, call onUpdateDownloaded");
                controller.handleUpdateDownloaded(activity, immediate);
                updateRequestSuccess = true;
            } else if (appUpdateInfo.updateAvailability() != 2) {
                UpdateByGPController.LOG.logDebugMessage("No app update available, installStatus:" + appUpdateInfo.installStatus());
                updateRequestSuccess = false;
            } else if (immediate) {
                // When the immediate type is not allowed, control goes straight to the market
                // fallback instead of trying a flexible update.
                if (appUpdateInfo.isUpdateTypeAllowed(1)) {
                    UpdateByGPController.LOG.logDebugMessage("Request immediate update");
                    // The controller's return value decides whether the market fallback runs.
                    updateRequestSuccess = controller.requestUpdate(activity, appUpdateInfo, true);
                } else {
                    updateRequestSuccess = false;
                }
            } else if (appUpdateInfo.isUpdateTypeAllowed(0)) {
                UpdateByGPController.LOG.logDebugMessage("Request flexible update");
                updateRequestSuccess = controller.requestUpdate(activity, appUpdateInfo, false);
            } else {
                updateRequestSuccess = false;
            }
        } else {
            UpdateByGPController.LOG.logError("Check update info fail: activity is null or isFinishing.", null);
            updateRequestSuccess = false;
        }
        // For example, with no update available and a non-null callback, updateRequestSuccess is
        // false, so the store page is opened.
        if (!updateRequestSuccess) {
            if (callback != null) {
                ((MarketFallbackCallback) callback).goToMarket();
            }
        } else if (callback != null) {
            UpdateController.LOG.logDebugMessage("Update by GP successfully");
        }
    }
}
