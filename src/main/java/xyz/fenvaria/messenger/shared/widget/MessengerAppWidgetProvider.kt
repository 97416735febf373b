/*
 * Fills every placed widget from two queries: the number of unread non-private conversations and
 * the single most recent conversation. Both results are read once and shared by all ids.
 * refreshWidget looks up the placed ids itself and runs the same update directly.
 */
package xyz.fenvaria.messenger.shared.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import xyz.fenvaria.messenger.shared.R
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.framework.MessageSharedManager

/** The home-screen widget: the newest conversation and the number of unread ones; a tap opens the app. */
class MessengerAppWidgetProvider : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        val unread = DataSource.getUnreadNonPrivateConversationsAsList(context).size
        val latest = DataSource.getRecentConversations(context, 1).firstOrNull()
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across updates. An
        // explicit mutability flag is required from Android 12 on.
        val open = PendingIntent.getActivity(
            context, 0, MessageSharedManager.createMainPageIntent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        appWidgetIds.forEach { id ->
            val views = RemoteViews(context.packageName, R.layout.widget_messenger)
            // The title falls back to the phone numbers, and then to empty text when there is no
            // conversation at all.
            views.setTextViewText(R.id.widget_title, latest?.title ?: latest?.phoneNumbers ?: "")
            views.setTextViewText(R.id.widget_summary, latest?.snippet ?: "")
            // With zero unread the badge text is empty rather than 0.
            views.setTextViewText(R.id.widget_unread, if (unread > 0) unread.toString() else "")
            views.setOnClickPendingIntent(R.id.widget_root, open)
            appWidgetManager.updateAppWidget(id, views)
        }
    }

    companion object {
        /** Redraws every placed widget. */
        fun refreshWidget(context: Context) {
            val manager = AppWidgetManager.getInstance(context) ?: return
            val ids = manager.getAppWidgetIds(ComponentName(context, MessengerAppWidgetProvider::class.java))
            if (ids == null || ids.isEmpty()) return
            // A fresh provider instance is called directly, so no update broadcast is sent.
            MessengerAppWidgetProvider().onUpdate(context, manager, ids)
        }
    }
}
