package xyz.fenvaria.messenger.shared.data.pojo

import com.google.gson.annotations.SerializedName

/**
 * POJO for the response of search API.
 */
class StickerSearchedInfo {
    /**
     * Keys missing from the search JSON keep these empty defaults.
     */
    @SerializedName("base_url") var baseUrl = ""
    var items: MutableList<StickerItemInfo> = mutableListOf()
}
