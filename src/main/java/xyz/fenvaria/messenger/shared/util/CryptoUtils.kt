/*
 * Encrypts and decrypts strings with AES in CBC mode under one key built from a Base64 constant,
 * turning each message into a single text token. Encryption draws a fresh random IV and joins the
 * Base64 IV and the Base64 ciphertext with a colon. Decryption splits that token, rebuilds the
 * same key and reverses the steps. Both public methods catch every exception, log it and return
 * null, so callers must treat null as failure.
 */
package xyz.fenvaria.messenger.shared.util

import android.util.Base64
import android.util.Log
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object CryptoUtils {
    // 固定密钥（Base64 编码）
    private const val FIXED_KEY_BASE64 = "dGhpbmt5ZWFobWVzc2VuZw=="
    
    private const val ALGORITHM = "AES"
    /**
     * PKCS5 padding rounds the ciphertext up to the next multiple of 16 bytes, so a 5-byte string
     * gives 16 bytes and a 16-byte string gives 32.
     */
    private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"
    private const val KEY_SIZE = 16 // 128位
    private const val PREF_FILE = "crypto_prefs"
    private const val KEY_PREF = "crypto_key"

    private const val SEPARATOR = ":"

    private fun encodeBase64(data: ByteArray): String {
        return Base64.encodeToString(data, Base64.NO_WRAP)
    }

    private fun decodeBase64(encoded: String): ByteArray {
        return Base64.decode(encoded, Base64.NO_WRAP)
    }

    private fun generateRandomIv(): ByteArray {
        val iv = ByteArray(KEY_SIZE)
        SecureRandom().nextBytes(iv)
        return iv
    }

    /**
     * 从字节数组生成密钥
     */
    private fun generateSecretKey(keyBytes: ByteArray): SecretKey {
        return SecretKeySpec(keyBytes, ALGORITHM)
    }

    /**
     * 加密（使用固定密钥）
     * @return 格式：base64(iv):base64(cipherText)，失败返回 null
     */
    fun encryptWithFixedKey(plainText: String): String? {
        return try {
            val secretKey = getFixedKeySpec()
            // CBC needs an IV of one AES block, 16 bytes. Drawing a new one per call makes equal
            // plaintexts encrypt differently, which is why the IV is carried in the output.
            val iv = ByteArray(16).apply { SecureRandom().nextBytes(this) }
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, IvParameterSpec(iv))
            // Kotlin's toByteArray uses UTF-8, matching the String constructor used when
            // decrypting.
            val cipherText = cipher.doFinal(plainText.toByteArray())
            val encodedIv = encodeBase64(iv)
            val encodedCipherText = encodeBase64(cipherText)
            "$encodedIv$SEPARATOR$encodedCipherText"
        } catch (e: Exception) {
            Log.e("CryptoUtils", "encryptWithFixedKey error: ${e.message}")
            null
        }
    }

    /**
     * 获取固定密钥
     */
    private fun getFixedKeySpec(): SecretKeySpec {
        // AES accepts only 16, 24 or 32 key bytes; any other length makes cipher.init throw, and
        // the caller returns null.
        val keyBytes = Base64.decode(FIXED_KEY_BASE64, Base64.NO_WRAP)
        return SecretKeySpec(keyBytes, ALGORITHM)
    }

    /**
     * 解密（使用固定密钥）
     */
    fun decryptWithFixedKey(cipherText: String): String? {
        return try {
            val parts = cipherText.split(SEPARATOR)
            // Base64 never produces a colon, so a valid token always splits into exactly two
            // parts. Anything else is rejected before decoding.
            if (parts.size != 2) return null
            
            val iv = decodeBase64(parts[0])
            val encrypted = decodeBase64(parts[1])
            val secretKey = getFixedKeySpec()
            
            val cipher = Cipher.getInstance(TRANSFORMATION)
            // An IV that does not decode to 16 bytes makes init throw. Damaged ciphertext makes
            // doFinal throw. The catch turns both into null.
            cipher.init(Cipher.DECRYPT_MODE, secretKey, IvParameterSpec(iv))
            val decrypted = cipher.doFinal(encrypted)
            String(decrypted)
        } catch (e: Exception) {
            Log.e("CryptoUtils", "decryptWithFixedKey error: ${e.message}")
            null
        }
    }
}
