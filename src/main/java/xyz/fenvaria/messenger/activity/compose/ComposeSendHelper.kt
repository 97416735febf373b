/*
 * Reads the recipient field, splits it into numbers, and merges them with any numbers handed in
 * with the click. Duplicates are dropped and invalid numbers removed before anything happens.
 * Valid numbers are stored as pending and a task is posted to the main thread. That task takes and
 * clears the pending value, finds or creates the matching conversation, and opens it on the main
 * page, which then closes the compose screen. Clearing the value on use means a second posted task
 * without a new click does nothing.
 */
package xyz.fenvaria.messenger.activity.compose

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.activity.j_2
import app.core.AppGlobals
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.activity.MessengerActivity
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.util.PhoneNumbersUtils
import xyz.fenvaria.messenger.utils.ToastUtils

/**
 * Turns the recipients typed or picked on the compose screen into a conversation (the one with
 * exactly these numbers, created when missing) and opens it on the main page.
 */
class ComposeSendHelper(private val activity: Activity, private val entry: EditText) {

    private val handler = Handler(Looper.getMainLooper())
    private var pendingNumbers: String? = null

    /** The typed recipients, split at commas and semicolons, as the app stores numbers. */
    private fun typedNumbers(): List<String> {
        // For example, "5551234, 7770000; " splits into "5551234", " 7770000" and " ". Trimming
        // and dropping empty parts leave two numbers, each then passed through clearFormatting.
        return entry.text.toString().split(',', ';')
            .map { it.trim() }
            .filter { it.isNotEmpty() }
            .map { PhoneNumbersUtils.clearFormatting(it) }
    }

    private fun openConversation(numbers: String) {
        // Reuses the conversation with exactly this number string and creates one only when none
        // is found.
        val conversationId = DataSource.findConversationId(activity, numbers)
            ?: DataSource.createConversation(numbers, activity)
        // The main page class comes from the app config when one is set, otherwise
        // MessengerActivity.
        val mainPage = AppGlobals.getConfig()?.callback?.getMainPageClass() ?: MessengerActivity::class.java
        val intent = Intent(activity, mainPage)
            .putExtra("conversation_id", conversationId)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        activity.startActivity(intent)
        activity.finish()
    }

    companion object {
        /** The done button: the typed recipients plus any extra numbers handed in with the click. */
        @JvmStatic
        fun onSendClick(helper: ComposeSendHelper, picked: List<*>, view: View) {
            // A LinkedHashSet keeps the entry order and drops repeats. For example, typing
            // "5551234, 7770000; 5551234" ends as "5551234, 7770000".
            val numbers = LinkedHashSet<String>()
            numbers.addAll(helper.typedNumbers())
            picked.forEach { if (it is String) numbers.add(PhoneNumbersUtils.clearFormatting(it)) }
            val valid = numbers.filter { PhoneNumbersUtils.isValidString(it) }
            // If no valid number remains, a toast is shown and nothing is posted.
            if (valid.isEmpty()) {
                ToastUtils.makeToast(helper.activity, helper.activity.getString(R.string.invalid_number))
                return
            }
            helper.pendingNumbers = valid.joinToString(", ")
            helper.handler.post(j_2(helper, 23))
        }

        @JvmStatic
        fun runSendTask(helper: ComposeSendHelper) {
            // Clearing the value on use means that if two taps both land before the first task
            // runs, only the first task opens a conversation.
            val numbers = helper.pendingNumbers ?: return
            helper.pendingNumbers = null
            // Nothing opens if the screen closed while the task waited.
            if (helper.activity.isFinishing || helper.activity.isDestroyed) return
            helper.openConversation(numbers)
        }
    }
}
