/*
 * Turns a push action type into a local notification. "pro_promote" shows the title and content
 * from the push's nested action_info object, and "message_unread" shows fixed unread-message text.
 * "set_default_app" runs DefaultSmsTask on a cached thread pool, and that task decides for itself
 * whether to notify. Other types do nothing. Each kind has its own notification id, so they can be
 * shown side by side.
 */
package push;

import android.content.Context;
import android.content.Intent;

import app.core.AppGlobals;
import app.core.ThinkLog;

import com.blankj.utilcode.util.ThreadUtils;
import com.welvelix.message.common.model.MessageCoreConfig;


import org.json.JSONObject;

import xyz.fenvaria.messenger.R;

public class PushNotificationController {
    public static final ThinkLog log = new ThinkLog("PushNotificationController");

    public final void handlePush(String pushMessageId, String pushActionType, JSONObject json) {
        log.logDebugMessage("handle push message, push id:" + pushMessageId + " push action type:" + pushActionType);
        String title;
        String content;
        // A null pushActionType throws NullPointerException here; PushHandler only calls with a
        // non-empty type and catches exceptions.
        switch (pushActionType) {
            case "pro_promote":
                // json must be non-null for this case. A missing or non-object action_info skips
                // the notification, while a missing title or content becomes the empty string
                // through optString.
                JSONObject actionInfo = json.optJSONObject("action_info");
                if (actionInfo != null) {
                    title = actionInfo.optString("title");
                    content = actionInfo.optString("content");
                    Context context = AppGlobals.application;
                    String channelName = context.getString(R.string.notification_channel_purchase);
                    MessageCoreConfig config = AppGlobals.mConfig;
                    Class<?> mainPageClass = config.getCallback().getMainPageClass();
                    PushNotificationManager.showNotification(context, "pro_promote", channelName, 1003, title, content, new Intent(context, mainPageClass));
                }
                break;
            case "message_unread":
                log.logDebugMessage("check unread message");
                title = AppGlobals.application.getString(R.string.unread_push_title);
                content = AppGlobals.application.getString(R.string.unread_push_msg);
                Context context = AppGlobals.application;
                String channelName = context.getString(R.string.notification_channel_message_reminder);
                MessageCoreConfig config = AppGlobals.mConfig;
                Class<?> mainPageClass = config.getCallback().getMainPageClass();
                PushNotificationManager.showNotification(context, "message_reminder", channelName, 1001, title, content, new Intent(context, mainPageClass));
                break;
            case "set_default_app":
                // Returns at once; the check and any notification happen asynchronously.
                ThreadUtils.executeByCached(new DefaultSmsTask());
        }
    }

    /**
     * Immutable title and message pair passed from DefaultSmsTask's background step to its
     * onSuccess.
     */
    public static final class Content {
        public final String title;
        public final String message;

        public Content(String title, String message) {
            this.title = title;
            this.message = message;
        }
    }
}
