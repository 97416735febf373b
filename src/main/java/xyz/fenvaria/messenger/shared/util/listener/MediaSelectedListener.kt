/*
 * Media grid callbacks: a tap gives the whole list and the tapped index, a drag gives only the
 * index.
 */
package xyz.fenvaria.messenger.shared.util.listener

import xyz.fenvaria.messenger.shared.data.MediaMessage

/** A picture or video of a media grid was tapped, or its drag started. */
interface MediaSelectedListener {
    fun onSelected(messageList: List<MediaMessage>, position: Int)

    fun onStartDrag(position: Int)
}
