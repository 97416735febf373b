/*
 * Static helpers that add values and labels to a builder or join strings.
 */
package android.support.v4.media;

/**
 * Shared string-building steps of the app's code.
 */
public final class d_2 {

    /**
     * The value is appended through its string form, and null becomes "null". Then the suffix is
     * added and the whole text returned.
     */
    public static String i(StringBuilder sb, Object value, String str) {
        sb.append(value);
        sb.append(str);
        return sb.toString();
    }

    /** Appends the currency (its code) to the price text being built. */
    public static void n(Object currency, StringBuilder sb) {
        sb.append(currency);
    }

    /**
     * The four pieces are appended in the order value, label, value2, label2. The builder is
     * changed in place and nothing is returned.
     */
    public static void m(StringBuilder sb, Object value, String label, Object value2, String label2) {
        sb.append(value);
        sb.append(label);
        sb.append(value2);
        sb.append(label2);
    }

    public static String g(String str, String str2) {
        return str + str2;
    }

    /**
     * This does the same as a_2.e: e("n=", 2, ";") holds "n=2;".
     */
    public static StringBuilder e(String str, int i, String str2) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(i);
        sb.append(str2);
        return sb;
    }
}
