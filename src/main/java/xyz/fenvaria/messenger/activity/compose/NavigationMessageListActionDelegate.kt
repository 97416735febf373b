/*
 * Carries out the actions of a conversation's menu on a BaseAppActivity. Each method takes the
 * Conversation and starts another screen, writes through DataSource or asks a question first, then
 * returns true once it has handled the item, or false when the conversation lacks what the action
 * needs. Actions that take the conversation out of view (archive, block, private, delete) end in
 * leaveConversation, which subclasses override to close the conversation instead of the whole
 * activity. The companion functions take the delegate as an argument and reach its private
 * activity, leaveConversation and startSafely through it. Outside apps are started through
 * startSafely, so a missing handler becomes a toast.
 */
package xyz.fenvaria.messenger.activity.compose

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.ContactsContract
import androidx.appcompat.app.AlertDialog
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import analytics.Analytics
import app.ui.listeners.DialogClickRouter
import app.ui.listeners.EditDialogClickRouter
import com.welvelix.ui.activity.NumberLocationForMessageActivity
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.activity.BaseAppActivity
import xyz.fenvaria.messenger.activity.ContactDetailActivity
import xyz.fenvaria.messenger.activity.ImageViewerActivity
import xyz.fenvaria.messenger.feature.bubble.activity.MessageBubbleSettingActivity
import xyz.fenvaria.messenger.fragment.SearchFragment
import xyz.fenvaria.messenger.fragment.message.MessageListFragment
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.MimeType
import xyz.fenvaria.messenger.shared.data.model.Blacklist
import xyz.fenvaria.messenger.shared.data.model.Conversation
import xyz.fenvaria.messenger.shared.data.model.Private
import xyz.fenvaria.messenger.shared.data.model.ScheduledMessage
import xyz.fenvaria.messenger.shared.service.jobs.ScheduledMessageJob
import xyz.fenvaria.messenger.shared.util.ContactUtils
import xyz.fenvaria.messenger.utils.ToastUtils
import java.util.Calendar

/**
 * The menu of a conversation opened on the compose screen (and, through its subclass, on the main
 * page). Each action returns whether it handled the item.
 */
open class NavigationMessageListActionDelegate(private val activity: BaseAppActivity) {

    /** The open conversation's message list. */
    protected open val fragment: MessageListFragment?
        get() = (activity as? CreateConversationActivity)?.fragment

    /** The conversation went away (archived, blocked, made private or deleted): its screen closes. */
    protected open fun leaveConversation() {
        // Every removal action calls this only after its DataSource write, so the change has
        // already been issued when the screen closes.
        activity.finish()
    }

