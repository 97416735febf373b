/*
 * Receives push data, hands typed actions to a new PushNotificationController, and then, when
 * asked, starts the notification toolbar service. A failure while handling the action is logged
 * and does not stop the toolbar step. Both callbacks always report the push as handled by
 * returning true, and bundle pushes are otherwise ignored.
 */
package push;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import xyz.fenvaria.messenger.shared.service.QuickToolbarManager;
import app.core.ThinkLog;
import com.welvelix.common.push.IPushBroadcastHandler;
import app.service.ServiceStarter;


import org.json.JSONObject;

import xyz.fenvaria.messenger.shared.service.ToolbarConfigHost;
import xyz.fenvaria.messenger.shared.service.ToolbarService;

public class PushHandler implements IPushBroadcastHandler {

    @Override
    public boolean onPushData(Context context, String pushMessageId, String pushActionType, JSONObject data, JSONObject actionInfo, boolean showToolbar) {
        if (TextUtils.isEmpty(pushMessageId)) {
            // A missing id becomes "NONE", so the controller's log line always has a value.
            pushMessageId = "NONE";
        }
        PushNotificationController controller = new PushNotificationController();
        try {
            // A push with no action type skips the controller, whose switch would throw on a null
            // type.
            if (!TextUtils.isEmpty(pushActionType)) {
                Log.d("PushNotificationController", "Parse data:" + actionInfo);
                controller.handlePush(pushMessageId, pushActionType, actionInfo);
            }
        } catch (Exception e) {
            PushNotificationController.log.logError("PushNotificationController: Parse json data failed", e);
        }
        // The toolbar is started only when requested and only on SDK 33 or lower.
        if (!showToolbar || Build.VERSION.SDK_INT > 33) {
            return true;
        }
        // Lazily create the shared toolbar manager
        if (QuickToolbarManager.instance == null) {
            // The check is repeated under the class lock so that concurrent pushes create at most
            // one instance.
            synchronized (QuickToolbarManager.class) {
                if (QuickToolbarManager.instance == null) {
                    QuickToolbarManager.instance = new QuickToolbarManager(context);
                }
            }
        }
        QuickToolbarManager toolbarManager = QuickToolbarManager.instance;
        ThinkLog toolbarLog = QuickToolbarManager.log;
        toolbarLog.logDebugMessage("==> startToolbarServiceWithPriorityIfNeeded");
        if (!ToolbarConfigHost.getNotificationToolbarEnabled(toolbarManager.context)) {
            toolbarLog.logDebugMessage("Toolbar is not enabled, no need to start service");
        } else {
            // Starting goes through ServiceStarter, with
            // QuickToolbarManager::logPriorityStartResult as the result callback.
            ServiceStarter.getInstance(toolbarManager.context).startService(new Intent(toolbarManager.context, ToolbarService.class), true, true, QuickToolbarManager::logPriorityStartResult);
        }
        return true;
    }

    @Override
    public boolean onPushBundle(Context context, String pushMessageId, String pushActionType, Bundle bundle) {
        return true;
    }
}
