/*
 * decrypt builds a key with deriveKey and runs it through a DES cipher. Every failure along the
 * way is logged through LOG and turned into a null result, so callers test for null instead of
 * catching exceptions. deriveSalt and decode hand back their argument unchanged.
 */
package crypto;

import java.nio.charset.StandardCharsets;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import app.core.ThinkLog;
import app.service.HexUtils;

/**
 * Encryption of the locally cached purchase data: DES with a key made from a device-bound text,
 * stored as hex.
 */
public class LicenseCrypto {
    public static final ThinkLog LOG = new ThinkLog("LicenseCrypto");

    /** Stands in for the decoder of the code's hidden strings: returns its argument unchanged. */
    public static String deriveSalt(String encoded) {
        return encoded;
    }

    /** Stands in for the decoder of the code's hidden strings: returns its argument unchanged. */
    public static String decode(String encoded) {
        return encoded;
    }

    /** The DES key made from the text, or null when the text is too short (under 8 bytes). */
    public static Key deriveKey(String keyText) {
        try {
            // DESKeySpec reads only the first 8 bytes of the UTF-8 text and throws when there are
            // fewer. Two texts that share their first 8 bytes therefore give the same key. A null
            // keyText also throws, and both cases end in the catch below.
            DESKeySpec spec = new DESKeySpec(keyText.getBytes(StandardCharsets.UTF_8));
            return SecretKeyFactory.getInstance("DES").generateSecret(spec);
        } catch (Exception e) {
            LOG.logError("Fail to derive key", e);
            return null;
        }
    }

    /** Decrypts hex text that was encrypted with the key made from keyText; null on any failure. */
    public static String decrypt(String keyText, String encryptedHex) {
        Key key = deriveKey(keyText);
        if (key == null) {
            return null;
        }
        try {
            // Naming only the algorithm leaves the mode and padding to the provider's defaults, so
            // the data must have been encrypted under the same defaults to be readable.
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(HexUtils.hexToBytes(encryptedHex)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            LOG.logError("Fail to decrypt", e);
            return null;
        }
    }
}
