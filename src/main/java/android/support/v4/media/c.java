/*
 * Static helpers that add text and values to a StringBuilder and return the result.
 */
package android.support.v4.media;

import java.text.DecimalFormat;

/**
 * Shared string-building steps of the app's log and toString code.
 */
public final class c {

    /** A builder that already holds the given text. */
    public static StringBuilder k(String str) {
        return new StringBuilder(str);
    }

    /** Appends the label/value pairs to the builder and returns the whole text. */
    public static String h(StringBuilder sb, String label, Object value, String label2, Object value2) {
        sb.append(label);
        sb.append(value);
        sb.append(label2);
        sb.append(value2);
        return sb.toString();
    }

    /** Appends the formatted amount to the builder (which may already hold the currency). */
    public static String j(DecimalFormat format, double amount, StringBuilder sb) {
        // The format decides the digits and rounding of the amount.
        sb.append(format.format(amount));
        return sb.toString();
    }

    /**
     * e("size=", 4) gives "size=4".
     */
    public static String e(String str, int i) {
        return str + i;
    }
}
