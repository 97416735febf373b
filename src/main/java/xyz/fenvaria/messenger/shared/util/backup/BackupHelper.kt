/*
 * Exports every message and conversation from DataSource into a tab-indented JSON file under a
 * private backup folder, and restores such a file into DataSource while skipping ids that already
 * exist. Both paths load all records into memory, map each one to or from the flat backup data
 * classes, and serialize with Moshi and its Kotlin reflection adapter. The listener is told the
 * maximum progress, gets a tick about every ten records, then gets a finish call, always on
 * Dispatchers.Main. The shared backupStatus is set to running when a run starts and is read
 * through isBackupRunning. A small helper also formats timestamps.
 */
package xyz.fenvaria.messenger.shared.util.backup

import android.content.ContentValues
import android.content.Context
import android.text.format.DateFormat
import android.util.Log
import app.core.AppGlobals
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okio.buffer
import okio.source
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.model.Conversation
import xyz.fenvaria.messenger.shared.data.model.Message
import xyz.fenvaria.messenger.shared.util.ImageUtils
import xyz.fenvaria.messenger.shared.util.listener.BackupProgressListener

object BackupHelper {

    const val BACKUP_STATUS_RUNNING = 1
    const val BACKUP_STATUS_END = 2

    /**
     * Evaluated when the object first initializes, so AppGlobals.application must already be set
     * before BackupHelper is first touched.
     */
    val BACKUP_DIRECTORY =
        "${File(AppGlobals.application.filesDir, "data")}/messagePlus/Backups"

    /**
     * Starts at 0, which matches neither constant, so isBackupRunning is false before any run.
     */
    var backupStatus: Int = 0

    /**
     * Root of the JSON file. messageCount holds messages plus conversations, and restore divides
     * it by 10 to get its progress maximum.
     */
    data class Backup(
        val messageCount: Int = 0,
        val messages: List<BackupMessage> = listOf(),
        val conversations: List<BackupConversation> = listOf()
    )

    data class BackupMetadata(
        val messageCount: Int = 0
    )

    /**
     * A field-for-field copy of Message. Restore reads neither seen, from nor simPhoneNumber back
     * from it.
     */
    data class BackupMessage(
        val id: Long,
        val conversationId: Long,
        val type: Int,
        val data: String?,
        val timestamp: Long,
        val mimeType: String?,
        val read: Boolean,
        var seen: Boolean,
        var from: String?,
        var simPhoneNumber: String?,
        var messageId: Long?
    )

    /**
     * isContact carries Conversation.isFromContact in both directions.
     */
    data class BackupConversation(
        val id: Long,
        var timestamp: Long,
        var title: String?,
        var phoneNumbers: String?,
        var snippet: String?,
        var imageUri: String?,
        var idMatcher: String?,
        var simSubscriptionId: Int?,
        var isContact: Boolean
    )


    fun performBackup(context: Context) {

    }

