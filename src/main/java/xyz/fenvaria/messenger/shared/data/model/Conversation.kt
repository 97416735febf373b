/*
 * Maps one conversation row between the conversation table and an object. fillFromCursor copies
 * every column of the cursor's current row, turning integer flags into booleans and writing the
 * four colors into the existing ColorSet. CREATE defines the table; its integer defaults match the
 * flag and -1 initial values here. Several flags can be reached under two property names (private
 * and isPrivate, blocked and isBlocked, isFromContact and fromContact). Each pair is backed by one
 * field, and JVM names are chosen so the generated accessors do not collide.
 */
package xyz.fenvaria.messenger.shared.data.model

import android.database.Cursor
import xyz.fenvaria.messenger.shared.data.ColorSet

/** A row of the messenger's conversation table (one SMS/MMS thread). */
class Conversation {
    var id: Long = 0
    var colors = ColorSet()
    var pinned = false
    var read = false
    var timestamp: Long = 0
    var title: String? = null
    var phoneNumbers: String? = null
    var snippet: String? = null
    var ringtoneUri: String? = null
    var imageUri: String? = null
    var idMatcher: String? = null
    var mute = false
    var archive = false
    /**
     * The setter is renamed so it does not clash with the explicit setPrivate(Boolean) function.
     * blocked and setBlocked are handled the same way.
     */
    @set:JvmName("setPrivateFlag")
    var private = false
    var ledColor: Int = -1
    /**
     * Starts at -1, like the column default. fillFromCursor always stores an Int here, so null
     * appears only if something else assigns it.
     */
    var simSubscriptionId: Int? = -1
    /**
     * Starts at -1, the same as the folder_id column default.
     */
    var folderId: Long? = -1
    var isFromContact = false
    @set:JvmName("setBlockedFlag")
    var blocked = false
    var recipientId: String? = null
    var smsEncryptEnabled = false
    var backgroundInfo: String? = null

    /** Selection state in multi-select lists; never stored. */
    var isChecked = false

    constructor()

    /**
     * Sets only the id, title and numbers; every other field keeps its initial value.
     */
    constructor(id: Long, title: String?, phoneNumbers: String?) {
        this.id = id
        this.title = title
        this.phoneNumbers = phoneNumbers
    }

    /** The same flag as private. */
    var isPrivate: Boolean
        get() = private
        /**
         * A Kotlin property named isPrivate gets the setter name setPrivate, which the explicit
         * function already uses, so this setter is renamed.
         */
        @JvmName("setIsPrivate") set(value) {
            private = value
        }

    fun setPrivate(value: Boolean) {
        private = value
    }

    fun setBlocked(value: Boolean) {
        blocked = value
    }

    /** The same flag as blocked (both spellings are used by the screens). */
    var isBlocked: Boolean
        get() = blocked
        @JvmName("setIsBlocked") set(value) {
            blocked = value
        }

    /** The same flag as isFromContact. */
    var fromContact: Boolean
        /**
         * The setter would be named setFromContact, the same name as isFromContact's generated
         * setter, so it is renamed. The getter is renamed too, to getFromContactFlag.
         */
        @JvmName("getFromContactFlag") get() = isFromContact
        @JvmName("setFromContactFlag") set(value) {
            isFromContact = value
        }

    /** A conversation with more than one recipient. */
    val isGroup: Boolean
        get() = phoneNumbers?.contains(",") == true

