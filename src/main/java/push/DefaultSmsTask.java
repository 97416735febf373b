/*
 * Checks in the background whether the device has a default SMS app other than this one, and if so
 * posts a notification asking the user to make this app the default. doInBackground returns the
 * title and text, or null when no reminder is needed. onSuccess posts only non-null content.
 */
package push;

import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;

import com.blankj.utilcode.util.ThreadUtils;
import com.welvelix.message.common.model.MessageCoreConfig;

import app.core.AppGlobals;


import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.shared.util.PermissionsUtils;

public class DefaultSmsTask extends ThreadUtils.SimpleTask<PushNotificationController.Content> {
    @Override
    public PushNotificationController.Content doInBackground() throws Throwable {
        String title = AppGlobals.application.getString(R.string.start_use);
        String content = AppGlobals.application.getString(R.string.set_default_sms_content);
        String defaultPackageName = Telephony.Sms.getDefaultSmsPackage(AppGlobals.application);
        // No reminder is shown when no default SMS package is reported at all, or when this app
        // already holds that role.
        if (defaultPackageName != null
                && !defaultPackageName.isEmpty()
                && !PermissionsUtils.INSTANCE.isDefaultSmsApp(AppGlobals.application)) {
            return new PushNotificationController.Content(title, content);
        }
        return null;
    }

    @Override
    public void onSuccess(PushNotificationController.Content content) {
        if (content != null) {
            Context context = AppGlobals.application;
            String channelName = context.getString(R.string.notification_channel_permission_reminder);
            MessageCoreConfig config = AppGlobals.mConfig;
            Class<?> mainPageClass = config.getCallback().getMainPageClass();
            // Uses the message_reminder channel with id 1002, which differs from the unread
            // reminder's 1001 on the same channel, so neither replaces the other. Tapping it opens
            // the configured main page.
            PushNotificationManager.showNotification(context, "message_reminder", channelName, 1002, content.title, content.message, new Intent(context, mainPageClass));
        }
    }
}
