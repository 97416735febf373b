/*
 * Static helpers for joining strings and getting a layout inflater from a parent view.
 */
package android.support.v4.media;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

/**
 * Shared string-building and view steps of the app's code.
 */
public final class e_2 {

    public static String f(String str, String str2, String str3) {
        // f("a", "b", "c") gives "abc". Each null argument becomes "null".
        return str + str2 + str3;
    }

    /** Checks the parent argument and returns the inflater of its context. */
    public static LayoutInflater b(ViewGroup parent, String paramName) {
        // Kotlin's check throws a NullPointerException that names paramName if parent is null.
        Intrinsics.checkNotNullParameter(parent, paramName);
        return LayoutInflater.from(parent.getContext());
    }

    /**
     * The value is appended first, then the single character, and the whole builder text is
     * returned.
     */
    public static String h(StringBuilder sb, Object value, char c) {
        sb.append(value);
        sb.append(c);
        return sb.toString();
    }
}
