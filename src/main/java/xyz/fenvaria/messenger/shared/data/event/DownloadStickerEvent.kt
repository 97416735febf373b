/*
 * Event reporting download progress for a sticker group from a given source.
 */
package xyz.fenvaria.messenger.shared.data.event

data class DownloadStickerEvent(val source: String, val groupGuid: String, val progress: Int)
