/*
 * Static string helpers for hex and SHA-1 encoding, comparison of CharArrayBuffer contents, and
 * human-readable counts, byte sizes, times and durations. They also cover parsing of durations,
 * key=value pairs and URL query strings, plus extraction of URLs and hosts with regular
 * expressions. The formatting helpers use CustomLocaleUtils.getLocale(), except
 * getHumanFriendlyTime (US locale) and formatAsPercentage (default locale). The helpers are
 * independent, except that getDurationInterval builds on parseDuration and sha1 builds on
 * bytes2Hex.
 */
package com.welvelix.common.util;

import android.database.CharArrayBuffer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.welvelix.common.ThLog;

import java.io.UnsupportedEncodingException;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    private static final ThLog gDebug = ThLog.fromClass(StringUtils.class);

    /**
     * Masking with 0xFF turns the signed byte into 0..255, and single digits get a leading zero.
     * So {10, -1} becomes "0aff".
     */
    public static String bytes2Hex(byte[] bts) {
        StringBuilder des = new StringBuilder();
        String tmp;
        for (byte bt : bts) {
            tmp = Integer.toHexString(bt & 0xFF);
            if (tmp.length() == 1) {
                des.append("0");
            }
            des.append(tmp);
        }
        return des.toString();
    }

    /**
     * Reads two hex digits per byte; an odd trailing character is ignored. byteValue wraps values
     * above 127, so "0aff" gives {10, -1}. Non-hex input throws NumberFormatException.
     */
    public static byte[] hex2Bytes(String src) {
        byte[] ret = new byte[src.length() / 2];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = Integer.valueOf(src.substring(i * 2, i * 2 + 2), 16).byteValue();
        }
        return ret;
    }

    public static String sha1(String str) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest md = MessageDigest.getInstance("SHA-1");
        // ISO-8859-1 encodes one byte per character, and the update length is taken from
        // str.length().
        md.update(str.getBytes(StandardCharsets.ISO_8859_1), 0, str.length());
        byte[] sha1hash = md.digest();
        return bytes2Hex(sha1hash);
    }

    @NonNull
    public static String nonNullString(@Nullable String value) {
        return nonNullString(value, "");
    }

    @NonNull
    public static String nonNullString(@Nullable String value, String dft) {
        return TextUtils.isEmpty(value) ? dft : value;
    }

    /**
     * Compares the last des.sizeCopied chars of src with des, ignoring case and walking backward
     * from the end. Only the sizeCopied prefix of each buffer counts. A longer des returns false
     * at once; an empty des returns true.
     */
    public static boolean endWithIgnoreCase(CharArrayBuffer src, CharArrayBuffer des) {
        if (des.sizeCopied > src.sizeCopied) {
            return false;
        }

        int index = des.sizeCopied - 1;
        for (int i = index; i >= 0; i--) {
            if (Character.toLowerCase(des.data[i])
                    != Character.toLowerCase(src.data[src.sizeCopied - des.sizeCopied + i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Case-sensitive comparison of the first sizeCopied chars of each buffer; characters beyond
     * sizeCopied are ignored.
     */
    public static boolean equals(CharArrayBuffer src, CharArrayBuffer des) {
        if (des.sizeCopied != src.sizeCopied) {
            return false;
        }

        for (int i = 0; i < src.sizeCopied; i++) {
            if (src.data[i] != des.data[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Below 10000 the number is printed as is. From 10000 one decimal is kept, rounded down, so
     * 12345 gives "12.3k". From 100000 integer division is used, so 150000 gives "150k". The same
     * pattern applies to millions: 2500000 gives "2.5m" and 123456789 gives "123m".
     */
    public static String getHumanFriendlyNumber(long number) {
        String result = null;
        NumberFormat numberFormatter = NumberFormat.getNumberInstance();
        numberFormatter.setMaximumFractionDigits(1);
        numberFormatter.setRoundingMode(RoundingMode.FLOOR);
        numberFormatter.setGroupingUsed(false);

        if (number >= 100000000) {
            result = number / 1000000 + "m";
        } else if (number >= 1000000) {
            result = numberFormatter.format(number / 1000000f) + "m";
        } else if (number >= 100000) {
            result = number / 1000 + "k";
        } else if (number >= 10000) {
            result = numberFormatter.format(number / 1000f) + "k";
        } else {
            result = String.valueOf(number);
        }
        return result;
    }

    /**
     * Zero returns "0 KB", and anything below 1024 (negatives included) is shown in B. Otherwise
     * exp is floor(log1024(bytes)) and picks the unit letter. For example, 1536 gives exp 1, "K",
     * and 1536/1024 = "1.5 KB" at precision 1.
     */
    public static String getHumanFriendlyByteCount(long bytes, int precision) {

        if (bytes == 0) {
            return "0 KB";
        }

        if (bytes < 1024) {
            return bytes + " B";
        }

        int unit = 1024;
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = "" + "KMGTPE".charAt(exp - 1);

        return String.format(CustomLocaleUtils.getLocale(), "%." + precision + "f %sB",
                bytes / Math.pow(unit, exp), pre);
    }

    /**
     * Automatically choose a most appropriate byte unit for user
     */
    public static String getHumanFriendlyByteCount(long bytes) {
        return getHumanFriendlyByteCount(bytes, 1);
    }

    public static String getHumanFriendlyTime(long time) {
        // Uses a 12-hour clock with an AM/PM marker and takes time as epoch milliseconds in the
        // default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a", Locale.US);
        return sdf.format(time);
    }

    public static String formatDuration(long seconds) {
        return formatDuration(seconds, false);
    }

    public static String formatDuration(long seconds, boolean showColon) {
        return formatDuration(seconds, showColon, false, null);
    }

    /**
     * seconds is a count of seconds. 3725 gives "01:02:05" with colons or "010205" without, and
     * 125 gives "02:05". The day branch needs showDayOption and at least one day: 90061 with unit
     * "d" gives "1d 01:01:01".
     */
    public static String formatDuration(long seconds, boolean showColon, boolean showDayOption, String dayUnitString) {
        String durationFormatString;
        if (showDayOption && seconds >= 86400) {
            String unit = dayUnitString + " ";
            durationFormatString = showColon ? ("%d" + unit + "%02d:%02d:%02d") : ("%d" + unit + "%02d%02d%02d");
            return String.format(CustomLocaleUtils.getLocale(), durationFormatString,
                    seconds / 86400,
                    seconds % 86400 / 3600,
                    seconds % 3600 / 60,
                    seconds % 60);
        } else if (seconds >= 3600) {
            durationFormatString = showColon ? "%02d:%02d:%02d" : "%02d%02d%02d";
            return String.format(CustomLocaleUtils.getLocale(), durationFormatString,
                    seconds / 3600,
                    seconds % 3600 / 60,
                    seconds % 60);
        } else {
            durationFormatString = showColon ? "%02d:%02d" : "%02d%02d";
            return String.format(CustomLocaleUtils.getLocale(), durationFormatString,
                    seconds % 3600 / 60,
                    seconds % 60);
        }
    }


    /**
     * Reads up to three colon-separated fields from the right as seconds, minutes and hours.
     * "1:02:03" gives 3 + 120 + 3600 = 3723, "2:30" gives 150 and "45" gives 45. Empty input,
     * non-numeric fields or four fields such as "1:2:3:4" (whose remaining "1:2" fails to parse)
     * all give 0.
     */
    public static long parseDuration(String duration) {
        if (TextUtils.isEmpty(duration)) {
            return 0;
        }
        long durationTime = 0;
        try {
            if (duration.contains(":")) {
                String secondTime = duration.substring(duration.lastIndexOf(":") + 1);
                duration = duration.substring(0, duration.lastIndexOf(":"));
                durationTime += Integer.parseInt(secondTime);
                if (duration.contains(":")) {
                    String minuteTime = duration.substring(duration.lastIndexOf(":") + 1);
                    duration = duration.substring(0, duration.lastIndexOf(":"));
                    durationTime += Integer.parseInt(minuteTime) * 60L;
                    durationTime += Integer.parseInt(duration) * 3600L;
                } else {
                    durationTime += Integer.parseInt(duration) * 60L;
                }
            } else {
                durationTime = Integer.parseInt(duration);
            }
        } catch (IndexOutOfBoundsException | NumberFormatException e) {
            gDebug.e("Failed to parse duration string, duration: " + duration, e);
            return 0;
        }
        return durationTime;
    }

    /**
     * Get duration time interval by string.
     */
    public static String getDurationInterval(String duration) {
        String result = "";
        if (duration != null) {
            // An unparseable string parses to 0, so it is reported as "< 5 min"; only null yields
            // "".
            long durationTime = parseDuration(duration);
            if (durationTime < 300L) {
                result = "< 5 min";
            } else if (durationTime < 600L) {
                result = "5 ~ 10 min";
            } else if (durationTime < 1800L) {
                result = "10 ~ 30 min";
            } else if (durationTime < 3600L) {
                result = "30 ~ 60 min";
            } else {
                result = "> 1h";
            }
        }
        return result;
    }

    /**
     * Input is milliseconds. 3725000 splits into 1 hour, 2 minutes and 5 seconds, and leftover
     * milliseconds are dropped.
     */
    public static TimeHMS separateDuration(long duration) {
        TimeHMS time = new TimeHMS();
        time.hour = (int) (duration / (1000 * 60 * 60));
        time.minute = (int) (duration % (1000 * 60 * 60) / (1000 * 60));
        time.second = (int) (duration % (1000 * 60) / 1000);
        return time;
    }

    /**
     * Truncates to whole seconds and omits leading zero units: 3725000 gives "1h2m5s", 65000 gives
     * "1m5s" and 999 gives "0s".
     */
    public static String formatDurationWithUnit(long durationMills) {
        long durationSeconds = durationMills / 1000;
        String durationText;
        if (durationSeconds >= 3600) {
            durationText = String.format(CustomLocaleUtils.getLocale(), "%dh%dm%ds",
                    durationSeconds / 3600,
                    durationSeconds % 3600 / 60,
                    durationSeconds % 60);
        } else if (durationSeconds >= 60) {
            durationText = String.format(CustomLocaleUtils.getLocale(), "%dm%ds",
                    durationSeconds % 3600 / 60,
                    durationSeconds % 60);
        } else {
            durationText = String.format(CustomLocaleUtils.getLocale(), "%ds", durationSeconds % 60);
        }
        return durationText;
    }

    public static boolean validateEmail(final String hex) {
        // Null returns false instead of reaching the matcher.
        return hex != null && Patterns.EMAIL_ADDRESS.matcher(hex).matches();

    }

    public static String getUrl(String text) {
        if (text.startsWith("/")) {
            return null;
        }
        String regex = "^.*((https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]).*$";
        Matcher matcher = Pattern.compile(regex, Pattern.MULTILINE).matcher(text);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return null;
    }

    /**
     * Values outside the int range, such as "2147483648", fail to parse and return false; each
     * failure is logged.
     */
    public static boolean isInteger(String value) {
        try {
            Integer.parseInt(value);
            return true;
        } catch (NumberFormatException ignored) {
            gDebug.e(ignored);
        }
        return false;
    }

    public static boolean isLong(String value) {
        try {
            Long.parseLong(value);
            return true;
        } catch (NumberFormatException ignored) {
            gDebug.e(ignored);
        }
        return false;
    }

    /**
     * toHexString drops leading zeros, so the alpha byte is removed only when the text has all 8
     * digits. 0xFF112233 gives "#112233", while 0x00000ABC gives "#abc".
     */
    public static String getColorString(int color) {
        String colorStr = Integer.toHexString(color);
        if (colorStr.length() == 8) {
            colorStr = colorStr.substring(2);
        }
        return "#" + colorStr;
    }

    /**
     * Parses a "key=value" string into a pair of trimmed key and value.
     * Returns null if the string is empty, does not split into exactly two parts,
     * or either part is blank.
     */
    @Nullable
    public static Pair<String, String> parseKeyValuePair(String pair) {
        if (TextUtils.isEmpty(pair)) {
            return null;
        }
        // split drops trailing empty strings, so "a=" yields one part and "a=b=c" yields three;
        // both return null.
        String[] results = pair.split("=");
        if (results.length != 2) {
            return null;
        }
        if (TextUtils.isEmpty(results[0].trim()) || TextUtils.isEmpty(results[1].trim())) {
            return null;
        }
        return new Pair<>(results[0].trim(), results[1].trim());
    }

    /**
     * Multiplies by 100 before formatting, so 0.1234 at precision 1 gives "12.3%". The default
     * locale is used, so the decimal separator can differ.
     */
    public static String formatAsPercentage(double value, int precision) {
        final double percent = value * 100;
        return String.format("%." + precision + "f", percent) + "%";
    }

    /**
     * Transform the request parameters to a hashmap.
     *
     * @param parameters The parameters of url request. For example, the input parameters are similar to
     *                   "param1=abc&param2=123&param3=a1b2c3"
     * @return null if the parameters are null, empty or contain no parameter at all;
     * otherwise a hashmap storing the key-value pairs of each valid parameter with URL-decoded values,
     * such as {"param1", "abc"}; {"param2", "123"}; {"param3", "a1b2c3"}. Invalid pairs are skipped.
     */
    @Nullable
    public static Map<String, String> urlParametersToMap(String parameters) {
        if (TextUtils.isEmpty(parameters)) {
            return null;
        }
        // A string holding only separators, such as "&&", splits into zero elements and returns
        // null. By contrast, "b" gives an empty map.
        String[] parameterArray = parameters.split("&");
        if (parameterArray.length <= 0) {
            return null;
        }
        Map<String, String> parameterMap = new HashMap<>(parameterArray.length);
        for (String singleParameter : parameterArray) {
            // Only values are URL-decoded, and a repeated key keeps its last value. For example,
            // "a=1&b&c=%20x" gives {a="1", c=" x"}.
            String[] keyValue = singleParameter.split("=");
            if (keyValue.length != 2) {
                continue;
            }
            if (TextUtils.isEmpty(keyValue[0]) || TextUtils.isEmpty(keyValue[1])) {
                continue;
            }
            parameterMap.put(keyValue[0], Uri.decode(keyValue[1]));
        }
        return parameterMap;
    }

    @Nullable
    public static String getHost(String urlString) {
        if (urlString == null) {
            return null;
        }

        String hostPattern = "^.*://([^/]+)[/]?.*$";
        String host = null;
        Pattern pattern = Pattern.compile(hostPattern);
        Matcher matcher = pattern.matcher(urlString);
        if (matcher.matches()) {
            host = matcher.group(1);
        }
        return host;
    }

    @Nullable
    public static String getHostWithProtocol(String urlString) {
        if (urlString == null) {
            return null;
        }

        String hostPattern = "(^https?://[^/]+)[/]?.*$";
        String host = null;
        Pattern pattern = Pattern.compile(hostPattern);
        Matcher matcher = pattern.matcher(urlString);
        if (matcher.matches()) {
            host = matcher.group(1);
        }
        return host;
    }

    @Nullable
    public static String getHostWithoutPrefix(String urlString) {
        if (urlString == null) {
            return null;
        }

        String hostPattern = "^https?://(?:[^./:?#]+\\.)?([^./:?#]+\\.[^./:?#]+)(?:[/:?#].*|$)";
        String host = null;
        Pattern pattern = Pattern.compile(hostPattern);
        Matcher matcher = pattern.matcher(urlString);
        if (matcher.matches()) {
            host = matcher.group(1);
        }
        return host;
    }

    public static boolean isUrl(String urlString) {
        if (urlString == null) {
            return false;
        }

        String hostPattern = "^.+://[^/]+.*$";
        Pattern pattern = Pattern.compile(hostPattern);
        Matcher matcher = pattern.matcher(urlString);
        return matcher.matches();
    }

    /**
     * Plain holder filled by separateDuration.
     */
    public static class TimeHMS {
        public int hour;
        public int minute;
        public int second;
    }

}
