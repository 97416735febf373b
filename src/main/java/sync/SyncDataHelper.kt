/*
 * Pulls new SMS and MMS data from the Android telephony providers into the app's DataSource store.
 * syncMessage drives one pass: it records the start time, replaces the stored contacts, and runs
 * the recipient, thread and message provider queries concurrently. It then saves the new messages,
 * and finally saves the conversations once they are filled with contact numbers, names, images and
 * colors. Both the thread query and the message query read the newest stored message timestamp so
 * they fetch only newer rows, which makes the point at which messages are stored matter.
 * syncStatus is the shared progress flag updated along the way.
 */
package sync

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.SQLException
import android.net.Uri
import android.provider.BaseColumns
import android.provider.Telephony
import android.util.Log
import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.MimeType
import xyz.fenvaria.messenger.shared.data.model.Contact
import xyz.fenvaria.messenger.shared.data.model.Conversation
import xyz.fenvaria.messenger.shared.util.ContactUtils
import xyz.fenvaria.messenger.shared.util.ImageUtils
import xyz.fenvaria.messenger.shared.util.SmsMmsUtils
import xyz.fenvaria.messenger.shared.util.TimeUtils
import xyz.fenvaria.messenger.shared.util.closeSilent

object SyncDataHelper {
    private const val TAG = "SyncDataHelper"

    // -1 before the first sync, 0 while syncing, 1 once a sync has finished
    var syncStatus: Int = -1
    var errorCount = 0
    var maxRetries = 3

    /**
     * Runs one full sync. The saved time is taken before any query, so it marks when the sync
     * started. If storing the conversations throws, DataSource.ensureActionable is called and the
     * insert is tried once more; a second failure propagates out of this method and leaves
     * syncStatus at 0.
     */
    suspend fun syncMessage(context: Context, scope: LifecycleCoroutineScope) {
        syncStatus = 0
        val lastTime = System.currentTimeMillis()
        context.getSharedPreferences("app_config", Context.MODE_PRIVATE)?.edit()?.apply {
            putLong("user_last_sync_data_time", lastTime)
            apply()
        }

        val contacts = refreshContacts(context)

        val conversations = queryConversationsByTimestampAndInsertMessages(context, scope, contacts)
        Log.d(TAG, "syncMessage: ${conversations.size}")

        // No new threads means there is nothing to store beyond the messages already saved inside
        // the query step.
        if (conversations.isEmpty()) {
            syncStatus = 1
            return
        }

        try {
            DataSource.insertConversationsOnly(conversations, context, null)
            syncStatus = 1
        } catch (e: java.lang.Exception) {
            DataSource.ensureActionable(context)
            DataSource.insertConversationsOnly(conversations, context, null)
            syncStatus = 1
        }
    }


    /**
     * Returns the conversations newer than the newest stored message, after their new messages
     * have been saved. A null context returns an empty list before any query is launched.
     */
    suspend fun queryConversationsByTimestampAndInsertMessages(
        context: Context?,
        scope: LifecycleCoroutineScope,
        contacts: List<Contact>
    ): List<Conversation> {
        if (context == null) return emptyList()

        val result = mutableListOf<Conversation>()

        // The three provider queries run concurrently on Dispatchers.IO and are awaited below.
        val queryRecipient = scope.async(Dispatchers.IO) {
            SmsMmsUtils.queryRecipient(context)
        }

        val queryConversations = scope.async(Dispatchers.IO) {
            queryAllConversationsWithTimestamp(context)
        }

        val queryMessages = scope.async(Dispatchers.IO) {
            queryAllMessagesWithTimestamp(context)
        }

        val messages = queryMessages.await()
        Log.d(TAG, "queryMessages: ${messages.size}")

        val recipients = queryRecipient.await()
        result.addAll(queryConversations.await())
        Log.d(TAG, "queryConversations: ${result.size}")
        // Messages are stored once the thread query is over: it reads the newest stored message's
        // date, and threads dated before the messages just stored would be missed.
        DataSource.insertAllMessages(messages, context, null)

        if (result.isEmpty()) return result

        // Each conversation's three contact lookups start together and are awaited before the next
        // conversation is handled, so conversations are filled one at a time. The lookups run on
        // the scope's own dispatcher rather than IO, and a null recipientId is looked up as "0".
        result.forEach { conversation ->
            val phoneNumbers =
                ContactUtils.optFindContactNumbers(conversation.recipientId ?: "0", recipients)

            conversation.phoneNumbers = phoneNumbers
            conversation.idMatcher = SmsMmsUtils.createIdMatcher(phoneNumbers).default

            val queryConversationTitle = scope.async { ContactUtils.optFindContactNames(phoneNumbers, contacts) }
            val queryConversationImageUri = scope.async { ContactUtils.optFindImageUri(phoneNumbers, contacts) }
            val queryConversationFromContact = scope.async { ContactUtils.optFindContactFlag(phoneNumbers, contacts) }

            conversation.imageUri = queryConversationImageUri.await()
            conversation.title = queryConversationTitle.await()
            conversation.fromContact = queryConversationFromContact.await()

            ImageUtils.fillConversationColors(conversation, context)
        }

        return result
    }