    /**
     * Suspends. Reading and mapping run on the caller's dispatcher; only listener calls and the
     * file write switch context.
     */
    suspend fun backupMessage(context: Context, listener: BackupProgressListener?) {

        backupStatus = BACKUP_STATUS_RUNNING
        val messageList = DataSource.getAllMessages(context)
        val messageList2 = DataSource.getAllConversationsAsList(context)
        // Integer division. For example, 25 messages and 12 conversations give (25 + 12) / 10 = 3.
        val progressGoal = (messageList.size + messageList2.size) / 10

        // With nothing to save, no file is written and the listener gets progressFinish(false, 0).
        if (messageList.size + messageList2.size == 0) {
            withContext(Dispatchers.Main) {
                listener?.progressFinish(false, 0)
            }
            return
        }

        var progress = 0
        withContext(Dispatchers.Main) {
            listener?.onBackupMax(progressGoal)
        }

        val list1 = arrayListOf<BackupMessage>()
        // A tick fires at indices 1, 11, 21 and so on, so 25 messages give three ticks and a
        // one-item list gives none. The counter keeps running into the conversation loop.
        for ((index, message) in messageList.withIndex()) {
            if (index % 10 == 1) {
                progress++
                withContext(Dispatchers.Main) {
                    listener?.onProgressUpdate(progress)
                }
            }
            list1.add(
                messageToBackupMessage(message)
            )
        }

        val list2 = arrayListOf<BackupConversation>()
        for ((index, conversation) in messageList2.withIndex()) {
            if (index % 10 == 1) {
                progress++
                withContext(Dispatchers.Main) {
                    listener?.onProgressUpdate(progress)
                }
            }
            list2.add(
                conversationToBackupConversation(conversation)
            )
        }

        // The stored count is the sum of both lists, which restore later uses for its maximum.
        val backup = Backup(
            messageList.size + messageList2.size, list1, list2
        )

        val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        // Tab indentation only changes how the file is laid out. The restore adapter reads it
        // without setting an indent.
        val adapter: JsonAdapter<Backup> = moshi.adapter(Backup::class.java).indent("\t")
        val json: String = adapter.toJson(backup)
        val backupBuffer = json.toByteArray()

        // A failure creating the directory or writing the file ends the run without progressFinish,
        // so the listener is not told the backup finished.
        try {
            val dir = File(BACKUP_DIRECTORY)
            dir.mkdirs()

            // Get the date.
            val date = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
            // A 14-digit stamp down to the second, so file names sort in time order.
            val formattedDate: String = date.format(System.currentTimeMillis())

            // Create the file
            val file = File(dir, "backup-" + formattedDate + ".json")
            Log.d("BackupHelper", "backupMessage: $file")
            // The file write runs on the IO dispatcher. use closes the stream even when write
            // throws, and the catch below then handles the error.
            withContext(Dispatchers.IO) {
                FileOutputStream(file, true).use {
                    it.write(backupBuffer)
                }
            }
        } catch (e: Exception) {
            Log.d("BackupHelper", "backupMessage: ${e.message}")
            backupStatus = BACKUP_STATUS_END
            return
        }

        // Backup passes false here and restore passes true, with the same divided count as the
        // second argument.
        withContext(Dispatchers.Main) {
            //Post values
            listener?.progressFinish(false, progressGoal)
        }
    }

