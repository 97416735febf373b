/*
 * Static, synchronized converter. The one shared transliterator is built lazily on first use and
 * guarded by the class lock, so two threads never build or use it at once. A null label returns
 * null.
 */
package pinyin;

import android.icu.text.Transliterator;
import android.os.Build;

import java.util.Locale;

/**
 * Turns an app label into the Latin spelling the app lists sort by: Chinese characters become
 * pinyin (ICU's Han-Latin, Android 10 and later); other text, and older systems, keep the label.
 */
public class PinyinConverter {
    private static Transliterator transliterator;

    public static synchronized String toPinyin(String text) {
        if (text == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (transliterator == null) {
                // Latin-ASCII after Han-Latin strips the tone marks, so the result is plain ASCII
                // letters.
                transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
            }
            return transliterator.transliterate(text).toLowerCase(Locale.ROOT);
        }
        // Before Android 10 only the case changes, so Chinese labels sort by their characters.
        return text.toLowerCase(Locale.ROOT);
    }
}
