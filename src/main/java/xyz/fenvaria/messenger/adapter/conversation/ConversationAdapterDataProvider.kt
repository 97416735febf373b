/*
 * Groups a conversation list into runs of section types and maps between adapter positions and
 * indices into that list, with a header row before each run. The list is the one passed in and is
 * changed in place, so rebuildSections must run after every change; setConversations and
 * deleteAllNativeAdsItemAndReInsert call it themselves. sectionCounts holds one SectionType per
 * run, with its row count, in list order, and every position lookup walks it from the start.
 */
package xyz.fenvaria.messenger.adapter.conversation

import android.text.format.DateUtils
import xyz.fenvaria.messenger.shared.data.SectionType
import xyz.fenvaria.messenger.shared.data.model.Conversation
import java.util.Calendar

/**
 * Splits the list into sections (pinned, today, yesterday, last week, last month, older) and maps
 * adapter positions, where every section starts with a header row, to list indices.
 */
class ConversationAdapterDataProvider(val conversations: MutableList<Conversation>) {

    /**
     * Each entry is a section type and the number of list rows it covers; a type appears twice if
     * its rows are not contiguous.
     */
    val sectionCounts: MutableList<SectionType> = mutableListOf()

    init {
        rebuildSections()
    }

    fun setConversations(list: List<Conversation>) {
        // The copy is skipped for the same instance because clear() on it would empty the source
        // before addAll read it.
        if (list !== conversations) {
            conversations.clear()
            conversations.addAll(list)
        }
        rebuildSections()
    }

    /**
     * Conversations come pinned first, then newest first, so each section is one run of rows.
     * Ad and add-to-folder rows count in the section they sit in.
     */
    fun rebuildSections() {
        sectionCounts.clear()
        val todayStart = startOfToday()
        var current: SectionType? = null
        for (conversation in conversations) {
            // Negative ids mark ad and add-to-folder rows, which have no date of their own. For
            // [ad, pinned A, today B, ad, today C], the head ad takes PINNED from A and the second
            // ad takes TODAY from B, giving PINNED(2) and TODAY(3). A list with no real
            // conversation puts every row in OLDER.
            val type = if (conversation.id < 0) {
                // An ad row at the head belongs to the section of the first conversation after it.
                current?.type ?: conversations.firstOrNull { it.id >= 0 }?.let { sectionTypeOf(it, todayStart) } ?: SectionType.OLDER
            } else {
                sectionTypeOf(conversation, todayStart)
            }
            // A new entry starts whenever the type differs from the previous row's type.
            if (current == null || current.type != type) {
                current = SectionType(type, 0)
                sectionCounts.add(current)
            }
            current.count++
        }
    }

    private fun sectionTypeOf(conversation: Conversation, todayStart: Long): Int {
        // Pinned wins over any timestamp.
        if (conversation.pinned) return SectionType.PINNED
        val timestamp = conversation.timestamp
        return when {
            // Each bound counts whole 24-hour spans back from local midnight. A message from two
            // days ago at 23:00 is 25 hours before midnight, past the YESTERDAY bound, so it lands
            // in LAST_WEEK.
            timestamp >= todayStart -> SectionType.TODAY
            timestamp >= todayStart - DateUtils.DAY_IN_MILLIS -> SectionType.YESTERDAY
            timestamp >= todayStart - 7 * DateUtils.DAY_IN_MILLIS -> SectionType.LAST_WEEK
            timestamp >= todayStart - 30 * DateUtils.DAY_IN_MILLIS -> SectionType.LAST_MONTH
            else -> SectionType.OLDER
        }
    }

    private fun startOfToday(): Long {
        // Uses the default time zone, so sections follow the device's local day.
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }

    /** Rows: one header per section plus the section's conversations. */
    val itemCount: Int
        get() = sectionCounts.size + conversations.size

    /** Section index when the position is a header, else -1. */
    fun getSectionIndex(position: Int): Int {
        // With PINNED(2) and TODAY(3), the headers sit at 0 and 3 and the rows at 1–2 and 4–6.
        // Position 3 returns 1, while position 5 falls inside the second section and returns -1,
        // as do positions past the end.
        var start = 0
        for ((index, section) in sectionCounts.withIndex()) {
            if (position == start) return index
            start += section.count + 1
            if (position < start) return -1
        }
        return -1
    }

    /** Index in conversations of the row at position, or -1 for a header. */
    fun getConversationIndex(position: Int): Int {
        // Same layout: position 5 is the second row after the TODAY header at 3, and 2 rows come
        // before that section, giving index 2 + 1 = 3. Headers and positions past the end give -1.
        var start = 0
        var before = 0
        for (section in sectionCounts) {
            if (position == start) return -1
            if (position <= start + section.count) return before + (position - start - 1)
            start += section.count + 1
            before += section.count
        }
        return -1
    }

    /** Adapter position of the list index. */
    fun getPosition(conversationIndex: Int): Int {
        // The inverse of getConversationIndex: index 3 lies in TODAY after 2 earlier rows, so its
        // position is 3 + 1 + 1 = 5. An index past the end gives -1.
        var before = 0
        var start = 0
        for (section in sectionCounts) {
            if (conversationIndex < before + section.count) return start + 1 + (conversationIndex - before)
            before += section.count
            start += section.count + 1
        }
        return -1
    }

    fun getConversation(position: Int): Conversation? {
        val index = getConversationIndex(position)
        // Headers and out-of-range positions give null rather than an exception.
        return if (index in conversations.indices) conversations[index] else null
    }

    /**
     * After rows were removed, the ad rows are taken out and put back from the first ad's index
     * with the spacing they had, so they stay evenly spread over the shorter list.
     */
    fun deleteAllNativeAdsItemAndReInsert() {
        // Only NATIVE_AD_ID rows move; the add-to-folder row stays where it is.
        val adIndices = conversations.indices.filter { conversations[it].id == NATIVE_AD_ID }
        if (adIndices.isEmpty()) {
            rebuildSections()
            return
        }
        val first = adIndices[0]
        // Spacing is the count of rows between the first two ads. Ads at 2 and 7 give 4, so they
        // go back at 2, 7, 12 and so on; a single ad gives 0 and only its own slot matters.
        val spacing = if (adIndices.size > 1) adIndices[1] - adIndices[0] - 1 else 0
        val ads = adIndices.map { conversations[it] }
        conversations.removeAll { it.id == NATIVE_AD_ID }
        // When only negative-id rows remain, the ads are dropped rather than put back over an
        // empty list.
        if (conversations.none { it.id >= 0 }) {
            rebuildSections()
            return
        }
        // The first slot is clamped to the new size, where an index equal to the size appends.
        // Once the next slot lies beyond the end, the remaining ads are dropped.
        var position = first.coerceAtMost(conversations.size)
        for (ad in ads) {
            if (position > conversations.size) break
            conversations.add(position, ad)
            position += spacing + 1
        }
        rebuildSections()
    }

    companion object {
        /**
         * Both ids are negative, which is how rebuildSections and the list adapter tell these rows
         * from conversations.
         */
        const val ADD_FOLDER_ID = -10000L
        const val NATIVE_AD_ID = -10001L
    }
}