    /**
     * Errors opening or parsing the file are not caught here, so they reach the caller.
     */
    suspend fun performRestore(context: Context, file: String, listener: BackupProgressListener?) {
        backupStatus = BACKUP_STATUS_RUNNING
        val myFile = File(file)

        // use closes the buffered source once parsing ends. Moshi's fromJson gives null when the
        // document is a JSON null.
        val backup: Backup? = myFile.source().buffer().use { source ->
            val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            val jsonAdapter: JsonAdapter<Backup> = moshi.adapter(Backup::class.java)
            jsonAdapter.fromJson(source)
        }
        // If the backup is null, no maximum is sent. Otherwise 37 records give a maximum of 3.
        backup?.messageCount?.let {
            withContext(Dispatchers.Main) {
                listener?.onBackupMax(it / 10)
            }
        }

        var progress = 0
        val list1 = ArrayList<ContentValues>()
        val list2 = ArrayList<Conversation>()
        if (backup != null) {
            for ((index, message) in backup.messages.withIndex()) {
                if (index % 10 == 1) {
                    progress++
                    withContext(Dispatchers.Main) {
                        listener?.onProgressUpdate(progress)
                    }
                }

                // Values are only filled and queued when no message with this id exists yet, so
                // restoring the same file twice adds nothing the second time.
                val values = ContentValues(9)
                if (DataSource.getMessage(context, message.id) == null) {
                    values.put("_id", message.id)
                    values.put("conversation_id", message.conversationId)
                    values.put("type", message.type)
                    values.put("data", message.data)
                    values.put("timestamp", message.timestamp)
                    values.put("mime_type", message.mimeType)
                    values.put("read", message.read)
                    // Whatever the backup holds, restored messages are marked seen and get no
                    // sender.
                    values.put("seen", true)
                    values.put("message_from", null as String?)
                    values.put("message_id", message.messageId)

                    list1.add(values)
                }
            }

            for ((index, conversation) in backup.conversations.withIndex()) {
                if (index % 10 == 1) {
                    progress++
                    withContext(Dispatchers.Main) {
                        listener?.onProgressUpdate(progress)
                    }
                }
                // Built for every entry, but only kept when its id is not already stored.
                val conversation1 = Conversation()
                if (DataSource.getConversation(context, conversation.id) == null) {
                    conversation1.id = conversation.id
                    conversation1.timestamp = conversation.timestamp
                    conversation1.title = conversation.title
                    conversation1.phoneNumbers = conversation.phoneNumbers
                    conversation1.snippet = conversation.snippet
                    conversation1.imageUri = conversation.imageUri
                    conversation1.idMatcher = conversation.idMatcher
                    conversation1.simSubscriptionId = conversation.simSubscriptionId
                    conversation1.isFromContact = conversation.isContact

                    // Restored conversations are marked read. Colors are not part of the backup,
                    // so fillConversationColors assigns them here.
                    conversation1.read = true

                    ImageUtils.fillConversationColors(conversation1, context)

                    list2.add(conversation1)
                }
            }
        }

        // The inserts run only after the whole file has been walked: messages in one batch first,
        // then conversations.
        if (list1.isNotEmpty()) {
            DataSource.insertAllMessages(list1, context, null)
        }
        if (list2.isNotEmpty()) {
            DataSource.insertConversations(list2, context)
        }

        // If the file parsed to null, this block sends no finish callback.
        withContext(Dispatchers.Main) {
            backup?.messageCount?.let {
                listener?.progressFinish(true, it / 10)
            }
        }
    }

    /**
     * Arguments are positional, so their order must match BackupMessage's constructor.
     */
    private fun messageToBackupMessage(message: Message): BackupMessage {
        return BackupMessage(
            message.id, message.conversationId, message.type, message.data,
            message.timestamp, message.mimeType, message.read, message.seen, message.from,
            message.simPhoneNumber, message.messageId
        )
    }

    /**
     * Arguments are positional, so their order must match BackupConversation's constructor.
     */
    private fun conversationToBackupConversation(conversation: Conversation): BackupConversation {
        return BackupConversation(
            conversation.id, conversation.timestamp, conversation.title,
            conversation.phoneNumbers, conversation.snippet, conversation.imageUri,
            conversation.idMatcher, conversation.simSubscriptionId, conversation.isFromContact
        )
    }

    /**
     * The result uses the pattern from getFormatter, so the time always comes out in 24-hour form,
     * such as 15:05:09.
     */
    fun getDetailedTimestamp(context: Context, timestamp: Long): String {
        val formatter = getFormatter(context, "M/d/y h:mm:ss")
        return formatter.format(timestamp)
    }

    private fun getFormatter(context: Context, format: String): SimpleDateFormat {
        var format = format

        val localizedDate: String = DateFormat.getBestDateTimePattern(Locale.getDefault(), format)
        if (DateFormat.is24HourFormat(context)) {
            format = localizedDate.replace("h", "HH").replace("K", "HH")
                .replace(" a".toRegex(), "")
        }

        // The returned formatter uses this fixed pattern: two-digit month, day and year with
        // 24-hour time, in the default locale.
        val formatter = SimpleDateFormat("MM/dd/yy HH:mm:ss", Locale.getDefault())
        return formatter
    }

    /**
     * True only while backupStatus equals BACKUP_STATUS_RUNNING.
     */
    val isBackupRunning: Boolean
        get() = (backupStatus == BACKUP_STATUS_RUNNING)

}
