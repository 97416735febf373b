package xyz.fenvaria.messenger.shared.data.event

/**
 * 更新表情包的使用情况
 */
data class UseStickerInfoEvent(val groupGuid: String)
