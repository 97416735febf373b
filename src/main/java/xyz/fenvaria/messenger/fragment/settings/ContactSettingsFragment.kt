/*
 * Edits one conversation's settings. onCreate loads the conversation by the id in the arguments
 * and builds a row for each setting, showing its current value. Each change handler only updates
 * the in-memory conversation and the row's summary. saveSettings writes the whole conversation
 * through DataSource, so nothing is stored until it is called. Blocking differs: it writes the
 * blacklist and the block at once, saves and closes the activity. An id of -1 is never saved or
 * blocked.
 */
package xyz.fenvaria.messenger.fragment.settings

import android.app.AlertDialog
import android.graphics.Color
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import android.preference.ListPreference
import android.preference.Preference
import android.preference.RingtonePreference
import android.preference.SwitchPreference
import app.billing.SwitchRunnable
import kotlin.jvm.internal.Ref
import ui.listeners.AutoReplyContactPrefListener
import ui.listeners.ContactFolderClickListener
import ui.listeners.ContactMmsPrefChangeListener
import ui.listeners.ContactMmsPrefListener
import ui.listeners.ContactMoreFeatureClickListener
import ui.listeners.ContactPrefListener
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.model.Conversation
import xyz.fenvaria.messenger.shared.data.model.Folder

/**
 * The settings of one conversation (ContactSimpleActivity): pinned, muted, archived, its
 * ringtone, notification light, folder, and blocking it. Changes are kept on the conversation
 * and written by saveSettings when the screen is left.
 */
class ContactSettingsFragment : MaterialPreferenceFragment() {

    /**
     * Set in onCreate; every handler and saveSettings read it, so none may run before onCreate.
     */
    lateinit var conversation: Conversation

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing bundle and a missing key both give -1.
        val conversationId = arguments?.getLong(ARG_CONVERSATION_ID, -1L) ?: -1L
        // If no conversation is found, a new Conversation carrying just the requested id is used,
        // so the rows still build from its fields.
        conversation = DataSource.getConversation(activity, conversationId) ?: Conversation().apply { id = conversationId }
        val screen = preferenceManager.createPreferenceScreen(activity)
        preferenceScreen = screen

