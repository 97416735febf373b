package app.service;

import android.text.TextUtils;

import app.core.ThinkLog;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringUtils2 {

    public static final ThinkLog logger =
        ThinkLog.forClass(StringUtils2.class);

    /**
     * 문자열이 null이거나 빈 문자열("")이면 빈 문자열("")을 반환합니다.
     *
     * @param str 확인할 문자열은 null이 될 수 있습니다.
     * @return 원래 문자열(str)이 null이 아니고 빈 문자열("")도 아닌 경우 원래 문자열(str)을 반환합니다. 그렇지 않으면 빈 문자열("")을 반환합니다.
     */
    public static String orEmpty(String str) {
        return defaultIfEmpty(str, "");
    }

    /**
     * 문자열이 null이거나 빈 문자열("")이면 기본 문자열을 반환합니다.
     *
     * @param str        비어 있는지 확인해야 하는 문자열은 null이거나 비어 있는 문자열("")일 수 있습니다.
     * @param defaultStr str이 null이거나 빈 문자열("")인 경우 반환되는 대체 문자열입니다.
     * @return str이 null이거나 빈 문자열("")인 경우 defaultStr을 반환합니다. 그렇지 않으면 원래 문자열(str)이 반환됩니다.
     */
    public static String defaultIfEmpty(String str, String defaultStr) {
        // TextUtils.isEmpty treats both null and "" as empty.
        return TextUtils.isEmpty(str) ? defaultStr : str;
    }

    /**
     * 문자열의 SHA-1 해시를 계산합니다.
     *
     * @param text 해시할 문자열입니다.
     * @return SHA-1 해시의 hex 문자열
     */
    public static String sha1(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest msgDigest;
        msgDigest = MessageDigest.getInstance("SHA-1");
        // ISO-8859-1 encodes each char as one byte; text outside it is encoded as UTF-8. The whole
        // array is hashed.
        byte[] bytes = StandardCharsets.ISO_8859_1.newEncoder().canEncode(text)
            ? text.getBytes(StandardCharsets.ISO_8859_1) : text.getBytes(StandardCharsets.UTF_8);
        msgDigest.update(bytes, 0, bytes.length);
        byte[] sha1hash = msgDigest.digest();

        StringBuilder sb = new StringBuilder();
        for (byte hashByte : sha1hash) {
            // & 0xFF maps negative bytes to 0..255. For example, (byte) -1 gives "ff" instead of
            // "ffffffff".
            String hexString = Integer.toHexString(hashByte & 0xFF);
            // Pads single-digit values, so 0x0a becomes "0a" and the result is always 40 hex
            // chars.
            if (hexString.length() == 1) {
                sb.append("0");
            }
            sb.append(hexString);
        }

        return sb.toString();
    }

}
