/*
 * Watches every posted notification and logs the title and text of those from the two messaging
 * packages checked below. Every other notification produces only the first log line.
 */
package xyz.fenvaria.messenger.shared.listener

import android.app.Notification
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import android.util.Log

/**
 * 短信通知监听器类
 * <p>
 * 用于监听系统的通知消息，当收到短信通知时，打印接收到的短信内容。
 * </p>
 */
class SmsNotificationListener : NotificationListenerService() {
    /**
     * 当收到新的通知时调用此方法。
     *
     * @param sbn 当前收到的通知的状态栏通知对象，包含详细的通知信息。
     */
    override fun onNotificationPosted(sbn: StatusBarNotification?) {
        Log.d("onNotificationPosted", "Received SMS from:")
        // Null notifications and notifications from other packages stop after the unconditional
        // log above.
        if (sbn != null && (sbn.packageName == "com.android.mms" ||
            sbn.packageName == "com.android.messaging")) {
            val extras = sbn.notification.extras
            // Either field may be missing, in which case null is logged in its place.
            val content = extras.getCharSequence(Notification.EXTRA_TEXT)?.toString()
            val title = extras.getCharSequence(Notification.EXTRA_TITLE)?.toString()
            Log.d("onNotificationPosted", "Received SMS from: $title: $content")
        }
    }
}
