/*
 * Gson-style container for a list of GIF tags, which starts empty.
 */
package xyz.fenvaria.messenger.shared.data.pojo

class GifTagResponseInfo {
    var tags : MutableList<GifTagItemInfo> = mutableListOf()
}
