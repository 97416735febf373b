/*
 * Splits @x: meta strings into a type tag and fields, and unwraps encrypted meta to its decrypted
 * text.
 */
package xyz.fenvaria.messenger.shared.business.extmessage

import xyz.fenvaria.messenger.shared.util.CryptoUtils

object ExtMetaParser {

    fun parse(text: String?): ParsedMeta? {
        if (text == null || !text.startsWith("@x:")) return null
        val body = text.removePrefix("@x:")
        val parts = body.split("|")
        if (parts.isEmpty()) return null
        // For "@x:r2|id" the type is "r2", which keeps read receipts apart from reactions tagged
        // "r".
        val type = parts[0]
        val args = parts.drop(1)
        return ParsedMeta(type, args)
    }

    /**
     * 提取 encrypted 内容的 base64 密文。
     */
    fun extractBase64Cipher(encryptedMeta: String): String? {
        if (!encryptedMeta.startsWith("@x:e|")) return null
        val parts = encryptedMeta.split("|")
        return if (parts.size >= 3) parts[2] else null
    }

    fun parseEncryptedWithMessage(text: String?): String? {
        if (text == null) return null
        val base64Cipher = extractBase64Cipher(text) ?: return text
        // Text that is not encrypted meta, or whose decryption returns null, comes back unchanged.
        return CryptoUtils.decryptWithFixedKey(base64Cipher) ?: return text
    }
}