    /** The phone's contact card, or the "add contact" screen when the number is unknown. */
    fun viewContact(conversation: Conversation): Boolean {
        // A conversation without numbers has no contact to look for, so the item is reported as
        // unhandled.
        val numbers = conversation.phoneNumbers ?: return false
        val contactId = ContactUtils.findContactId(numbers, activity)
        // Only a positive id counts as a known contact; any other value, such as 0 or -1, opens
        // the insert-or-edit screen prefilled with the number string as stored, group commas
        // included.
        val intent = if (contactId > 0) {
            Intent(Intent.ACTION_VIEW, Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactId.toString()))
        } else {
            Intent(Intent.ACTION_INSERT_OR_EDIT).setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE)
                .putExtra(ContactsContract.Intents.Insert.PHONE, numbers)
        }
        // Either intent may have no handler on the device; startSafely turns that into a toast,
        // and the item still counts as handled.
        startSafely(intent)
        return true
    }

    fun viewMedia(conversation: Conversation): Boolean {
        ImageViewerActivity.start(activity, conversation.id, -1L)
        return true
    }

    open fun deleteConversation(conversation: Conversation): Boolean {
        // Nothing is deleted here: the dialog only asks, and Cancel has no listener, so it just
        // closes the dialog.
        val listener = DialogClickRouter(this, conversation, 2)
        AlertDialog.Builder(activity)
            .setMessage(R.string.delete_conversation_confirm)
            .setPositiveButton(android.R.string.ok, listener)
            .setNegativeButton(android.R.string.cancel, null)
            .show()
        return true
    }

    fun archiveConversation(conversation: Conversation): Boolean {
        // The archive write comes first because leaveConversation may reload the list, as the main
        // page's override does, and the reload should already see the change.
        DataSource.archiveConversation(activity, conversation.id)
        leaveConversation()
        return true
    }

    fun conversationInformation(conversation: Conversation): Boolean {
        ContactDetailActivity.start(activity, conversation.id)
        return true
    }

    fun conversationBlacklist(conversation: Conversation): Boolean {
        // There are two writes: the conversation goes onto the block list and is marked blocked,
        // before the toast confirms and the screen is left.
        DataSource.insertBlacklist(activity, conversation)
        DataSource.blockConversation(activity, conversation.id)
        ToastUtils.makeToast(activity, activity.getString(R.string.ever_blacklist))
        leaveConversation()
        return true
    }

    /** A group: every participant's number goes on the block list. */
    fun conversationBlacklistAll(conversation: Conversation): Boolean {
        // A group's numbers are one comma-separated string. For "555 0101, ,555 0102" the split,
        // trim and empty filter leave two numbers, and each is inserted as its own Blacklist row.
        // Null numbers make the item unhandled before anything is written.
        val numbers = conversation.phoneNumbers?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() } ?: return false
        for (number in numbers) {
            DataSource.insertBlacklist(activity, Blacklist().apply { phoneNumber = number })
        }
        // The conversation is blocked once, after every number has been listed.
        DataSource.blockConversation(activity, conversation.id)
        leaveConversation()
        return true
    }

    /** The typed text is sent later: a date, then a time are asked for. */
    fun conversationSchedule(): Boolean {
        // This works only where a message list is open and shows a conversation; otherwise the
        // item is unhandled.
        val fragment = fragment ?: return false
        val conversation = fragment.currentConversation ?: return false
        val text = fragment.sendManager.messageEntry.text.toString().trim()
        // Blank text still counts as handled: the toast explains, and no picker opens.
        if (text.isEmpty()) {
            ToastUtils.makeToast(activity, activity.getString(R.string.input_not_empty))
            return true
        }
        // One Calendar starts at now, supplies both pickers' defaults and is then overwritten with
        // the chosen moment, with seconds set to 0.
        val calendar = Calendar.getInstance()
        // DatePickerDialog reports a zero-based month, the same as Calendar.MONTH, so the value
        // goes into calendar.set unchanged.
        DatePickerDialog(activity, { _, year, month, day ->
            TimePickerDialog(activity, { _, hour, minute ->
                calendar.set(year, month, day, hour, minute, 0)
                // A moment that is not after now is refused: picking 14:00 today at 14:30 shows
                // the toast, saves nothing and leaves the text in the entry.
                if (calendar.timeInMillis <= System.currentTimeMillis()) {
                    ToastUtils.makeToast(activity, activity.getString(R.string.scheduled_message_in_future))
                    return@TimePickerDialog
                }
                // Recipients and title are taken from the conversation when the time is chosen;
                // the text is the trimmed entry read before the pickers opened.
                DataSource.insertScheduledMessage(activity, ScheduledMessage().apply {
                    to = conversation.phoneNumbers
                    title = conversation.title
                    data = text
                    mimeType = MimeType.TEXT_PLAIN
                    timestamp = calendar.timeInMillis
                })
                // The job is rescheduled after the message is stored, and only then is the entry
                // cleared, so a refused time never loses the typed text.
                ScheduledMessageJob.scheduleNextRun(activity, null)
                fragment.sendManager.messageEntry.setText("")
                Analytics.getInstance().logEvent("ACT_ScheduleMessage", null)
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show()
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
        return true
    }

    fun contactSettings(conversation: Conversation): Boolean {
        ContactDetailActivity.start(activity, conversation.id)
        return true
    }

    /** Video call through Duo; without it the user is offered its store page. */
    open fun callWithDuo(conversation: Conversation): Boolean {
        // The explicit package sends the call only to that video-call app, and resolveActivity
        // tells whether it is installed and can take the intent.
        val call = Intent("com.google.android.apps.tachyon.action.CALL")
            .setPackage("com.google.android.apps.tachyon")
            .setData(Uri.parse("tel:" + conversation.phoneNumbers))
        if (call.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(call)
            return true
        }
        // Without the app, a dialog offers its store page through a market: link; Cancel has no
        // listener and just closes the dialog.
        val store = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.apps.tachyon"))
        val listener = EditDialogClickRouter(this, store, 1)
        AlertDialog.Builder(activity)
            .setMessage(R.string.no_apps_found)
            .setPositiveButton(android.R.string.ok, listener)
            .setNegativeButton(android.R.string.cancel, null)
            .show()
        return true
    }

    fun showBubble(conversation: Conversation): Boolean {
        MessageBubbleSettingActivity.start(activity, conversation.id)
        return true
    }

    /** The conversation's numbers join the private box, and the conversation is hidden there. */
    fun setPrivate(conversation: Conversation): Boolean {
        // Unlike the block actions, null numbers do not stop this one: the conversation is still
        // marked private, and only the number rows are skipped.
        conversation.phoneNumbers?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() }?.forEach { number ->
            DataSource.insertPrivate(activity, Private().apply { phoneNumber = number })
        }
        conversation.private = true
        // The private flag is saved through the settings update before the conversation is left.
        DataSource.updateConversationSettings(activity, conversation)
        leaveConversation()
        return true
    }

    /** A launcher shortcut that opens this conversation. */
    fun addHomeScreen(conversation: Conversation): Boolean {
        // If the launcher cannot pin shortcuts, the item is reported unhandled before anything is
        // built.
        if (!ShortcutManagerCompat.isRequestPinShortcutSupported(activity)) return false
        val intent = Intent(activity, CreateConversationActivity::class.java)
            .setAction(Intent.ACTION_VIEW)
            .putExtra("conversation_id", conversation.id)
        // The shortcut id comes from the conversation id, so conversation 42 always gives
        // "conversation_42". The label falls back from the title to the numbers and then to an
        // empty string.
        val shortcut = ShortcutInfoCompat.Builder(activity, "conversation_${conversation.id}")
            .setShortLabel(conversation.title ?: conversation.phoneNumbers ?: "")
            .setIcon(IconCompat.createWithResource(activity, R.mipmap.ic_launcher))
            .setIntent(intent)
            .build()
        // requestPinShortcut reports whether the pin request could be sent to the launcher, not
        // whether the user accepted it.
        return ShortcutManagerCompat.requestPinShortcut(activity, shortcut, null)
    }

    /** Searches the conversation's messages, as its details screen does. */
    fun displaySearch(conversation: Conversation): Boolean {
        SearchFragment.newInstance(conversation.id).showSafely(activity, "SearchFragment")
        return true
    }

    fun showNumberLocation(conversation: Conversation): Boolean {
        // The full number string is passed on, group commas included.
        NumberLocationForMessageActivity.start(conversation.phoneNumbers, activity)
        return true
    }

    fun callContact(conversation: Conversation): Boolean {
        // Only the first number of a group is called: "555 0101, 555 0102" dials 555 0101. Null
        // numbers leave the item unhandled.
        val number = conversation.phoneNumbers?.split(",")?.firstOrNull()?.trim() ?: return false
        // ACTION_CALL dials straight away; if startActivity throws, startSafely shows its toast
        // instead.
        startSafely(Intent(Intent.ACTION_CALL, Uri.parse("tel:$number")))
        return true
    }

    private fun startSafely(intent: Intent) {
        // Any Exception from startActivity, not only a missing handler, ends in the same "no apps
        // found" toast.
        try {
            activity.startActivity(intent)
        } catch (e: Exception) {
            ToastUtils.makeToast(activity, activity.getString(R.string.no_apps_found))
        }
    }

    companion object {
        /** "Delete this conversation?" answered. */
        @JvmStatic
        fun onConversationDialogClick(
            delegate: NavigationMessageListActionDelegate,
            conversation: Conversation,
            dialog: DialogInterface,
            which: Int
        ) {
            // The dialog is dismissed first, so it closes whatever the answer.
            dialog.dismiss()
            // Only OK deletes; any other button leaves the conversation in place.
            if (which != DialogInterface.BUTTON_POSITIVE) return
            DataSource.deleteConversation(delegate.activity, conversation.id)
            // The deletion is written before the conversation is left, matching the other removal
            // actions.
            delegate.leaveConversation()
        }

        /** "Install Duo?" answered. */
        @JvmStatic
        fun onIntentDialogClick(
            delegate: NavigationMessageListActionDelegate,
            intent: Intent,
            dialog: DialogInterface,
            which: Int
        ) {
            // The store intent goes through startSafely, so a device without a store app gets a
            // toast instead of a crash.
            dialog.dismiss()
            if (which == DialogInterface.BUTTON_POSITIVE) delegate.startSafely(intent)
        }
    }
}
