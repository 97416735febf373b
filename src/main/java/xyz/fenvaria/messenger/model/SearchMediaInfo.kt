/*
 * Groups a time label with the messages found under it in media search; either field may be null.
 */
package xyz.fenvaria.messenger.model

import xyz.fenvaria.messenger.shared.data.model.Message

class SearchMediaInfo(
        var searchMediaTime: String?,
        var searchMediaData: MutableList<Message>?) {
    override fun toString(): String {
        return "SearchMediaInfo(searchMediaTime=$searchMediaTime, searchMediaData=$searchMediaData)"
    }

}
