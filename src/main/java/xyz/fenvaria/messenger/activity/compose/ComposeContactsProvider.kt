/*
 * Loads the recent conversations offered as recipients on a worker thread and delivers them on the
 * handler's thread through the callback it was built with.
 */
package xyz.fenvaria.messenger.activity.compose

import android.content.Context
import android.os.Handler
import app.consent.DispatchRunnable
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.model.Conversation

/**
 * Reads the recent one-to-one conversations offered as recipients, off the main thread.
 */
class ComposeContactsProvider(private val context: Context, private val onLoaded: (List<Conversation>) -> Unit) {

    fun load(handler: Handler) {
        // Each call starts a new thread, so calling it twice runs the query twice.
        Thread(DispatchRunnable(this, handler, 20)).start()
    }

    companion object {
        private const val RECENT_LIMIT = 20

        /** Runs on the worker thread; the result is handed back through the main-thread handler. */
        @JvmStatic
        fun queryContacts(provider: ComposeContactsProvider, handler: Handler) {
            // Group conversations are dropped after the limit is applied. For example, 20 recent
            // conversations that include 5 groups leave 15 to offer.
            val recent = DataSource.getRecentConversations(provider.context, RECENT_LIMIT).filter { !it.isGroup }
            handler.post { provider.onLoaded(recent) }
        }
    }
}
