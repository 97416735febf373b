/*
 * A two-valued tag with no data, which only says whose bar is in use.
 */
package xyz.fenvaria.messenger.model

/** Whose bottom action bar a MultipleFunctionAdapter is: the conversation list's or a message list's. */
enum class MultipleFunctionType {
    Conversation,
    Message
}
