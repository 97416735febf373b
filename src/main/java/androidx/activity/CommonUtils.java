/*
 * Static helpers that append values to a caller's StringBuilder or build short strings. Alongside
 * them are a retrying compare-and-swap on an object field, a regex split, a list lookup by
 * negative offset and a colour fill for a circular image view. The builder helpers change the
 * builder they are given, so repeated calls keep adding text to it.
 */
package androidx.activity;

import android.graphics.drawable.ColorDrawable;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import kotlin.text.Regex;

import sun.misc.Unsafe;

public final class CommonUtils {
    public static String appendClassName(Class<?> cls, StringBuilder sb) {
        // Returns the builder's whole content, not only the class name, so any earlier text in sb
        // is included.
        sb.append(cls.getName());
        return sb.toString();
    }

    // Retries the swap for as long as the field still holds the expected value.
    public static boolean compareAndSwapObject(Unsafe unsafe, Object obj, long offset, Object expected, Object update) {
        do {
            // Returns true on the first successful swap, and false once a re-read finds the field
            // no longer holds the same reference as expected.
            if (unsafe.compareAndSwapObject(obj, offset, expected, update)) {
                return true;
            }
        } while (unsafe.getObject(obj, offset) == expected);
        return false;
    }

    public static void appendJoined(StringBuilder sb, String str, char c, String str2) {
        sb.append(str);
        sb.append(c);
        sb.append(str2);
    }

    public static String appendIntAndChar(StringBuilder sb, int i, char c) {
        sb.append(i);
        sb.append(c);
        return sb.toString();
    }

    public static String appendStringAndChar(StringBuilder sb, String str, char c) {
        sb.append(str);
        sb.append(c);
        return sb.toString();
    }

    public static String appendObjectAndString(StringBuilder sb, Object obj, String str) {
        sb.append(obj);
        sb.append(str);
        return sb.toString();
    }

    public static List splitByRegex(String pattern, String input, int limit) {
        // Kotlin's split treats limit 0 as no limit and rejects a negative limit with
        // IllegalArgumentException.
        return new Regex(pattern).split(input, limit);
    }

    public static void setColorImage(int color, CircleImageView circleImageView) {
        circleImageView.setImageDrawable(new ColorDrawable(color));
    }

    public static Object getFromEnd(List list, int offset) {
        // offset must be negative: with five elements, -1 reads index 4, while 0 or anything below
        // -5 throws IndexOutOfBoundsException.
        return list.get(list.size() + offset);
    }

    public static String joinWithInt(int capacity, String str, int value) {
        // capacity only sizes the starting buffer, so longer text still fits, but a negative value
        // throws NegativeArraySizeException.
        return new StringBuilder(capacity).append(str).append(value).toString();
    }

    public static String joinThree(int capacity, String str, String str2, String str3) {
        return new StringBuilder(capacity).append(str).append(str2).append(str3).toString();
    }

    public static StringBuilder builderOf(String str, String str2) {
        return new StringBuilder(str).append(str2);
    }
}
