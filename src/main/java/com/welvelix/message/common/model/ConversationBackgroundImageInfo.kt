package com.welvelix.message.common.model

/**
 * A picture offered as conversation background: its uri and where it comes from ("media" for the
 * gallery, "saved_media" for one saved before).
 */
class ConversationBackgroundImageInfo(var uri: String?, var type: String?)
