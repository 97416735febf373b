package xyz.fenvaria.messenger.shared.data

import xyz.fenvaria.messenger.shared.data.model.Message

/** A picture, video or sound message as the media grids list it. */
class MediaMessage(val message: Message)
