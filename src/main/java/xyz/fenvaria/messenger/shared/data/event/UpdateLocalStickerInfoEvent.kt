package xyz.fenvaria.messenger.shared.data.event

/**
 * The locally stored sticker info changed: updateAll after a group was downloaded (every list
 * reloads), onlyMineGroups after the user's groups were reordered, ignoreExisted after a group was
 * deleted.
 */
data class UpdateLocalStickerInfoEvent(
    val updateAll: Boolean,
    val onlyMineGroups: Boolean,
    val ignoreExisted: Boolean
) {
    /** A group was downloaded, so lists showing local groups must reload. */
    fun isDownloaded(): Boolean = updateAll
}