    /**
     * Reads threads dated after the newest stored message, newest first. An SQLException,
     * IllegalArgumentException or SecurityException from the provider gives a null cursor and so
     * an empty list.
     */
    private suspend fun queryAllConversationsWithTimestamp(context: Context?): List<Conversation> {
        if (context == null) return emptyList()

        val result = mutableListOf<Conversation>()

        val threadsProjection = arrayOf(
            Telephony.Threads._ID,
            Telephony.Threads.DATE,
            Telephony.Threads.MESSAGE_COUNT,
            Telephony.Threads.RECIPIENT_IDS,
            Telephony.Threads.SNIPPET,
            Telephony.Threads.READ
        )

        val lastTimestampStored = DataSource.getMessageMaxTimestamp(context)
        val queryClauseTimeFilter = "${Telephony.Sms.DATE} > ?"
        val threadsUri = Uri.parse("${Telephony.Threads.CONTENT_URI}?simple=true")

        val cursor = try {
            context.contentResolver?.query(
                threadsUri,
                threadsProjection,
                queryClauseTimeFilter,
                arrayOf(lastTimestampStored.toString()),
                "date desc"
            )
        } catch (e: SQLException) {
            null
        } catch (e: IllegalArgumentException) {
            null
        } catch (e: SecurityException) {
            null
        }

        // Column indices follow the order of threadsProjection: 0 is the id, 1 the date, 3 the
        // recipient ids, 4 the snippet and 5 the read flag.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                val conversationId = cursor.getLong(0)
                val messageTimestamp = cursor.getLong(1)
                val messageRead = cursor.getInt(5)

                val conversation = Conversation()
                val snippet = cursor.getString(4)

                conversation.id = conversationId
                conversation.pinned = false
                // The provider's read value 1 maps to true; any other value counts as unread.
                conversation.read = messageRead == 1
                conversation.timestamp = messageTimestamp
                conversation.snippet = snippet
                // Settings the provider doesn't hold are set to fixed defaults, so a synced thread
                // starts unpinned, unmuted and not private.
                conversation.ringtoneUri = null
                conversation.recipientId = cursor.getString(3)
                conversation.mute = false
                conversation.`private` = false
                conversation.ledColor = -1
                conversation.simSubscriptionId = -1
                conversation.folderId = -1

                // Threads dated in the future are dropped, and they don't count toward the cap.
                if (conversation.timestamp < System.currentTimeMillis()) {
                    result.add(conversation)
                }
            } while (cursor.moveToNext() && result.size < 250)
        }

        if (cursor != null) closeSilent(cursor)

        return result
    }

    /**
     * Replaces the stored contacts with the device's contacts plus contact groups converted to
     * Contact, and returns that combined list for name and image lookups.
     */
    fun refreshContacts(context: Context): List<Contact> {
        val data = ContactUtils.queryContacts(context, DataSource).toMutableList()

        // An empty contact read returns early, so the stored contacts are left untouched and
        // groups are not queried.
        if (data.isEmpty()) return emptyList()

        data.addAll(ContactUtils.queryContactGroups(context).map { it.toContact() })

        // Delete then insert replaces the stored contacts wholesale, so contacts gone from the
        // device disappear from the store as well.
        DataSource.deleteAllContacts(context)
        DataSource.insertContacts(context, data, null)

        return data
    }

    /**
     * Builds new message rows as ContentValues in two passes over the combined SMS/MMS provider:
     * first the rows with a body, then the MMS rows with their parts. Each pass relies on the
     * date-descending sort and stops at the first row that is not newer than the newest stored
     * message.
     */
    private suspend fun queryAllMessagesWithTimestamp(context: Context?): List<ContentValues> {
        val result = mutableListOf<ContentValues>()

        if (context == null) return emptyList()

        Log.d(TAG, "queryAllMessagesWithTimestamp ==> start")

        var cursor: Cursor? = null

        val queryCompleteMessagesProjection = arrayOf(
            BaseColumns._ID, Telephony.Sms.BODY, Telephony.Sms.DATE, Telephony.Sms.READ,
            Telephony.Sms.TYPE, Telephony.Mms.MESSAGE_BOX, Telephony.Mms.MESSAGE_TYPE, "status", "thread_id",
        )

        val completeMessageUri = Uri.parse("content://mms-sms/complete-conversations")
        val smsQuery = ArrayList<ContentValues>()

        val lastTimestampStored = DataSource.getMessageMaxTimestamp(context)

        try {
            cursor = context.contentResolver?.query(
                /* uri = */ completeMessageUri,
                /* projection = */ queryCompleteMessagesProjection,
                /* selection = */ null,
                /* selectionArgs = */ null,
                /* sortOrder = */ "date desc"
            )
        } catch (e: Exception) { /* Ignore it */
        }

        if (cursor != null && cursor.moveToFirst()) {
            do {
                // Rows come newest first, so the first row at or before the stored timestamp ends
                // the pass; every later row is older.
                if (cursor.getLong(2) <= lastTimestampStored) break

                if (cursor.getString(1) != null) {
                    val values = ContentValues(9)
                    // These rows get a fresh local id from DataSource, and message_id is -1
                    // because they have no MMS id.
                    values.put("_id", DataSource.generateId())
                    values.put(
                        "conversation_id",
                        cursor.getLong(cursor.getColumnIndex("thread_id"))
                    )
                    values.put("message_id", -1L)
                    values.put("type", SmsMmsUtils.getSmsMessageType(cursor))
                    // Trimming with it <= ' ' strips spaces and control characters from both ends,
                    // the same as String.trim.
                    values.put("data", cursor.getString(1).trim { it <= ' ' })
                    values.put("timestamp", cursor.getLong(2))
                    values.put("mime_type", MimeType.TEXT_PLAIN)
                    values.put("read", cursor.getInt(3))
                    values.put("seen", true)
                    values.put("message_from", null as String?)

                    // Only rows dated before the current time are kept, so future-dated messages
                    // are skipped.
                    if (cursor.getLong(2) > lastTimestampStored &&
                        cursor.getLong(2) < System.currentTimeMillis()
                    ) {
                        smsQuery.add(values)
                    }
                }
            } while (cursor.moveToNext())
        }

        if (cursor != null) closeSilent(cursor)
        Log.d(TAG, "queryAllMessages ==> end")

        if (smsQuery.isNotEmpty()) result.addAll(smsQuery)

        val mmsQuery: ArrayList<ContentValues> = ArrayList()

        // The stored maximum is read again for the MMS pass.
        val lastTimestampStored1 = DataSource.getMessageMaxTimestamp(context)

        try {
            cursor = context.contentResolver?.query(
                /* uri = */ completeMessageUri,
                /* projection = */ queryCompleteMessagesProjection,
                /* selection = */ null,
                /* selectionArgs = */ null,
                /* sortOrder = */ "date desc"
            )
        } catch (e: Exception) {
            cursor = null
        }

        if (cursor != null && cursor.moveToFirst()) {
            do {
                // Only non-SMS rows are handled here; the SMS rows were taken in the first pass.
                if (!SmsMmsUtils.isSms(cursor)) {
                    // MMS dates are in seconds, so they are scaled to milliseconds to compare with
                    // stored timestamps. For example, a date of 1,000 becomes 1,000,000.
                    val msgTimestamp = cursor.getLong(cursor.getColumnIndex(Telephony.Sms.DATE)) * 1000
                    if (msgTimestamp <= lastTimestampStored1) break

                    val mmsUri = Uri.parse("content://mms/" + cursor.getLong(0))
                    // The sender is resolved once from the MMS record and turned into contact
                    // names, which are shared by every part of this message.
                    val messageFrom = SmsMmsUtils.getMmsFrom(mmsUri, context)

                    val particip1 = ContactUtils.findContactNames(messageFrom, context)
                    // Parts are tied to their message through the mid column.
                    val selection = "mid=" + cursor.getString(0)
                    val type = SmsMmsUtils.getMmsMessageType(cursor)

                    val cursor2 = context.contentResolver.query(
                        Uri.parse("content://mms/part"),
                        arrayOf("_id", "ct", "_data", "text"), selection, null, null
                    )

                    if (cursor2 != null && cursor2.moveToFirst()) {
                        do {
                            val pid = cursor2.getString(0)
                            val contentType = cursor2.getString(1)

                            // In a do-while, continue jumps to moveToNext, so parts with no
                            // content type or an unsupported one are skipped and the loop goes on.
                            if (contentType == null || !MimeType.isSupported(contentType)) continue

                            val values = ContentValues(9)

                            values.put(
                                "conversation_id", cursor.getLong(
                                    cursor.getColumnIndex("thread_id")
                                )
                            )
                            values.put("type", type)
                            values.put("mime_type", contentType)
                            values.put(
                                "timestamp",
                                cursor.getLong(cursor.getColumnIndex("date")) * 1000
                            )
                            values.put(
                                "read", cursor.getInt(
                                    cursor.getColumnIndex("read")
                                )
                            )
                            // message_id keeps the provider's MMS id, unlike the SMS rows, which
                            // use -1.
                            values.put("message_id", cursor.getLong(0))
                            values.put("seen", true)
                            values.put("message_from", particip1)

                            if (contentType == MimeType.TEXT_PLAIN) {
                                // A text part with a _data value is read through getMmsText by
                                // part id; otherwise its inline text column is used. A null from
                                // either becomes an empty string.
                                var messageBody = (if (cursor2.getString(2) != null) {
                                    SmsMmsUtils.getMmsText(pid, context)
                                } else {
                                    cursor2.getString(3)
                                }) ?: ""

                                // Blank text parts produce no row.
                                if (messageBody.trim { it <= ' ' }.isNotEmpty()) {
                                    values.put("data", messageBody.trim { it <= ' ' })

                                    val latestMessageTimestamp = values.getAsLong("timestamp")
                                    // break leaves only this message's part loop; the outer loop
                                    // moves on to the next message.
                                    if (latestMessageTimestamp <= lastTimestampStored1 ||
                                        values.getAsLong("timestamp") >= System.currentTimeMillis()
                                    ) {
                                        break
                                    }

                                    mmsQuery.add(values)
                                }
                                continue
                            }

                            values.put("data", "content://mms/part/${pid}")

                            val latestMessageTimestamp = values.getAsLong("timestamp")
                            if (latestMessageTimestamp <= lastTimestampStored1 ||
                                values.getAsLong("timestamp") >= System.currentTimeMillis()
                            ) {
                                break
                            }

                            Log.d(
                                TAG,
                                "addMessage latestMessageTimestamp ==> ${
                                    TimeUtils.formatConversationTimestamp(
                                        context,
                                        cursor.getLong(2)
                                    )
                                }"
                            )
                            mmsQuery.add(values)
                        } while (cursor2.moveToNext())
                    }

                    closeSilent(cursor2)
                }
            } while (cursor.moveToNext())
        }

        if (cursor != null) closeSilent(cursor)
        Log.d(TAG, "queryAllMessages ==> end")

        // MMS rows are appended after all SMS rows, so the returned list is not ordered by time
        // across the two kinds.
        if (mmsQuery.isNotEmpty()) result.addAll(mmsQuery)

        Log.d(TAG, "queryAllMessages ==> end")

        return result
    }
}
