/*
 * Derives short message IDs from a SHA-256 digest, so the same sender, timestamp and content
 * always give the same ID.
 */
package xyz.fenvaria.messenger.shared.business.extmessage

import java.nio.charset.StandardCharsets
import java.security.MessageDigest

object MessageIdGenerator {

    /**
     * 生成消息唯一 ID：sha256(sender|timestamp|canonicalContent) 前 length 位（默认 8 位）小写十六进制。
     */
    fun generate(
        sender: String,
        timestamp: Long,
        canonicalContent: String,
        length: Int = 8
    ): String {
        val input = "$sender|$timestamp|$canonicalContent"
        val digest = MessageDigest.getInstance("SHA-256").digest(input.toByteArray(StandardCharsets.UTF_8))
        // The 32-byte digest becomes 64 hex digits, so a length above 64 returns all of them.
        val hex = digest.joinToString("") { b -> "%02x".format(b) }
        return hex.take(length)
    }
}
