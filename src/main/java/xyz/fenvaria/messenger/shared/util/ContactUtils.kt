/*
 * Reads the phone's address book through the ContactsContract provider: the full phone list,
 * contact groups with their members' numbers, text search, and single-number lookups by
 * PhoneLookup. A provider query that throws gives an empty or null result instead of an exception,
 * and each cursor is passed to closeSilent once it has been read. The opt* methods answer the same
 * name, photo and flag questions from an already loaded contact list instead of the provider. They
 * match numbers by their SmsMmsUtils id matcher rather than by raw text.
 */
package xyz.fenvaria.messenger.shared.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.ContactsContract
import xyz.fenvaria.messenger.shared.data.ColorSet
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.model.Contact
import xyz.fenvaria.messenger.shared.data.model.Conversation
import xyz.fenvaria.messenger.shared.data.model.ImageContact

/** Reading the phone's address book (ContactsContract). */
object ContactUtils {

    /** A contact group of the address book (its members' numbers, comma separated). */
    class ContactGroup(val id: Long, val title: String?, val phoneNumbers: String) {
        /**
         * The whole comma-separated number string becomes one Contact, and its id matcher is built
         * from that whole string, not from each number.
         */
        fun toContact() = Contact().apply {
            name = title
            phoneNumber = phoneNumbers
            idMatcher = SmsMmsUtils.createIdMatcher(phoneNumbers).default
        }
    }

