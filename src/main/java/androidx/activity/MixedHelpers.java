/*
 * Stateless static helpers: string and map builders, a config key comparison, list access counted
 * from the end, a scaled value with a floor, and a Kotlin list prefix.
 */
package androidx.activity;

import com.applovin.mediation.MaxAdFormat;

import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

import kotlin.collections.CollectionsKt;
import config.AdConfigHolder;

public final class MixedHelpers {
    public static boolean matchesKey(AdConfigHolder adConfigHolder, String str) {
        // Case-sensitive comparison; a null config key throws NullPointerException here.
        return adConfigHolder.getConfig().getKey().equals(str);
    }

    public static Object getNthFromEnd(List list, int i) {
        // i counts back from the end, starting at 1: with size 4, i of 1 reads index 3, and i of 0
        // throws IndexOutOfBoundsException.
        return list.get(list.size() - i);
    }

    public static int scaledMax(int value, int numerator, int denominator, int offset, int min) {
        // Integer division drops the remainder before the offset is added. For value 10, numerator
        // 3, denominator 4, offset 1 and min 5, 30/4 is 7, plus 1 gives 8, and max with 5 returns
        // 8. A zero denominator throws ArithmeticException.
        return Math.max((value * numerator) / denominator + offset, min);
    }

    public static String appendNumberClassName(Number number, StringBuilder sb, String str) {
        sb.append(number.getClass().getName());
        sb.append(str);
        return sb.toString();
    }

    public static HashMap mapOf(String str, String str2, String str3, String str4) {
        HashMap hashMap = new HashMap();
        hashMap.put(str, str2);
        // If both keys are equal, the second put wins and leaves one entry holding str4.
        hashMap.put(str3, str4);
        return hashMap;
    }

    public static StringBuilder newBuilder(String str, String str2) {
        return new StringBuilder().append(str).append(str2);
    }

    // Any non-null value cannot be cast to the expected type.
    public static void checkCastNull(Object obj) {
        // A null value returns normally.
        if (obj != null) {
            throw new ClassCastException();
        }
    }

    public static List takeThrough(ListIterator listIterator, int i, List list) {
        // Keeps the first nextIndex()+i elements, so an iterator at index 2 with i of 1 keeps
        // three. A count past the end returns every element, and a negative count throws
        // IllegalArgumentException.
        return CollectionsKt.take(list, listIterator.nextIndex() + i);
    }

    public static String concatInt(String str, int i) {
        return new StringBuilder(str).append(i).toString();
    }

    public static String concat(String str, String str2) {
        return new StringBuilder(str).append(str2).toString();
    }

    public static void appendFormatLabel(MaxAdFormat maxAdFormat, StringBuilder sb, String str) {
        sb.append(maxAdFormat.getLabel());
        sb.append(str);
    }
}