    fun fillFromCursor(cursor: Cursor) {
        id = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_ID))
        // Only a stored 1 reads as true; 0, or any other integer such as 2, reads as false. The
        // same rule applies to every flag below.
        read = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_READ)) == 1
        pinned = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_PINNED)) == 1
        timestamp = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_TIMESTAMP))
        title = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_TITLE))
        phoneNumbers = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_PHONE_NUMBERS))
        snippet = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_SNIPPET))
        ringtoneUri = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_RINGTONE))
        imageUri = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_IMAGE_URI))
        idMatcher = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_ID_MATCHER))
        mute = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_MUTE)) == 1
        archive = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_ARCHIVED)) == 1
        private = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_PRIVATE)) == 1
        ledColor = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_LED_COLOR))
        simSubscriptionId = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_SIM_SUBSCRIPTION_ID))
        folderId = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_FOLDER_ID))
        isFromContact = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_FROM_CONTACT)) == 1
        blocked = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_BLOCKED)) == 1
        recipientId = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_RECIPIENT_ID))
        smsEncryptEnabled = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_SMS_ENCRYPT)) == 1
        backgroundInfo = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_BACKGROUND_INFO))
        // The colors are written into the existing ColorSet, so any reference already taken to
        // colors sees the new values.
        colors.color = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_COLOR))
        colors.colorDark = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_COLOR_DARK))
        colors.colorLight = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_COLOR_LIGHT))
        colors.colorAccent = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_COLOR_ACCENT))
    }

    /**
     * Prints only the id, title and numbers, leaving out the snippet and all other fields.
     */
    override fun toString() = "Conversation(id=$id, title=$title, phoneNumbers=$phoneNumbers)"

    companion object {
        const val TABLE = "conversation"
        const val COLUMN_ID = "_id"
        const val COLUMN_COLOR = "color"
        const val COLUMN_COLOR_DARK = "color_dark"
        const val COLUMN_COLOR_LIGHT = "color_light"
        const val COLUMN_COLOR_ACCENT = "color_accent"
        const val COLUMN_LED_COLOR = "led_color"
        const val COLUMN_PINNED = "pinned"
        const val COLUMN_READ = "read"
        const val COLUMN_TIMESTAMP = "timestamp"
        const val COLUMN_TITLE = "title"
        const val COLUMN_PHONE_NUMBERS = "phone_numbers"
        const val COLUMN_SNIPPET = "snippet"
        const val COLUMN_RINGTONE = "ringtone"
        const val COLUMN_IMAGE_URI = "image_uri"
        const val COLUMN_ID_MATCHER = "id_matcher"
        const val COLUMN_MUTE = "mute"
        const val COLUMN_ARCHIVED = "archive"
        const val COLUMN_PRIVATE = "private"
        const val COLUMN_SIM_SUBSCRIPTION_ID = "sim_subscription_id"
        const val COLUMN_FOLDER_ID = "folder_id"
        const val COLUMN_FROM_CONTACT = "from_contact"
        const val COLUMN_BLOCKED = "blocked"
        const val COLUMN_RECIPIENT_ID = "recipient_id"
        const val COLUMN_SMS_ENCRYPT = "sms_encrypt_enabled"
        const val COLUMN_BACKGROUND_INFO = "background_info"

        /**
         * Every not null column has a default, so an insert that gives only some values still
         * produces a row that fillFromCursor can read. ledColor, sim subscription id and folder id
         * default to -1, the same as the field initial values.
         */
        const val CREATE = "create table $TABLE ($COLUMN_ID integer primary key, " +
            "$COLUMN_COLOR integer not null default 0, $COLUMN_COLOR_DARK integer not null default 0, " +
            "$COLUMN_COLOR_LIGHT integer not null default 0, $COLUMN_COLOR_ACCENT integer not null default 0, " +
            "$COLUMN_LED_COLOR integer not null default -1, $COLUMN_PINNED integer not null default 0, " +
            "$COLUMN_READ integer not null default 0, $COLUMN_TIMESTAMP integer not null default 0, " +
            "$COLUMN_TITLE text, $COLUMN_PHONE_NUMBERS text, $COLUMN_SNIPPET text, $COLUMN_RINGTONE text, " +
            "$COLUMN_IMAGE_URI text, $COLUMN_ID_MATCHER text, $COLUMN_MUTE integer not null default 0, " +
            "$COLUMN_ARCHIVED integer not null default 0, $COLUMN_PRIVATE integer not null default 0, " +
            "$COLUMN_SIM_SUBSCRIPTION_ID integer not null default -1, $COLUMN_FOLDER_ID integer not null default -1, " +
            "$COLUMN_FROM_CONTACT integer not null default 0, $COLUMN_BLOCKED integer not null default 0, " +
            "$COLUMN_RECIPIENT_ID text, $COLUMN_SMS_ENCRYPT integer not null default 0, $COLUMN_BACKGROUND_INFO text)"
    }
}
