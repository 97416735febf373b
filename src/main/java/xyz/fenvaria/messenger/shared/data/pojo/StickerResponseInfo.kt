package xyz.fenvaria.messenger.shared.data.pojo

import com.google.gson.annotations.SerializedName

/**
 * POJO for the response of the sticker info API.
 */
class StickerResponseInfo {
    /**
     * Gson uses the no-arg constructor, so absent keys keep these defaults.
     */
    @SerializedName("base_url") var baseUrl = ""
    var version: Int = 1
    var groups: MutableList<StickerGroupInfo> = mutableListOf()
}
