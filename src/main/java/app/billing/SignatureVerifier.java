/*
 * Checks that signed data carries a valid signature under an RSA public key, where both the key
 * and the signature are Base64 text. Empty inputs, an undecodable signature or a failed check give
 * false. A key that is not a valid X.509 encoding raises IOException, and a missing algorithm
 * raises RuntimeException.
 */
package app.billing;

import android.text.TextUtils;
import android.util.Base64;

import app.core.ThinkLog;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public class SignatureVerifier {
    public static final ThinkLog log = new ThinkLog("Security");

    public static boolean verifySignature(String publicKeyText, String signedData, String sig) throws IOException {
        // TextUtils.isEmpty treats null as empty, so any null or empty input returns false before
        // decoding.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(publicKeyText) || TextUtils.isEmpty(sig)) {
            return false;
        } else {
            PublicKey key;
            try {
                byte[] decodedKey = Base64.decode(publicKeyText, Base64.DEFAULT);
                KeyFactory keyFactory = KeyFactory.getInstance("RSA");
                // The decoded key must be an X.509 SubjectPublicKeyInfo encoding; anything else
                // becomes the IOException below.
                key = keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
            } catch (NoSuchAlgorithmException e) {
                throw new RuntimeException(e);
            } catch (InvalidKeySpecException e) {
                String errorMessage = "Invalid key specification: " + e;
                throw new IOException(errorMessage);
            }

            byte[] signatureBytes;
            try {
                signatureBytes = Base64.decode(sig, Base64.DEFAULT);
            } catch (IllegalArgumentException e) {
                return false;
            }

            try {
                Signature signature = Signature.getInstance("");
                signature.initVerify(key);
                // getBytes uses the platform default charset, which is UTF-8 on Android.
                signature.update(signedData.getBytes());
                return signature.verify(signatureBytes);
            } catch (NoSuchAlgorithmException e) {
                log.logError(null, e);
                throw new RuntimeException(e);
            } catch (InvalidKeyException | SignatureException e) {
                log.logError(null, e);
                return false;
            }
        }
    }
}