    /**
     * Splits on commas, trims, and drops blank entries, so " 555, ,777 " gives ["555", "777"] and
     * null or "" gives an empty list.
     */
    private fun splitNumbers(phoneNumbers: String?): List<String> =
        phoneNumbers?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() } ?: emptyList()

    /**
     * Every phone number of the address book as one contact each; a number the messenger already
     * stores keeps the colours stored for it.
     */
    fun queryContacts(context: Context, dataSource: DataSource): List<Contact> {
        // A query that throws (for example without the contacts permission) leaves the cursor
        // null, and the method then returns an empty list.
        val result = mutableListOf<Contact>()
        val cursor = try {
            context.contentResolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                arrayOf(
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI
                ), null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " asc"
            )
        } catch (e: Exception) {
            null
        }
        // Holds the id matchers already added. Rows come sorted by display name, so when two
        // contacts share a number, only the alphabetically first one is kept.
        val seen = HashSet<String>()
        if (cursor != null && cursor.moveToFirst()) {
            do {
                // In a Kotlin do-while, continue jumps to the condition, so a row without a number
                // still advances the cursor through moveToNext.
                val number = cursor.getString(2) ?: continue
                val matcher = SmsMmsUtils.createIdMatcher(number).default
                if (!seen.add(matcher)) continue
                // This is one DataSource lookup for each kept number, used only to carry over
                // colours the messenger already stores.
                val stored = dataSource.getContact(context, number)
                result.add(Contact().apply {
                    id = cursor.getLong(0)
                    name = cursor.getString(1)
                    phoneNumber = number
                    idMatcher = matcher
                    imageUri = cursor.getString(3)
                    // A number the messenger has not stored gets the default colour set.
                    colors = stored?.colors ?: ColorSet.DEFAULT(context)
                })
            } while (cursor.moveToNext())
        }
        closeSilent(cursor)
        return result
    }

    /** The address book's groups, each with its members' numbers. */
    fun queryContactGroups(context: Context): List<ContactGroup> {
        // DELETED=0 leaves deleted groups out. A group whose members have no phone numbers is
        // skipped entirely.
        val groups = mutableListOf<ContactGroup>()
        val cursor = try {
            context.contentResolver.query(
                ContactsContract.Groups.CONTENT_URI,
                arrayOf(ContactsContract.Groups._ID, ContactsContract.Groups.TITLE),
                ContactsContract.Groups.DELETED + "=0", null, null
            )
        } catch (e: Exception) {
            null
        }
        if (cursor != null && cursor.moveToFirst()) {
            do {
                val groupId = cursor.getLong(0)
                // Each group costs one membership query plus one phone query per member, so large
                // address books make this slow.
                val numbers = queryGroupNumbers(context, groupId)
                if (numbers.isNotEmpty()) {
                    // Joined with ", "; splitNumbers trims each entry, so the string splits back
                    // into the same numbers.
                    groups.add(ContactGroup(groupId, cursor.getString(1), numbers.joinToString(", ")))
                }
            } while (cursor.moveToNext())
        }
        closeSilent(cursor)
        return groups
    }

    /**
     * Finds the group's membership rows in the Data table by group row id and membership MIME
     * type, then runs one phone query per member contact. Only the first number of each contact is
     * taken, and a contact without a number adds nothing.
     */
    private fun queryGroupNumbers(context: Context, groupId: Long): List<String> {
        val numbers = mutableListOf<String>()
        val members = try {
            context.contentResolver.query(
                ContactsContract.Data.CONTENT_URI,
                arrayOf(ContactsContract.CommonDataKinds.GroupMembership.CONTACT_ID),
                ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID + "=? and " +
                    ContactsContract.Data.MIMETYPE + "=?",
                arrayOf(groupId.toString(), ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE), null
            )
        } catch (e: Exception) {
            null
        }
        if (members != null && members.moveToFirst()) {
            do {
                val phones = context.contentResolver.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    arrayOf(ContactsContract.CommonDataKinds.Phone.NUMBER),
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?",
                    arrayOf(members.getLong(0).toString()), null
                )
                if (phones != null && phones.moveToFirst()) {
                    phones.getString(0)?.let { numbers.add(it) }
                }
                closeSilent(phones)
            } while (members.moveToNext())
        }
        closeSilent(members)
        return numbers
    }

    /** Address-book entries whose name or number contains the text (with their photos). */
    fun searchContacts(context: Context, query: String?): List<Contact>? {
        // A null or empty query returns null rather than an empty list; a failed query does the
        // same, while no matches give an empty list.
        if (query.isNullOrEmpty()) return null
        val cursor = try {
            context.contentResolver.query(
                Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_FILTER_URI, Uri.encode(query)),
                arrayOf(
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI
                ), null, null, null
            )
        } catch (e: Exception) {
            null
        } ?: return null
        val result = mutableListOf<Contact>()
        if (cursor.moveToFirst()) {
            do {
                // Unlike queryContacts, results are not deduplicated. Both image and imageUri hold
                // the thumbnail URI, and every result gets the default colours.
                result.add(ImageContact().apply {
                    id = cursor.getLong(0)
                    name = cursor.getString(1)
                    phoneNumber = cursor.getString(2)
                    image = cursor.getString(3)
                    imageUri = image
                    colors = ColorSet.DEFAULT(context)
                })
            } while (cursor.moveToNext())
        }
        closeSilent(cursor)
        return result
    }

    /**
     * Returns the requested column of the first PhoneLookup match. It gives null when there is no
     * match, when the query throws, or when the column is null.
     */
    private fun lookup(context: Context, number: String, column: String): String? {
        val cursor = try {
            context.contentResolver.query(
                Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
                arrayOf(column), null, null, null
            )
        } catch (e: Exception) {
            null
        }
        val value = if (cursor != null && cursor.moveToFirst()) cursor.getString(0) else null
        closeSilent(cursor)
        return value
    }

    /** The address-book id of the (first) number; NoSuchElementException when it is no contact. */
    fun findContactId(phoneNumbers: String?, context: Context): Int {
        // Only the first number of a comma list is looked up, so "555, 777" finds the contact of
        // 555. No number, no match, or an id that does not parse as Int all throw
        // NoSuchElementException, so callers must catch it.
        val number = splitNumbers(phoneNumbers).firstOrNull() ?: throw NoSuchElementException("no number")
        return lookup(context, number, ContactsContract.PhoneLookup._ID)?.toIntOrNull()
            ?: throw NoSuchElementException("no contact for $number")
    }

    /**
     * The contacts' names of the numbers (the number itself where it is no contact, or without a
     * context), ", " separated.
     */
    fun findContactNames(phoneNumbers: String?, context: Context?): String =
        splitNumbers(phoneNumbers).joinToString(", ") {
            // This makes one provider query per number. For example, "555, 777" where only 555
            // belongs to Ann gives "Ann, 777"; with a null context the numbers come back
            // unchanged.
            context?.let { c -> lookup(c, it, ContactsContract.PhoneLookup.DISPLAY_NAME) } ?: it
        }

    /** Without a context (a detached fragment's activity) there is no uri. */
    fun findImageUri(phoneNumber: String?, context: Context?): String? {
        if (context == null) return null
        // For a comma list, only the first number's photo is looked up.
        val number = splitNumbers(phoneNumber).firstOrNull() ?: return null
        return lookup(context, number, ContactsContract.PhoneLookup.PHOTO_THUMBNAIL_URI)
    }

    fun openContactDetails(context: Context, contactId: Long) {
        // Opens the contact at the Contacts URI with the id appended. FLAG_ACTIVITY_NEW_TASK lets
        // a non-activity context, such as a service or the application, start it.
        val intent = Intent(Intent.ACTION_VIEW, Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactId.toString()))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * Widens the Int id and delegates to the Long overload.
     */
    fun openContactDetails(context: Context, contactId: Int) = openContactDetails(context, contactId.toLong())

    /** A conversation shows its first letter (instead of a person icon) when it is titled by a name. */
    fun shouldDisplayContactLetter(conversation: Conversation?): Boolean {
        val title = conversation?.title ?: return false
        // A group conversation never shows a letter. "Ann" gives true, while "+1 555" gives false
        // because '+' is not a letter; Character.isLetter also accepts non-Latin letters.
        return !conversation.isGroup && title.isNotEmpty() && Character.isLetter(title[0])
    }

    /** The numbers of the thread's recipient ids ("3 7") from the canonical addresses, ", " separated. */
    fun optFindContactNumbers(recipientIds: String, recipients: Map<String, String>): String =
        recipientIds.split(" ").filter { it.isNotEmpty() }.mapNotNull { recipients[it] }.joinToString(", ")

    /**
     * A linear scan that returns the first contact whose matcher equals the number's. A contact
     * without a stored idMatcher has one computed from its phone number on each comparison.
     */
    private fun findContact(number: String, contacts: List<Contact>): Contact? {
        val matcher = SmsMmsUtils.createIdMatcher(number).default
        return contacts.firstOrNull { (it.idMatcher ?: it.phoneNumber?.let { n -> SmsMmsUtils.createIdMatcher(n).default }) == matcher }
    }

    /** The names of the numbers from the contact list (the number where there is none). */
    fun optFindContactNames(phoneNumbers: String?, contacts: List<Contact>): String =
        splitNumbers(phoneNumbers).joinToString(", ") { findContact(it, contacts)?.name ?: it }

    /** The photo of a single contact's conversation. */
    fun optFindImageUri(phoneNumbers: String?, contacts: List<Contact>): String? {
        val numbers = splitNumbers(phoneNumbers)
        // Conversations with zero numbers or with several numbers (groups) get no photo.
        if (numbers.size != 1) return null
        return findContact(numbers[0], contacts)?.imageUri
    }

    /** Whether every number is in the contact list. */
    fun optFindContactFlag(phoneNumbers: String?, contacts: List<Contact>): Boolean {
        val numbers = splitNumbers(phoneNumbers)
        // The isNotEmpty check is needed because all on an empty list would be true, which would
        // flag an empty number string as a contact.
        return numbers.isNotEmpty() && numbers.all { findContact(it, contacts) != null }
    }
}
