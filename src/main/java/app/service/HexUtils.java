/*
 * Converts between byte arrays and uppercase hexadecimal text, two characters per byte, accepting
 * digits in either case when parsing.
 */
package app.service;

import app.core.ThinkLog;

public class HexUtils {
    public static final ThinkLog LOG = new ThinkLog(ThinkLog.makeTag(""));

    private static final char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();

    public static String toHex(byte[] data) {
        if (data == null) {
            return null;
        }

        StringBuilder stringBuilder = new StringBuilder(2 * data.length);
        for (byte b : data) {
            // The high nibble is masked after the shift because bytes are signed. For 0xF0, which
            // is -16, -16 >> 4 is -1, and & 0xf turns that into 15, so the byte prints as "F0".
            stringBuilder.append(HEX_CHARS[(b >> 4) & 0xf]).append(HEX_CHARS[b & 0xf]);
        }

        return stringBuilder.toString();
    }

    public static byte[] hexToBytes(String str){
        // Each byte takes two characters, so an odd trailing character is ignored; for example
        // "abc" gives one byte. A bad digit is logged with the whole string and its
        // NumberFormatException rethrown.
        byte[] byteArray = new byte[str.length() / 2];
        for (int i = 0; i < byteArray.length; i++) {
            char hi = str.charAt(2 * i);
            char lo = str.charAt(2 * i + 1);
            try {
                // "ff" gives 15 * 16 + 15 = 255, which the cast stores as -1.
                byteArray[i] = (byte) (HexUtils.hexCharToByte(hi) * 16 + HexUtils.hexCharToByte(lo));
            } catch (Exception e) {
                LOG.logWarning("hexToByte str:" + str, null);
                throw e;
            }
        }

        return byteArray;
    }

    /**
     * Convert a hex char to byte.
     */
    public static byte hexCharToByte(char s) {
        byte b;
        if (s >= '0' && s <= '9') {
            b = (byte) (s - '0');
        } else if (s >= 'a' && s <= 'f') {
            b = (byte) (s - 'a' + 10);
        } else if (s >= 'A' && s <= 'F') {
            b = (byte) (s - 'A' + 10);
        } else {
            throw new NumberFormatException("Wrong hex number: " + s);
        }

        return b;
    }
}
