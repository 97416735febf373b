/*
 * Holder with a no-argument constructor and defaults, so Gson fills only the fields present in the
 * JSON and the missing ones stay null or 0.
 */
package com.welvelix.message.common.model

/**
 * Everything a conversation looks like: its background and its bubbles. Stored as JSON (Gson) in
 * the conversation row and in template files; uuid names the template it came from.
 */
class ConversationTopicBackgroundInfo {
    var uuid: String? = null
    var version: Int = 0
    var conversationBackgroundInfo: ConversationBackgroundInfo? = null
    var conversationBubbleBackgroundInfo: ConversationBubbleBackgroundInfo? = null
}
