/*
 * Keeps the messenger's own records in a single SQLite database reached through a lazily opened,
 * shared connection, and maps each model type to and from rows. Every public function first calls
 * database(), which opens the file on demand and creates all tables on first use. It then builds
 * ContentValues from the model or reads cursors through readAll. Row ids come from one
 * process-wide counter, so callers may set ids themselves or leave 0 for one to be assigned. Only
 * some writes broadcast to the open screens; plain column updates and bulk imports send nothing.
 */
package xyz.fenvaria.messenger.shared.data

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import xyz.fenvaria.messenger.shared.data.model.AutoReply
import xyz.fenvaria.messenger.shared.data.model.Blacklist
import xyz.fenvaria.messenger.shared.data.model.CarBluetoothEntity
import xyz.fenvaria.messenger.shared.data.model.Contact
import xyz.fenvaria.messenger.shared.data.model.Conversation
import xyz.fenvaria.messenger.shared.data.model.Folder
import xyz.fenvaria.messenger.shared.data.model.Message
import xyz.fenvaria.messenger.shared.data.model.Private
import xyz.fenvaria.messenger.shared.data.model.ScheduledMessage
import xyz.fenvaria.messenger.shared.data.model.Template
import xyz.fenvaria.messenger.shared.receiver.ConversationListUpdatedReceiver
import xyz.fenvaria.messenger.shared.receiver.MessageListUpdatedReceiver
import xyz.fenvaria.messenger.shared.util.SmsMmsUtils
import xyz.fenvaria.messenger.shared.util.closeSilent
import java.util.concurrent.atomic.AtomicLong

/**
 * The messenger's own store: conversations, messages, drafts, blacklists, folders, private
 * numbers, auto-replies, scheduled messages, templates, contacts and car Bluetooth devices, in one
 * SQLite database. Writes with notify = true tell the open screens through
 * ConversationListUpdatedReceiver / MessageListUpdatedReceiver.
 */
object DataSource {

    private const val DATABASE_NAME = "messenger.db"
    private const val DATABASE_VERSION = 1

    /** Ids of the built-in folder tabs (all, unread, one-time passwords). */
    const val allFolderTabId = -100L
    /**
     * Negative tab ids cannot clash with generateId, whose values are positive, nor with -1, which
     * conversation rows use for no folder.
     */
    const val unReadFolderTabId = -101L
    const val OTPFolderTabId = -102L

    private const val TABLE_DRAFT = "draft"
    /**
     * Drafts have no model class; their column names are written literally here and in the draft
     * functions, so a rename must touch both places.
     */
    private const val CREATE_DRAFT = "create table $TABLE_DRAFT (_id integer primary key, " +
        "conversation_id integer not null, data text, mime_type text)"

    private var helper: DatabaseHelper? = null
    private var database: SQLiteDatabase? = null
    /**
     * Seeded with the start time in milliseconds times 1000, so a launch at time 5 ms gives a
     * first id of 5001. Later launches start higher as long as fewer than 1000 ids were taken per
     * elapsed millisecond.
     */
    private val lastId = AtomicLong(System.currentTimeMillis() * 1000)

