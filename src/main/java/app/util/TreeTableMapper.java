/*
 * Groups small static helpers for string building, a linear mapping, RelativeLayout params and
 * filling a HashMap. Alongside them is a Guava Function singleton whose apply returns a Map's key
 * iterator. The helpers share no state and each works only on its arguments. The builder helpers
 * that return a String both change the passed StringBuilder and return its full text.
 */
package app.util;

import android.net.Uri;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.core.ThinkLog;

import com.google.common.base.Function;
import com.google.common.collect.TreeBasedTable;

import java.util.HashMap;
import java.util.Map;

public final class TreeTableMapper implements Function {
    public static final TreeTableMapper INSTANCE = new TreeTableMapper();

    /**
     * Shifts by origin, scales, then adds the offset: lerp(5, 1, 2, 3) is (5 - 1) * 2 + 3 = 11.
     */
    public static float lerp(float value, float origin, float factor, float offset) {
        return ((value - origin) * factor) + offset;
    }

    /**
     * Adds a single verb rule with no anchor view to newly created params.
     */
    public static RelativeLayout.LayoutParams createLayoutParams(int width, int height, int rule) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.addRule(rule);
        return layoutParams;
    }

    /**
     * capacity only presizes the builder; longer results still fit.
     */
    public static String concatTwo(int capacity, String first, String second) {
        return new StringBuilder(capacity).append(first).append(second).toString();
    }

    /**
     * Returns the whole builder text, including anything the caller appended before.
     */
    public static String appendExceptionLabel(RecyclerView recyclerView, StringBuilder builder) {
        builder.append(" ").append(recyclerView).append(", adapter:").append(recyclerView.getAdapter())
                .append(", layout:").append(recyclerView.getLayoutManager()).append(", context:").append(recyclerView.getContext());
        return builder.toString();
    }

    public static String concatUri(String prefix, Uri uri) {
        return prefix + uri;
    }

    public static String appendLongAndString(StringBuilder builder, long value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String appendStringAndChars(StringBuilder builder, String text, char first, char second) {
        builder.append(text);
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    public static StringBuilder newBuilderWithChar(char c) {
        return new StringBuilder().append(c);
    }

    /**
     * Values are boxed to Integer, and a repeated key keeps the later value, so with firstKey
     * equal to fourthKey the map holds fourthValue.
     */
    public static void putFourEntries(int firstValue, HashMap map, String firstKey, int secondValue, String secondKey, int thirdValue, String thirdKey, int fourthValue, String fourthKey) {
        map.put(firstKey, firstValue);
        map.put(secondKey, secondValue);
        map.put(thirdKey, thirdValue);
        map.put(fourthKey, fourthValue);
    }

    public static void joinAndSend(String first, String second, String third, String fourth, ThinkLog log) {
        log.logDebugMessage(first + second + third + fourth);
    }

    public static void appendIntsAndStrings(StringBuilder builder, int first, String firstText, int second, String secondText) {
        builder.append(first);
        builder.append(firstText);
        builder.append(second);
        builder.append(secondText);
    }

    public static void appendThreeStrings(StringBuilder builder, String first, String second, String third) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
    }

    @Override
    public Object apply(Object map) {
        // Input that is not a Map fails the cast. The iterator walks the live key set, so removing
        // through it removes entries from the map.
        return ((Map) map).keySet().iterator();
    }
}
