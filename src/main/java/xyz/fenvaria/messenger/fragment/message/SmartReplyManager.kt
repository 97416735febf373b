/*
 * Offers the saved quick responses as reply choices. The first showSmartReplies reads them from
 * DataSource on a background thread and, back on the main thread, passes a non-empty list on. The
 * second copies a list into suggestions and shows it in a list dialog, and the dialog click puts
 * the chosen entry into the send bar. suggestions is shared by the dialog and its click handler,
 * so a picked index refers to the list last shown.
 */
package xyz.fenvaria.messenger.fragment.message

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import ads.debug.DispatchRunnable
import app.ui2.AuthCancelClickListener
import xyz.fenvaria.messenger.shared.data.DataSource

/**
 * Reply suggestions for the conversation: the saved quick responses, offered in a list; the
 * picked one is put in the send bar.
 */
class SmartReplyManager(private val fragment: MessageListFragment) {

    private val handler = Handler(Looper.getMainLooper())
    private val suggestions = ArrayList<String>()

    companion object {
        /** Loads the suggestions off the main thread; without any, onEmpty runs instead. */
        @JvmStatic
        fun showSmartReplies(manager: SmartReplyManager, onEmpty: Function0<Unit>?) {
            val context = manager.fragment.context?.applicationContext ?: return
            Thread {
                // Null and blank texts are dropped, so a set of only blank responses counts as
                // empty.
                val texts = DataSource.getTemplatesAsList(context).mapNotNull { it.text?.takeIf { t -> t.isNotBlank() } }
                manager.handler.post {
                    if (texts.isEmpty()) onEmpty?.invoke() else DispatchRunnable(texts, manager, 23).run()
                }
            }.start()
        }

        @JvmStatic
        fun showSmartReplies(list: List<*>, manager: SmartReplyManager) {
            val context = manager.fragment.context ?: return
            if (!manager.fragment.isAdded) return
            manager.suggestions.clear()
            // Null entries are skipped, and every other entry becomes its toString text.
            list.mapNotNullTo(manager.suggestions) { it?.toString() }
            AlertDialog.Builder(context)
                .setItems(manager.suggestions.toTypedArray<CharSequence>(), AuthCancelClickListener(manager, 5))
                .show()
        }

        @JvmStatic
        fun onSmartReplyDialogClick(manager: SmartReplyManager, dialog: DialogInterface, which: Int) {
            // An index outside the list leaves both the send bar and the dialog as they are.
            val text = manager.suggestions.getOrNull(which) ?: return
            val entry = runCatching { manager.fragment.sendManager.messageEntry }.getOrNull() ?: return
            entry.setText(text)
            entry.setSelection(text.length)
            dialog.dismiss()
        }
    }
}
