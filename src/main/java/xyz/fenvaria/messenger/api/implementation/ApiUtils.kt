/*
 * Funnels every setting change and notification dismissal into one private sync step under a fixed
 * key name, and hands callback results straight back to the caller. sync drops the change when the
 * account id is null and otherwise only writes a debug log line, so no update method sends
 * anything or reports a failure. deliverResult runs the callback at once on the calling thread.
 */
package xyz.fenvaria.messenger.api.implementation

import android.util.Log

/**
 * Tells the account's other devices about changes (settings, dismissed notifications). This build
 * has no sync server, so a change is only logged for an existing account and dropped without
 * one.
 */
object ApiUtils {

    private const val TAG = "ApiUtils"

    /**
     * The null check is the only gate, so an empty account id still logs. Values print through the
     * string template, so updateSignature("a1", null) logs "no sync server: signature=null not
     * sent for account a1".
     */
    private fun sync(accountId: String?, what: String, value: Any?) {
        if (accountId == null) return
        Log.d(TAG, "no sync server: $what=$value not sent for account $accountId")
    }

    @JvmStatic
    fun deliverResult(callback: Function1<Any?, Any?>, result: Any?) {
        callback.invoke(result)
    }

    /**
     * The device id becomes part of the key and the conversation id becomes the value, so a null
     * device id logs as dismissed_notification@null.
     */
    fun dismissNotification(accountId: String?, deviceId: String?, conversationId: Long) =
        sync(accountId, "dismissed_notification@$deviceId", conversationId)

    fun updateSignature(accountId: String?, value: String?) = sync(accountId, "signature", value)
    fun updateDeliveryReports(accountId: String?, value: Boolean) = sync(accountId, "delivery_reports", value)
    fun updateStripUnicode(accountId: String?, value: Boolean) = sync(accountId, "strip_unicode", value)
    fun updateInternalBrowser(accountId: String?, value: Boolean) = sync(accountId, "internal_browser", value)
    fun updateQuickCompose(accountId: String?, value: Boolean) = sync(accountId, "quick_compose", value)
    fun updateDelayedSending(accountId: String?, value: Any?) = sync(accountId, "delayed_sending", value)
    fun updateOverrideSystemApn(accountId: String?, value: Boolean) = sync(accountId, "override_system_apn", value)
    fun updateMmsSize(accountId: String?, value: String?) = sync(accountId, "mms_size", value)
    fun updateVibrate(accountId: String?, value: Any?) = sync(accountId, "vibrate", value)
    fun updateRepeatNotifications(accountId: String?, value: Any?) = sync(accountId, "repeat_notifications", value)
    fun updateHideMessageContent(accountId: String?, value: Boolean) = sync(accountId, "hide_message_content", value)
    /**
     * The logged key need not match the method name: this one logs history_in_notifications.
     */
    fun updateShowHistoryInNotification(accountId: String?, value: Boolean) = sync(accountId, "history_in_notifications", value)
    fun updateNotificationActions(accountId: String?, value: String?) = sync(accountId, "notification_actions", value)
    fun updateNotificationActionsSelectable(accountId: String?, value: String?) = sync(accountId, "notification_actions_selection", value)
}