        screen.addPreference(SwitchPreference(activity).apply {
            key = KEY_PIN
            setTitle(R.string.pin_conversation)
            isChecked = conversation.pinned
            onPreferenceChangeListener = ContactPrefListener(this@ContactSettingsFragment, 0)
        })
        screen.addPreference(SwitchPreference(activity).apply {
            key = KEY_MUTE
            setTitle(R.string.mute_conversation)
            isChecked = conversation.mute
            onPreferenceChangeListener = ContactPrefListener(this@ContactSettingsFragment, 1)
        })
        screen.addPreference(SwitchPreference(activity).apply {
            key = KEY_ARCHIVE
            setTitle(R.string.archive_conversation)
            isChecked = conversation.archive
            onPreferenceChangeListener = ContactMmsPrefListener(this@ContactSettingsFragment, 0)
        })
        screen.addPreference(RingtonePreference(activity).apply {
            key = KEY_RINGTONE
            setTitle(R.string.ringtone)
            // Notification sounds only; showSilent adds a silent choice, which the change handler
            // receives as an empty string.
            ringtoneType = RingtoneManager.TYPE_NOTIFICATION
            showSilent = true
            summary = ringtoneName(conversation.ringtoneUri)
            onPreferenceChangeListener = AutoReplyContactPrefListener(this@ContactSettingsFragment, 1)
        })
        screen.addPreference(ListPreference(activity).apply {
            key = KEY_LED
            setTitle(R.string.text_color)
            // The hex strings are both labels and stored values, so the change handler gets a
            // string such as "#4CAF50" to parse.
            entries = LED_COLORS
            entryValues = LED_COLORS
            summary = ledSummary(conversation.ledColor)
            onPreferenceChangeListener = ContactMmsPrefChangeListener(this@ContactSettingsFragment, 0)
        })
        screen.addPreference(Preference(activity).apply {
            key = KEY_FOLDER
            setTitle(R.string.select_folder)
            summary = folderName(conversation.folderId)
            onPreferenceClickListener = ContactFolderClickListener(this@ContactSettingsFragment, 0)
        })
        screen.addPreference(Preference(activity).apply {
            key = KEY_BLOCK
            setTitle(R.string.blocked_conversation)
            setSummary(R.string.blocked_summary)
            onPreferenceClickListener = ContactMoreFeatureClickListener(this@ContactSettingsFragment, 0)
        })
    }

    /** Writes the changed settings of the conversation. */
    fun saveSettings() {
        val context = activity ?: return
        // Skips the -1 id that a missing argument produces.
        if (conversation.id == -1L) return
        DataSource.updateConversationSettings(context, conversation)
    }

    private fun ringtoneName(uri: String?): String? {
        // Null or empty means silent; otherwise the ringtone's title, or null if RingtoneManager
        // cannot resolve the URI.
        if (uri.isNullOrEmpty()) return getString(R.string.silent_ringtone)
        return RingtoneManager.getRingtone(activity, Uri.parse(uri))?.getTitle(activity)
    }

    private fun ledSummary(color: Int): String? =
        if (color == -1) null else String.format("#%06X", 0xFFFFFF and color)

    private fun folderName(folderId: Long?): String {
        // The folder list is read on each call; a null folderId or an unknown one falls back to
        // the no-folder text.
        val folder = DataSource.getFoldersAsList(activity).firstOrNull { it.id == folderId }
        return folder?.name ?: getString(R.string.no_folder)
    }

    companion object {
        private const val ARG_CONVERSATION_ID = "conversation_id"
        private const val KEY_PIN = "contact_pin"
        private const val KEY_MUTE = "contact_mute"
        private const val KEY_ARCHIVE = "contact_archive"
        private const val KEY_RINGTONE = "contact_ringtone"
        private const val KEY_LED = "contact_led"
        private const val KEY_FOLDER = "contact_folder"
        private const val KEY_BLOCK = "contact_block"
        private val LED_COLORS = arrayOf<CharSequence>("#FFFFFF", "#F44336", "#FF9800", "#FFEB3B", "#4CAF50",
            "#2196F3", "#9C27B0")

        @JvmStatic
        fun newInstance(conversationId: Long): ContactSettingsFragment {
            val fragment = ContactSettingsFragment()
            // The id travels in the arguments, so it survives the fragment being recreated.
            fragment.arguments = Bundle().apply { putLong(ARG_CONVERSATION_ID, conversationId) }
            return fragment
        }

        /** Pinned. */
        @JvmStatic
        fun onContactSettingChange(fragment: ContactSettingsFragment, preference: Preference, value: Any): Boolean {
            fragment.conversation.pinned = value as Boolean
            return true
        }

        /** Muted. */
        @JvmStatic
        fun onContactOptionChange(fragment: ContactSettingsFragment, preference: Preference, value: Any): Boolean {
            fragment.conversation.mute = value as Boolean
            return true
        }

        /** Archived. */
        @JvmStatic
        fun onContactToggleChange(fragment: ContactSettingsFragment, preference: Preference, value: Any): Boolean {
            fragment.conversation.archive = value as Boolean
            return true
        }

        /** The ringtone (an empty value is silent). */
        @JvmStatic
        fun onContactPreferenceChange(fragment: ContactSettingsFragment, preference: Preference, value: Any?): Boolean {
            // An empty string (silent) is stored as is; ringtoneName turns it into the silent
            // label.
            fragment.conversation.ringtoneUri = value as String?
            preference.summary = fragment.ringtoneName(fragment.conversation.ringtoneUri)
            return true
        }

        /** The notification light's color, applied through applyValue. */
        @JvmStatic
        fun onContactValueChange(fragment: ContactSettingsFragment, preference: Preference, value: Any): Boolean {
            // Color.parseColor turns the "#RRGGBB" entry into an opaque ARGB int; run() is called
            // directly, so this happens on the current thread before true is returned.
            SwitchRunnable(Color.parseColor(value.toString()), fragment, 2).run()
            return true
        }

        @JvmStatic
        fun applyValue(color: Int, fragment: ContactSettingsFragment) {
            fragment.conversation.ledColor = color
            fragment.findPreference(KEY_LED)?.summary = fragment.ledSummary(color)
        }

        /** The folder: a list of the folders, the first entry takes the conversation out of its folder. */
        @JvmStatic
        fun onContactPreferenceClick(fragment: ContactSettingsFragment, preference: Preference): Boolean {
            val context = fragment.activity ?: return false
            val folders = DataSource.getFoldersAsList(context)
            // Index 0 is the no-folder entry, so every folder sits one place later than in
            // folders; a folder without a name shows as an empty row.
            val names = arrayOf<CharSequence>(fragment.getString(R.string.no_folder)) + folders.map { it.name ?: "" }
            // The reference is filled once show() returns, so the item click, which comes later,
            // can reach the dialog to dismiss it.
            val dialogRef = Ref.ObjectRef<AlertDialog>()
            dialogRef.element = AlertDialog.Builder(context)
                .setTitle(R.string.select_folder)
                .setItems(names) { _, which ->
                    val folder = if (which == 0) null else folders[which - 1]
                    // which = 0 passes a null folder; which = 2 passes folders[1], with names[2]
                    // as the new summary.
                    handleFolderPreference(folder, preference, names[which].toString(), dialogRef, fragment)
                }
                .show()
            return true
        }

        @JvmStatic
        fun handleFolderPreference(folder: Folder?, preference: Preference?, title: String?,
                                   dialogRef: Ref.ObjectRef<*>?, fragment: ContactSettingsFragment?) {
            fragment ?: return
            // No folder is stored as -1. Only the conversation and the summary change here;
            // saveSettings writes the folder later.
            fragment.conversation.folderId = folder?.id ?: -1L
            preference?.summary = title
            (dialogRef?.element as? AlertDialog)?.dismiss()
        }

        /** Blocks the conversation (its number goes on the blacklist) and leaves the screen. */
        @JvmStatic
        fun onContactOptionClick(fragment: ContactSettingsFragment, preference: Preference): Boolean {
            val context = fragment.activity ?: return false
            val conversation = fragment.conversation
            // A conversation with id -1 was never stored, so there is nothing to block and the
            // click is not handled.
            if (conversation.id == -1L) return false
            // Set first, so saveSettings below writes the conversation as blocked together with
            // any other pending change.
            conversation.blocked = true
            DataSource.insertBlacklist(context, conversation)
            DataSource.blockConversation(context, conversation.id)
            fragment.saveSettings()
            context.finish()
            return true
        }
    }
}
