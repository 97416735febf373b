package xyz.fenvaria.messenger.shared.util

/** Sets of preference values as one string, for syncing. */
object SetUtils {

    /** The values joined by commas, e.g. {"reply", "read"} gives "reply,read"; null gives "". */
    fun stringify(set: Set<String>?): String {
        return set?.joinToString(",") ?: ""
    }
}