    private class DatabaseHelper(context: Context) :
        SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL(Conversation.CREATE)
            db.execSQL(Message.CREATE)
            db.execSQL(CREATE_DRAFT)
            db.execSQL(Blacklist.CREATE)
            db.execSQL(Folder.CREATE)
            db.execSQL(Private.CREATE)
            db.execSQL(AutoReply.CREATE)
            db.execSQL(ScheduledMessage.CREATE)
            db.execSQL(Template.CREATE)
            db.execSQL(Contact.CREATE)
            db.execSQL(CarBluetoothEntity.CREATE)
            // Index on the conversation id, used by getMessages, by the newest-message check in
            // insertMessage and by the per-conversation deletes.
            db.execSQL("create index message_conversation_index on ${Message.TABLE} (${Message.COLUMN_CONVERSATION_ID})")
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }

    /** The open database, opened on first use. */
    @Synchronized
    fun database(context: Context): SQLiteDatabase {
        val db = database
        if (db != null && db.isOpen) return db
        // Prefers the application context so the long-lived helper does not hold a shorter-lived
        // one; @Synchronized keeps two threads from building two helpers.
        val h = helper ?: DatabaseHelper(context.applicationContext ?: context).also { helper = it }
        return h.writableDatabase.also { database = it }
    }

    /** Opens the database again when it was closed (e.g. after a failed query). */
    @Synchronized
    fun ensureActionable(context: Context) {
        // Forgets a closed or missing connection so that database() opens a fresh one; an open
        // connection is left as it is.
        if (database?.isOpen != true) {
            database = null
            database(context)
        }
    }

    /** A new unique row id. */
    fun generateId(): Long = lastId.incrementAndGet()

    private fun List<String?>.args() = this.toTypedArray()

    /**
     * Maps every row, closes the cursor even when it is empty, and returns an empty list for a
     * null cursor; read must not keep the cursor.
     */
    private fun <T> Cursor?.readAll(read: (Cursor) -> T): ArrayList<T> {
        val list = ArrayList<T>()
        if (this != null && moveToFirst()) {
            do {
                list.add(read(this))
            } while (moveToNext())
        }
        closeSilent(this)
        return list
    }

    /**
     * Reads the first column of the first row, as a count(*) query returns it; a null or empty
     * cursor counts as 0.
     */
    private fun Cursor?.count(): Int {
        val result = if (this != null && moveToFirst()) getInt(0) else 0
        closeSilent(this)
        return result
    }

    /**
     * -1 stands for no particular conversation, as when folders change.
     */
    private fun notifyConversations(context: Context, conversationId: Long? = null) {
        ConversationListUpdatedReceiver.sendBroadcast(context, conversationId ?: -1L, null, true)
    }

    // ---------------------------------------------------------------- conversations

    private fun conversationValues(conversation: Conversation) = ContentValues().apply {
        // Writes every conversation column, including the id, so the same values serve insert,
        // replace and full update.
        put(Conversation.COLUMN_ID, conversation.id)
        put(Conversation.COLUMN_COLOR, conversation.colors.color)
        put(Conversation.COLUMN_COLOR_DARK, conversation.colors.colorDark)
        put(Conversation.COLUMN_COLOR_LIGHT, conversation.colors.colorLight)
        put(Conversation.COLUMN_COLOR_ACCENT, conversation.colors.colorAccent)
        put(Conversation.COLUMN_LED_COLOR, conversation.ledColor)
        put(Conversation.COLUMN_PINNED, conversation.pinned)
        put(Conversation.COLUMN_READ, conversation.read)
        put(Conversation.COLUMN_TIMESTAMP, conversation.timestamp)
        put(Conversation.COLUMN_TITLE, conversation.title)
        put(Conversation.COLUMN_PHONE_NUMBERS, conversation.phoneNumbers)
        put(Conversation.COLUMN_SNIPPET, conversation.snippet)
        put(Conversation.COLUMN_RINGTONE, conversation.ringtoneUri)
        put(Conversation.COLUMN_IMAGE_URI, conversation.imageUri)
        put(Conversation.COLUMN_ID_MATCHER, conversation.idMatcher)
        put(Conversation.COLUMN_MUTE, conversation.mute)
        put(Conversation.COLUMN_ARCHIVED, conversation.archive)
        put(Conversation.COLUMN_PRIVATE, conversation.private)
        // A null SIM subscription or folder is stored as -1, the same value that deleteFolder and
        // removeConversationFromFolder write for no folder.
        put(Conversation.COLUMN_SIM_SUBSCRIPTION_ID, conversation.simSubscriptionId ?: -1)
        put(Conversation.COLUMN_FOLDER_ID, conversation.folderId ?: -1L)
        put(Conversation.COLUMN_FROM_CONTACT, conversation.isFromContact)
        put(Conversation.COLUMN_BLOCKED, conversation.blocked)
        put(Conversation.COLUMN_RECIPIENT_ID, conversation.recipientId)
        put(Conversation.COLUMN_SMS_ENCRYPT, conversation.smsEncryptEnabled)
        put(Conversation.COLUMN_BACKGROUND_INFO, conversation.backgroundInfo)
    }

    /**
     * Pinned conversations come first, then the newest by timestamp; limit is passed as SQL LIMIT
     * text, and null returns all rows.
     */
    private fun queryConversations(context: Context, selection: String?, args: Array<String?>?, limit: String? = null) =
        database(context).query(
            Conversation.TABLE, null, selection, args, null, null,
            "${Conversation.COLUMN_PINNED} desc, ${Conversation.COLUMN_TIMESTAMP} desc", limit
        ).readAll { Conversation().apply { fillFromCursor(it) } }

    /**
     * Null when no row has this id.
     */
    fun getConversation(context: Context, conversationId: Long): Conversation? =
        queryConversations(context, "${Conversation.COLUMN_ID}=?", arrayOf(conversationId.toString())).firstOrNull()

    fun getAllConversationsAsList(context: Context): ArrayList<Conversation> = queryConversations(context, null, null)

    /** Conversations of the main list: not archived, not private and not blocked. */
    fun getUnarchivedConversationsAsList(context: Context): ArrayList<Conversation> = queryConversations(
        context,
        "${Conversation.COLUMN_ARCHIVED}=0 and ${Conversation.COLUMN_PRIVATE}=0 and ${Conversation.COLUMN_BLOCKED}=0",
        null
    )

    /**
     * Archived conversations that are neither private nor blocked, in the same pinned-then-newest
     * order.
     */
    fun getArchivedConversationsAsList(context: Context): ArrayList<Conversation> = queryConversations(
        context,
        "${Conversation.COLUMN_ARCHIVED}=1 and ${Conversation.COLUMN_PRIVATE}=0 and ${Conversation.COLUMN_BLOCKED}=0",
        null
    )

    /**
     * The private and blocked lists ignore the archived flag, so an archived private conversation
     * still shows here.
     */
    fun getPrivateConversationsAsList(context: Context): ArrayList<Conversation> =
        queryConversations(context, "${Conversation.COLUMN_PRIVATE}=1", null)

    fun getBlockedConversationsAsList(context: Context): ArrayList<Conversation> =
        queryConversations(context, "${Conversation.COLUMN_BLOCKED}=1", null)

    /**
     * Only unread rows of the main list, leaving out archived, private and blocked ones.
     */
    fun getUnreadNonPrivateConversationsAsList(context: Context): ArrayList<Conversation> = queryConversations(
        context,
        "${Conversation.COLUMN_READ}=0 and ${Conversation.COLUMN_ARCHIVED}=0 and " +
            "${Conversation.COLUMN_PRIVATE}=0 and ${Conversation.COLUMN_BLOCKED}=0",
        null
    )

    /** The most recently active conversations of the main list, newest first. */
    fun getRecentConversations(context: Context, limit: Int): ArrayList<Conversation> =
        database(context).query(
            Conversation.TABLE, null,
            "${Conversation.COLUMN_ARCHIVED}=0 and ${Conversation.COLUMN_PRIVATE}=0 and ${Conversation.COLUMN_BLOCKED}=0",
            null, null, null, "${Conversation.COLUMN_TIMESTAMP} desc", limit.toString()
        ).readAll { Conversation().apply { fillFromCursor(it) } }

    /**
     * Includes the folder's archived conversations; only private and blocked ones are left out.
     */
    fun getFolderConversationsAsList(context: Context, folderId: Long): ArrayList<Conversation> = queryConversations(
        context,
        "${Conversation.COLUMN_FOLDER_ID}=? and ${Conversation.COLUMN_PRIVATE}=0 and ${Conversation.COLUMN_BLOCKED}=0",
        arrayOf(folderId.toString())
    )

    /** The id of the conversation with exactly these recipients, matched by their id matcher. */
    fun findConversationId(context: Context, phoneNumbers: String): Long? {
        // Matches either the id matcher built from the numbers or the exact stored number string.
        // If several rows match, the newest by timestamp wins, and null means none matched.
        val matcher = SmsMmsUtils.createIdMatcher(phoneNumbers).default
        val cursor = database(context).query(
            Conversation.TABLE, arrayOf(Conversation.COLUMN_ID),
            "${Conversation.COLUMN_ID_MATCHER}=? or ${Conversation.COLUMN_PHONE_NUMBERS}=?",
            arrayOf(matcher, phoneNumbers), null, null, "${Conversation.COLUMN_TIMESTAMP} desc", "1"
        )
        val id = if (cursor != null && cursor.moveToFirst()) cursor.getLong(0) else null
        closeSilent(cursor)
        return id
    }

    /**
     * Two lookups, the id first and then the full row; null when no conversation matches.
     */
    fun getConversationByPhoneNumber(context: Context, phoneNumbers: String): Conversation? =
        findConversationId(context, phoneNumbers)?.let { getConversation(context, it) }

    /** Creates an empty conversation for the numbers; returns its id. */
    fun createConversation(phoneNumbers: String, context: Context): Long {
        // The new row uses the same id matcher that findConversationId compares against, so a
        // later lookup with these numbers finds it.
        val conversation = Conversation().apply {
            id = generateId()
            this.phoneNumbers = phoneNumbers
            idMatcher = SmsMmsUtils.createIdMatcher(phoneNumbers).default
            val contacts = getContacts(context, phoneNumbers)
            // The title joins contact names, falling back to a contact's number and then to an
            // empty string; with no stored contacts the raw numbers become the title. Example: two
            // contacts named A and B give "A, B".
            title = if (contacts.isNotEmpty()) contacts.joinToString(", ") { it.name ?: it.phoneNumber ?: "" } else phoneNumbers
            isFromContact = contacts.isNotEmpty()
            // Only a single-contact conversation takes that contact's colours; group conversations
            // and unknown numbers get the default set.
            colors = if (contacts.size == 1) contacts[0].colors else ColorSet.DEFAULT(context)
            timestamp = System.currentTimeMillis()
            read = true
        }
        // Plain insert that sends no broadcast.
        database(context).insert(Conversation.TABLE, null, conversationValues(conversation))
        return conversation.id
    }

    /** Stores conversations (replacing rows of the same id) without touching their messages. */
    fun insertConversationsOnly(conversations: List<Conversation>, context: Context, onDone: Runnable?) {
        val db = database(context)
        // One transaction for the batch: if any insert throws, endTransaction without
        // setTransactionSuccessful rolls every row back and onDone is not reached.
        db.beginTransaction()
        try {
            conversations.forEach {
                // CONFLICT_REPLACE deletes an existing row with the same id and inserts the new
                // one, so every column is overwritten.
                db.insertWithOnConflict(Conversation.TABLE, null, conversationValues(it), SQLiteDatabase.CONFLICT_REPLACE)
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        // Runs on the calling thread after the commit.
        onDone?.run()
    }

    fun insertConversations(conversations: List<Conversation>, context: Context) =
        insertConversationsOnly(conversations, context, null)

    /**
     * Inserts or overwrites one row and sends no broadcast.
     */
    fun saveConversation(context: Context, conversation: Conversation) {
        database(context).insertWithOnConflict(
            Conversation.TABLE, null, conversationValues(conversation), SQLiteDatabase.CONFLICT_REPLACE
        )
    }

    /** Writes every field of the conversation to its row. */
    @JvmOverloads
    fun updateConversationSettings(context: Context, conversation: Conversation, notify: Boolean = true) {
        // Rewrites every column from the object, id included; nothing changes when no row has that
        // id.
        database(context).update(
            Conversation.TABLE, conversationValues(conversation), "${Conversation.COLUMN_ID}=?",
            arrayOf(conversation.id.toString())
        )
        if (notify) notifyConversations(context, conversation.id)
    }

    /**
     * Shared single-row update; returns the number of rows changed, which is 0 for an unknown id.
     */
    private fun updateConversationColumn(context: Context, conversationId: Long, values: ContentValues): Int =
        database(context).update(Conversation.TABLE, values, "${Conversation.COLUMN_ID}=?", arrayOf(conversationId.toString()))

    /**
     * Returns the affected row count and sends no broadcast.
     */
    fun updateConversationBackgroundInfo(context: Context, conversationId: Long, backgroundInfo: String?): Int =
        updateConversationColumn(context, conversationId, ContentValues().apply {
            put(Conversation.COLUMN_BACKGROUND_INFO, backgroundInfo)
        })

    /**
     * Blocked conversations drop out of the main, archived and folder lists, hence the broadcast.
     */
    fun updateConversationBlocked(context: Context, conversationId: Long, blocked: Boolean) {
        updateConversationColumn(context, conversationId, ContentValues().apply {
            put(Conversation.COLUMN_BLOCKED, blocked)
        })
        notifyConversations(context, conversationId)
    }

    fun blockConversation(context: Context, conversationId: Long) = updateConversationBlocked(context, conversationId, true)

    fun unBlockConversation(context: Context, conversationId: Long) = updateConversationBlocked(context, conversationId, false)

    /**
     * No broadcast here, unlike the blocked flag.
     */
    fun unarchiveConversation(context: Context, conversationId: Long) {
        updateConversationColumn(context, conversationId, ContentValues().apply {
            put(Conversation.COLUMN_ARCHIVED, false)
        })
    }

    /** Marks the conversation and all its messages read and seen. */
    fun readConversation(context: Context, conversationId: Long) {
        val db = database(context)
        // Only messages still unread or unseen are touched, so rows already read are not
        // rewritten; no broadcast is sent.
        db.update(Message.TABLE, ContentValues().apply {
            put(Message.COLUMN_READ, true)
            put(Message.COLUMN_SEEN, true)
        }, "${Message.COLUMN_CONVERSATION_ID}=? and (${Message.COLUMN_READ}=0 or ${Message.COLUMN_SEEN}=0)",
            arrayOf(conversationId.toString()))
        updateConversationColumn(context, conversationId, ContentValues().apply {
            put(Conversation.COLUMN_READ, true)
        })
    }

    /** Deletes a conversation with its messages and draft. */
    fun deleteConversation(context: Context, conversationId: Long) {
        // Messages and the draft are deleted before the conversation row, so no rows are left
        // pointing at a deleted conversation id.
        val db = database(context)
        val args = arrayOf(conversationId.toString())
        db.delete(Message.TABLE, "${Message.COLUMN_CONVERSATION_ID}=?", args)
        db.delete(TABLE_DRAFT, "conversation_id=?", args)
        db.delete(Conversation.TABLE, "${Conversation.COLUMN_ID}=?", args)
    }

    fun archiveConversation(context: Context, conversationId: Long) {
        updateConversationColumn(context, conversationId, ContentValues().apply {
            put(Conversation.COLUMN_ARCHIVED, true)
        })
    }

    fun muteConversation(context: Context, conversationId: Long, mute: Boolean) {
        updateConversationColumn(context, conversationId, ContentValues().apply {
            put(Conversation.COLUMN_MUTE, mute)
        })
    }

    fun getBlacklistConversationCount(context: Context): Int = database(context).rawQuery(
        "select count(*) from ${Conversation.TABLE} where ${Conversation.COLUMN_BLOCKED}=1", null
    ).count()

    fun getBlockedAndUnreadConversationCount(context: Context): Int = database(context).rawQuery(
        "select count(*) from ${Conversation.TABLE} where ${Conversation.COLUMN_BLOCKED}=1 and ${Conversation.COLUMN_READ}=0",
        null
    ).count()

    /**
     * Counts messages whose conversation is blocked, through a subquery over the blocked
     * conversation ids.
     */
    fun getMessageTotalCountInBlockConversation(context: Context): Int = database(context).rawQuery(
        "select count(*) from ${Message.TABLE} where ${Message.COLUMN_CONVERSATION_ID} in " +
            "(select ${Conversation.COLUMN_ID} from ${Conversation.TABLE} where ${Conversation.COLUMN_BLOCKED}=1)",
        null
    ).count()

    // ---------------------------------------------------------------- messages

    private fun messageValues(message: Message, conversationId: Long) = ContentValues().apply {
        put(Message.COLUMN_ID, message.id)
        // Writes the conversationId argument, not the message's own field, so the row always lands
        // in the conversation passed in.
        put(Message.COLUMN_CONVERSATION_ID, conversationId)
        put(Message.COLUMN_TYPE, message.type)
        put(Message.COLUMN_DATA, message.data)
        put(Message.COLUMN_TIMESTAMP, message.timestamp)
        put(Message.COLUMN_MIME_TYPE, message.mimeType)
        put(Message.COLUMN_READ, message.read)
        put(Message.COLUMN_SEEN, message.seen)
        put(Message.COLUMN_FROM, message.from)
        put(Message.COLUMN_COLOR, message.color)
        put(Message.COLUMN_SENT_DEVICE, message.sentDeviceId)
        put(Message.COLUMN_SIM_NUMBER, message.simPhoneNumber)
        put(Message.COLUMN_MESSAGE_ID, message.messageId)
        put(Message.COLUMN_STARRED, message.starred)
    }

    /**
     * Stores the message in the conversation and, when it is the newest there, makes it the
     * conversation's snippet, time and read state. Returns the message id when returnMessageId is
     * set, else the conversation id.
     */
    @JvmOverloads
    fun insertMessage(context: Context, message: Message, conversationId: Long, returnMessageId: Boolean = false): Long {
        // 0 means unassigned; a preset id is kept.
        if (message.id == 0L) message.id = generateId()
        // The object is updated too, so callers can see which conversation it was stored in.
        message.conversationId = conversationId
        database(context).insert(Message.TABLE, null, messageValues(message, conversationId))
        // Newest means no message in the conversation is strictly later; the new row itself never
        // counts, and a tie still counts as newest. Example: with messages at 100 and 200, one at
        // 150 finds one later row and leaves the conversation as it is, while one at 200 finds
        // none.
        val newest = DatabaseUtils.queryNumEntries(database(context), Message.TABLE,
            "${Message.COLUMN_CONVERSATION_ID}=? and ${Message.COLUMN_TIMESTAMP}>?",
            arrayOf(conversationId.toString(), message.timestamp.toString())) == 0L
        updateConversationColumn(context, conversationId, ContentValues().apply {
            // Only the newest message moves the conversation's time and read state. The snippet
            // changes only for plain text, so a newest picture keeps the old snippet.
            if (newest) put(Conversation.COLUMN_TIMESTAMP, message.timestamp)
            if (newest) put(Conversation.COLUMN_READ, message.read)
            if (newest && message.mimeType == MimeType.TEXT_PLAIN) put(Conversation.COLUMN_SNIPPET, message.data)
            // Any inserted message, even an older one, brings the conversation out of the archive.
            put(Conversation.COLUMN_ARCHIVED, false)
        })
        // Only the message list is told; the conversation list gets no broadcast here.
        MessageListUpdatedReceiver.sendBroadcast(context, conversationId)
        return if (returnMessageId) message.id else conversationId
    }

    /** Stores the message in the conversation of these numbers, creating it if needed; returns the conversation id. */
    fun insertMessage(message: Message, phoneNumbers: String, context: Context): Long {
        // Falls back to a new conversation, titled from stored contacts, when no conversation
        // matches these numbers.
        val conversationId = findConversationId(context, phoneNumbers) ?: createConversation(phoneNumbers, context)
        insertMessage(context, message, conversationId)
        // The conversation id is returned in every case, whether the conversation was found or
        // created.
        return conversationId
    }

    /** Stores raw message rows (as the import builds them); rows without an _id get one. */
    fun insertAllMessages(messages: List<ContentValues>, context: Context, onDone: Runnable?) {
        val db = database(context)
        db.beginTransaction()
        try {
            messages.forEach {
                // Covers both a missing key and a key present with a null value; the caller's
                // ContentValues is changed in place.
                if (!it.containsKey(Message.COLUMN_ID) || it.getAsLong(Message.COLUMN_ID) == null) {
                    it.put(Message.COLUMN_ID, generateId())
                }
                // A repeated row id overwrites the stored row instead of failing; conversations
                // are not updated and nothing is broadcast.
                db.insertWithOnConflict(Message.TABLE, null, it, SQLiteDatabase.CONFLICT_REPLACE)
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        onDone?.run()
    }

    fun getMessage(context: Context, messageId: Long): Message? = database(context).query(
        Message.TABLE, null, "${Message.COLUMN_ID}=?", arrayOf(messageId.toString()), null, null, null
    ).readAll { Message().apply { fillFromCursor(it) } }.firstOrNull()

    /** The messages of a conversation, oldest first. */
    fun getMessages(context: Context, conversationId: Long): ArrayList<Message> = database(context).query(
        Message.TABLE, null, "${Message.COLUMN_CONVERSATION_ID}=?", arrayOf(conversationId.toString()),
        null, null, "${Message.COLUMN_TIMESTAMP} asc, ${Message.COLUMN_ID} asc"
    ).readAll { Message().apply { fillFromCursor(it) } }

    /**
     * All messages of every conversation, oldest first; the whole table is read into memory.
     */
    fun getAllMessages(context: Context): ArrayList<Message> = database(context).query(
        Message.TABLE, null, null, null, null, null, "${Message.COLUMN_TIMESTAMP} asc"
    ).readAll { Message().apply { fillFromCursor(it) } }

    /**
     * Starred messages across all conversations, newest first.
     */
    fun getStarredMessageAsList(context: Context): ArrayList<Message> = database(context).query(
        Message.TABLE, null, "${Message.COLUMN_STARRED}=1", null, null, null, "${Message.COLUMN_TIMESTAMP} desc"
    ).readAll { Message().apply { fillFromCursor(it) } }

    /** Received messages not seen yet, newest first (the caller closes the cursor). */
    fun getUnseenMessages(context: Context): Cursor = database(context).query(
        Message.TABLE, null, "${Message.COLUMN_SEEN}=0", null, null, null, "${Message.COLUMN_TIMESTAMP} desc"
    )

    /** The time of the newest stored message, 0 when there is none. */
    fun getMessageMaxTimestamp(context: Context): Long {
        val cursor = database(context).rawQuery("select max(${Message.COLUMN_TIMESTAMP}) from ${Message.TABLE}", null)
        // max() returns one row holding NULL on an empty table, which the isNull check maps to 0.
        val max = if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) cursor.getLong(0) else 0L
        closeSilent(cursor)
        return max
    }

    /**
     * Replaces only the data column; the conversation snippet is not refreshed.
     */
    fun updateMessageData(context: Context, messageId: Long, data: String) {
        database(context).update(Message.TABLE, ContentValues().apply { put(Message.COLUMN_DATA, data) },
            "${Message.COLUMN_ID}=?", arrayOf(messageId.toString()))
    }

    fun updateMessageType(context: Context, messageId: Long, type: Int) {
        database(context).update(Message.TABLE, ContentValues().apply { put(Message.COLUMN_TYPE, type) },
            "${Message.COLUMN_ID}=?", arrayOf(messageId.toString()))
    }

    /**
     * Keeps the in-memory message and its row in step.
     */
    fun starMessage(context: Context, message: Message, starred: Boolean) {
        message.starred = starred
        database(context).update(Message.TABLE, ContentValues().apply { put(Message.COLUMN_STARRED, starred) },
            "${Message.COLUMN_ID}=?", arrayOf(message.id.toString()))
    }

    /**
     * Deletes the row only; the conversation's snippet and time stay as they were, unlike
     * deleteMessageAndUpdateConversationSnippet.
     */
    fun deleteMessage(context: Context, messageId: Long): Int =
        database(context).delete(Message.TABLE, "${Message.COLUMN_ID}=?", arrayOf(messageId.toString()))

    /** Deletes the message and makes the conversation's newest remaining text its snippet. */
    fun deleteMessageAndUpdateConversationSnippet(context: Context, messageId: Long) {
        // The message is read first because its conversation id is still needed after the row is
        // gone; an unknown id does nothing.
        val message = getMessage(context, messageId) ?: return
        deleteMessage(context, messageId)
        // getMessages sorts oldest first, so the last element is the newest remaining message.
        val latest = getMessages(context, message.conversationId).lastOrNull()
        updateConversationColumn(context, message.conversationId, ContentValues().apply {
            // A newest message that is not plain text, or no message left at all, leaves an empty
            // snippet.
            put(Conversation.COLUMN_SNIPPET, if (latest?.mimeType == MimeType.TEXT_PLAIN) latest.data else "")
            // With no messages left, the conversation keeps its old timestamp.
            if (latest != null) put(Conversation.COLUMN_TIMESTAMP, latest.timestamp)
        })
        notifyConversations(context, message.conversationId)
    }

    /** Deletes the conversation's messages older than the given time. */
    fun cleanupOldMessagesInConversation(context: Context, conversationId: Long, timestamp: Long) {
        // Strictly older: a message stamped exactly at timestamp is kept.
        database(context).delete(
            Message.TABLE, "${Message.COLUMN_CONVERSATION_ID}=? and ${Message.COLUMN_TIMESTAMP}<?",
            arrayOf(conversationId.toString(), timestamp.toString())
        )
    }

    // ---------------------------------------------------------------- drafts

    fun insertDraft(context: Context?, conversationId: Long, data: String, mimeType: String): Long {
        // Without a context nothing is stored and -1 is returned, the same value insert gives on
        // failure.
        if (context == null) return -1
        val db = database(context)
        // Deleting first keeps at most one draft per conversation.
        db.delete(TABLE_DRAFT, "conversation_id=?", arrayOf(conversationId.toString()))
        return db.insert(TABLE_DRAFT, null, ContentValues().apply {
            put("_id", generateId())
            put("conversation_id", conversationId)
            put("data", data)
            put("mime_type", mimeType)
        })
    }

    /** The draft text of a conversation, or null. */
    fun getDraftText(context: Context, conversationId: Long): String? {
        // Only a plain-text draft is read; a draft of another mime type gives null.
        val cursor = database(context).query(TABLE_DRAFT, arrayOf("data"), "conversation_id=? and mime_type=?",
            arrayOf(conversationId.toString(), MimeType.TEXT_PLAIN), null, null, null)
        val text = if (cursor != null && cursor.moveToFirst()) cursor.getString(0) else null
        cursor?.close()
        return text
    }

    /**
     * Returns how many draft rows were removed, which is 0 or 1 when drafts are written through
     * insertDraft.
     */
    fun deleteDrafts(context: Context, conversationId: Long): Int =
        database(context).delete(TABLE_DRAFT, "conversation_id=?", arrayOf(conversationId.toString()))

    // ---------------------------------------------------------------- blacklists

    private fun queryBlacklists(context: Context, selection: String?, args: Array<String?>?) = database(context).query(
        Blacklist.TABLE, null, selection, args, null, null, null
    ).readAll { Blacklist().apply { fillFromCursor(it) } }

    fun getBlacklistsAsList(context: Context): ArrayList<Blacklist> = queryBlacklists(context, null, null)

    fun getBlacklistListByType(context: Context, type: String): ArrayList<Blacklist> =
        queryBlacklists(context, "${Blacklist.COLUMN_TYPE}=?", arrayOf(type))

    /** The entry of this number; an empty Blacklist (id 0) when the number is not blocked. */
    fun getBlacklistByNumber(context: Context, phoneNumber: String): Blacklist =
        queryBlacklists(context, "${Blacklist.COLUMN_PHONE_NUMBER}=?", arrayOf(phoneNumber)).firstOrNull() ?: Blacklist()

    /**
     * The id is added separately by insertBlacklist, so updates never rewrite it.
     */
    private fun blacklistValues(blacklist: Blacklist) = ContentValues().apply {
        put(Blacklist.COLUMN_PHONE_NUMBER, blacklist.phoneNumber)
        put(Blacklist.COLUMN_PHRASE, blacklist.phrase)
        put(Blacklist.COLUMN_TYPE, blacklist.blacklistType)
    }

    fun insertBlacklist(context: Context, blacklist: Blacklist): Long {
        if (blacklist.id == 0L) blacklist.id = generateId()
        // Returns the row id from insert, or -1 when the insert fails.
        return database(context).insert(Blacklist.TABLE, null, blacklistValues(blacklist).apply {
            put(Blacklist.COLUMN_ID, blacklist.id)
        })
    }

    /** Blocks the conversation's numbers. */
    fun insertBlacklist(context: Context, conversation: Conversation): Long =
        insertBlacklist(context, Blacklist().apply { phoneNumber = conversation.phoneNumbers })

    fun updateBlacklist(context: Context, blacklist: Blacklist): Int {
        // An id of 0 means the entry was never stored, so it is inserted instead, and 1 is
        // reported whatever the insert returned.
        if (blacklist.id == 0L) {
            insertBlacklist(context, blacklist)
            return 1
        }
        return database(context).update(Blacklist.TABLE, blacklistValues(blacklist),
            "${Blacklist.COLUMN_ID}=?", arrayOf(blacklist.id.toString()))
    }

    fun deleteBlacklist(context: Context, id: Long): Int =
        database(context).delete(Blacklist.TABLE, "${Blacklist.COLUMN_ID}=?", arrayOf(id.toString()))

    /**
     * Matches the whole stored string exactly, so a conversation blocked through
     * insertBlacklist(conversation) is unblocked with the same phoneNumbers text.
     */
    fun deleteBlacklistByPhoneNumbers(context: Context, phoneNumbers: String): Int =
        database(context).delete(Blacklist.TABLE, "${Blacklist.COLUMN_PHONE_NUMBER}=?", arrayOf(phoneNumbers))

    // ---------------------------------------------------------------- folders

    fun getFoldersAsList(context: Context): ArrayList<Folder> = database(context).query(
        Folder.TABLE, null, null, null, null, null, "${Folder.COLUMN_PRIORITY} asc"
    ).readAll { Folder().apply { fillFromCursor(it) } }

    /** The priority for a new folder: after every stored one. */
    fun getFolderPriority(context: Context): Int {
        val cursor = database(context).rawQuery("select max(${Folder.COLUMN_PRIORITY}) from ${Folder.TABLE}", null)
        // One above the highest stored priority, or 0 when there are no folders: priorities 0, 1
        // and 4 give 5.
        val max = if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) cursor.getInt(0) + 1 else 0
        closeSilent(cursor)
        return max
    }

    private fun folderValues(folder: Folder) = ContentValues().apply {
        // The id is taken from the folder as given; nothing here assigns one, so the caller sets
        // it before insertFolder.
        put(Folder.COLUMN_ID, folder.id)
        put(Folder.COLUMN_NAME, folder.name)
        put(Folder.COLUMN_PRIORITY, folder.priority)
        put(Folder.COLUMN_COLOR, folder.colors.color)
        put(Folder.COLUMN_COLOR_DARK, folder.colors.colorDark)
        put(Folder.COLUMN_COLOR_LIGHT, folder.colors.colorLight)
        put(Folder.COLUMN_COLOR_ACCENT, folder.colors.colorAccent)
    }

    /** Stores the folder; with replace set an existing row of the same id is overwritten. */
    @JvmOverloads
    fun insertFolder(context: Context, folder: Folder, notify: Boolean, replace: Boolean = false): Long {
        // With CONFLICT_IGNORE an existing id leaves the stored folder untouched and -1 comes
        // back; CONFLICT_REPLACE overwrites it.
        val id = database(context).insertWithOnConflict(
            Folder.TABLE, null, folderValues(folder),
            if (replace) SQLiteDatabase.CONFLICT_REPLACE else SQLiteDatabase.CONFLICT_IGNORE
        )
        if (notify) notifyConversations(context)
        return id
    }

    /**
     * Renames both the object and its row, without a broadcast.
     */
    fun renameFolder(context: Context, folder: Folder, name: String) {
        folder.name = name
        database(context).update(Folder.TABLE, ContentValues().apply { put(Folder.COLUMN_NAME, name) },
            "${Folder.COLUMN_ID}=?", arrayOf(folder.id.toString()))
    }

    /**
     * Only this folder's priority changes; reordering several folders takes one call each.
     */
    fun updateFolderPriority(context: Context, folder: Folder, priority: Int) {
        folder.priority = priority
        database(context).update(Folder.TABLE, ContentValues().apply { put(Folder.COLUMN_PRIORITY, priority) },
            "${Folder.COLUMN_ID}=?", arrayOf(folder.id.toString()))
    }

    /** Deletes the folder; its conversations go back to no folder. */
    fun deleteFolder(context: Context, folderId: Long, notify: Boolean) {
        val db = database(context)
        // Conversations are moved out before the folder row goes, so none keep pointing at a
        // deleted folder; -1 is the no-folder value.
        db.update(Conversation.TABLE, ContentValues().apply { put(Conversation.COLUMN_FOLDER_ID, -1L) },
            "${Conversation.COLUMN_FOLDER_ID}=?", arrayOf(folderId.toString()))
        db.delete(Folder.TABLE, "${Folder.COLUMN_ID}=?", arrayOf(folderId.toString()))
        if (notify) notifyConversations(context)
    }

    fun addConversationToFolder(context: Context, conversationId: Long, folderId: Long, notify: Boolean) {
        updateConversationColumn(context, conversationId, ContentValues().apply { put(Conversation.COLUMN_FOLDER_ID, folderId) })
        if (notify) notifyConversations(context, conversationId)
    }

    /**
     * Uses the same -1 no-folder value as deleteFolder.
     */
    fun removeConversationFromFolder(context: Context, conversationId: Long, notify: Boolean) {
        updateConversationColumn(context, conversationId, ContentValues().apply { put(Conversation.COLUMN_FOLDER_ID, -1L) })
        if (notify) notifyConversations(context, conversationId)
    }

    // ---------------------------------------------------------------- private box

    fun getPrivateAsList(context: Context): ArrayList<Private> = database(context).query(
        Private.TABLE, null, null, null, null, null, null
    ).readAll { Private().apply { fillFromCursor(it) } }

    /**
     * Assigns an id when it is 0 and returns the insert's row id.
     */
    fun insertPrivate(context: Context, private: Private): Long {
        if (private.id == 0L) private.id = generateId()
        return database(context).insert(Private.TABLE, null, ContentValues().apply {
            put(Private.COLUMN_ID, private.id)
            put(Private.COLUMN_PHONE_NUMBER, private.phoneNumber)
        })
    }

    fun deletePrivate(context: Context, id: Long): Int =
        database(context).delete(Private.TABLE, "${Private.COLUMN_ID}=?", arrayOf(id.toString()))

    /**
     * Matches the whole phone-number string exactly.
     */
    fun deletePrivateByPhoneNumbers(context: Context, phoneNumbers: String): Int =
        database(context).delete(Private.TABLE, "${Private.COLUMN_PHONE_NUMBER}=?", arrayOf(phoneNumbers))

    // ---------------------------------------------------------------- auto-replies

    fun getAutoRepliesAsListByType(context: Context, type: String?): ArrayList<AutoReply> = database(context).query(
        AutoReply.TABLE, null, "${AutoReply.COLUMN_TYPE}=?", arrayOf(type), null, null, "${AutoReply.COLUMN_ID} asc"
    ).readAll { AutoReply.fromCursor(it) }

    /**
     * The id is put in separately on insert, so updateAutoReply never rewrites it.
     */
    private fun autoReplyValues(autoReply: AutoReply) = ContentValues().apply {
        put(AutoReply.COLUMN_TYPE, autoReply.type)
        put(AutoReply.COLUMN_PATTERN, autoReply.pattern)
        put(AutoReply.COLUMN_RESPONSE, autoReply.response)
    }

    /** Stores the auto-reply and returns its new id. */
    fun insertAutoReply(context: Context, autoReply: AutoReply, notify: Boolean): Long {
        // Any id of 0 or below gets a fresh one, and that id is returned rather than the insert's
        // row id.
        if (autoReply.id <= 0L) autoReply.id = generateId()
        database(context).insert(AutoReply.TABLE, null, autoReplyValues(autoReply).apply {
            put(AutoReply.COLUMN_ID, autoReply.id)
        })
        return autoReply.id
    }

    fun updateAutoReply(context: Context, autoReply: AutoReply, notify: Boolean): Int =
        database(context).update(AutoReply.TABLE, autoReplyValues(autoReply),
            "${AutoReply.COLUMN_ID}=?", arrayOf(autoReply.id.toString()))

    fun deleteAutoReply(context: Context, id: Long, notify: Boolean): Int =
        database(context).delete(AutoReply.TABLE, "${AutoReply.COLUMN_ID}=?", arrayOf(id.toString()))

    // ---------------------------------------------------------------- scheduled messages

    fun getScheduledMessagesAsList(context: Context): ArrayList<ScheduledMessage> = database(context).query(
        ScheduledMessage.TABLE, null, null, null, null, null, "${ScheduledMessage.COLUMN_TIMESTAMP} asc"
    ).readAll { ScheduledMessage().apply { fillFromCursor(it) } }

    fun insertScheduledMessage(context: Context, message: ScheduledMessage): Long {
        // An id of 0 gets a fresh one; the returned value is the insert's row id.
        if (message.id == 0L) message.id = generateId()
        return database(context).insert(ScheduledMessage.TABLE, null, ContentValues().apply {
            put(ScheduledMessage.COLUMN_ID, message.id)
            put(ScheduledMessage.COLUMN_TO, message.to)
            put(ScheduledMessage.COLUMN_TITLE, message.title)
            put(ScheduledMessage.COLUMN_DATA, message.data)
            put(ScheduledMessage.COLUMN_MIME_TYPE, message.mimeType)
            put(ScheduledMessage.COLUMN_TIMESTAMP, message.timestamp)
        })
    }

    fun deleteScheduledMessage(context: Context, id: Long): Int =
        database(context).delete(ScheduledMessage.TABLE, "${ScheduledMessage.COLUMN_ID}=?", arrayOf(id.toString()))

    // ---------------------------------------------------------------- templates

    fun getTemplatesAsList(context: Context): ArrayList<Template> = database(context).query(
        Template.TABLE, null, null, null, null, null, "${Template.COLUMN_PRIORITY} asc"
    ).readAll { Template().apply { fillFromCursor(it) } }

    /**
     * Sets both the object and the row; moving one template among others takes one call per
     * changed template.
     */
    fun updateTemplatePriority(context: Context, template: Template, priority: Int) {
        template.priority = priority
        database(context).update(Template.TABLE, ContentValues().apply { put(Template.COLUMN_PRIORITY, priority) },
            "${Template.COLUMN_ID}=?", arrayOf(template.id.toString()))
    }

    fun insertTemplate(context: Context, template: Template): Long {
        // An id of 0 gets a fresh id; the template's priority is stored as given.
        if (template.id == 0L) template.id = generateId()
        return database(context).insert(Template.TABLE, null, ContentValues().apply {
            put(Template.COLUMN_ID, template.id)
            put(Template.COLUMN_TEXT, template.text)
            put(Template.COLUMN_PRIORITY, template.priority)
        })
    }

    fun updateTemplateText(context: Context, id: Long, text: String): Int =
        database(context).update(Template.TABLE, ContentValues().apply { put(Template.COLUMN_TEXT, text) },
            "${Template.COLUMN_ID}=?", arrayOf(id.toString()))

    fun deleteTemplate(context: Context, id: Long): Int =
        database(context).delete(Template.TABLE, "${Template.COLUMN_ID}=?", arrayOf(id.toString()))

    // ---------------------------------------------------------------- contacts

    private fun contactValues(contact: Contact) = ContentValues().apply {
        // Contact rows store the contact's id in COLUMN_CONTACT_ID; updates match on phone number,
        // not on that id.
        put(Contact.COLUMN_CONTACT_ID, contact.id)
        put(Contact.COLUMN_PHONE_NUMBER, contact.phoneNumber)
        put(Contact.COLUMN_NAME, contact.name)
        put(Contact.COLUMN_ID_MATCHER, contact.idMatcher)
        put(Contact.COLUMN_IMAGE_URI, contact.imageUri)
        put(Contact.COLUMN_COLOR, contact.colors.color)
        put(Contact.COLUMN_COLOR_DARK, contact.colors.colorDark)
        put(Contact.COLUMN_COLOR_LIGHT, contact.colors.colorLight)
        put(Contact.COLUMN_COLOR_ACCENT, contact.colors.colorAccent)
    }

    /**
     * Results are sorted by name, so callers get alphabetical order rather than the order they
     * asked in.
     */
    private fun queryContacts(context: Context, selection: String?, args: Array<String?>?) = database(context).query(
        Contact.TABLE, null, selection, args, null, null, "${Contact.COLUMN_NAME} asc"
    ).readAll { Contact().apply { fillFromCursor(it) } }

    fun insertContacts(context: Context, contacts: List<Contact>, onDone: Runnable?) {
        val db = database(context)
        db.beginTransaction()
        try {
            // Plain inserts inside one transaction, so all the contacts commit together.
            contacts.forEach { db.insert(Contact.TABLE, null, contactValues(it)) }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        onDone?.run()
    }

    /**
     * Removes every stored contact; together with insertContacts this lets a caller replace the
     * whole set.
     */
    fun deleteAllContacts(context: Context) {
        database(context).delete(Contact.TABLE, null, null)
    }

    /**
     * Exact number match; when several rows share the number, the first by name is returned.
     */
    fun getContact(context: Context, phoneNumber: String): Contact? =
        queryContacts(context, "${Contact.COLUMN_PHONE_NUMBER}=?", arrayOf(phoneNumber)).firstOrNull()

    /** The stored contacts of the comma-separated numbers. */
    fun getContacts(context: Context, phoneNumbers: String?): List<Contact> {
        // Splits on commas, trims and drops blanks: "123, 456,," gives 123 and 456, and null input
        // gives an empty list.
        val numbers = phoneNumbers?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() } ?: return emptyList()
        if (numbers.isEmpty()) return emptyList()
        // One placeholder per number, so the example above builds "in (?,?)" and binds the numbers
        // rather than pasting them into the SQL.
        return queryContacts(context, "${Contact.COLUMN_PHONE_NUMBER} in (${numbers.joinToString(",") { "?" }})", numbers.args())
    }

    /** The stored contacts of the comma-separated names. */
    fun getContactsByNames(context: Context, names: String?): List<Contact> {
        // Same splitting as getContacts, applied to names.
        val list = names?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() } ?: return emptyList()
        if (list.isEmpty()) return emptyList()
        return queryContacts(context, "${Contact.COLUMN_NAME} in (${list.joinToString(",") { "?" }})", list.args())
    }

    /** Writes the contact's fields to the stored rows of its number. */
    fun updateContact(context: Context, contact: Contact) {
        // Every row with that number is rewritten, contact id included.
        database(context).update(
            Contact.TABLE, contactValues(contact), "${Contact.COLUMN_PHONE_NUMBER}=?", arrayOf(contact.phoneNumber)
        )
    }

    /** Contacts whose name or number contains the text. */
    fun searchContactAsList(context: Context, text: String?): ArrayList<Contact> {
        // Null text becomes %%, which matches every non-null name or number. A % or _ in the text
        // acts as a wildcard, and SQLite's LIKE ignores ASCII case.
        val like = "%" + (text ?: "") + "%"
        return queryContacts(context, "${Contact.COLUMN_NAME} like ? or ${Contact.COLUMN_PHONE_NUMBER} like ?", arrayOf(like, like))
    }
}
