/*
 * Builds the meta strings that ExtMetaParser reads back, made of @x:, a type tag, then fields
 * joined by | without escaping, so a | inside a field parses as an extra field.
 */
package xyz.fenvaria.messenger.shared.business.extmessage

object ExtMetaBuilder {

    fun buildEncryptedMeta(version: String = "v1", base64Cipher: String): String =
        "@x:e|" + version + "|" + base64Cipher

    fun buildReactionMeta(messageId: String, emoji: String): String =
        "@x:r|" + messageId + "|" + emoji

    fun buildReadReceiptMeta(messageId: String): String =
        "@x:r2|" + messageId

    fun buildQuoteMeta(messageId: String, summary: String): String =
        "@x:q|" + messageId + "|" + summary
}
