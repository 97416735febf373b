/*
 * Gson target for a GIF search response, with baseUrl read from the JSON key base_url.
 */
package xyz.fenvaria.messenger.shared.data.pojo

import com.google.gson.annotations.SerializedName

class GifSearchedInfo {
    var items: MutableList<GifItemInfo> = mutableListOf()

    @SerializedName("base_url")
    var baseUrl: String = ""
}
