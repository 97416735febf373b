/*
 * Mutable data holder pairing a conversation id with its snippet and read flag.
 */
package xyz.fenvaria.messenger.shared.data.pojo

data class ConversationUpdateInfo(
    var conversationId : Long,
    var snippet : String,
    var read : Boolean,
)
