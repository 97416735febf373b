package com.android.mms.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import java.text.Normalizer;
import java.util.regex.Pattern;

/**
 * Rewrites text one char at a time by compatibility decomposition and removal of combining marks,
 * and keeps the spans of Spanned input.
 */
public class UnicodeFilter {
    private boolean mStripNonDecodableOnly;

    private final static Pattern DIACRITICS_PATTERN = Pattern.compile("\\p{InCombiningDiacriticalMarks}");

    /**
     * Creates a new UnicodeFilter.
     *
     * @param stripNonDecodableOnly whether only non-decodable characters are meant to be stripped.
     */
    public UnicodeFilter(boolean stripNonDecodableOnly) {
        // When true, characters found decodable would be left as they are.
        mStripNonDecodableOnly = stripNonDecodableOnly;
    }

    /**
     * Filters the input <code>CharSequence</code> replacing any matching Unicode character with the appropriate 'ASCII' text sequence.
     *
     * @param input the <code>CharSequence</code> to filter.
     */
    public CharSequence filter(CharSequence input) {

        // Input must not be null, because building the buffer reads its length. The buffer starts
        // as a copy, and the loop reads from input, which is never modified.
        StringBuilder filteredStringBuf = new StringBuilder(input);

        int length = input.length();
        int delta = 0;
        for (int i = 0; i < length; i++) {
            char ch = input.charAt(i);

            // Decodability is not checked, so every character is filtered.
            boolean canDecode = false;
            if (mStripNonDecodableOnly && canDecode) {
                continue;
            }

            String n = String.valueOf(ch);
            // NFKD splits a composed letter into its base and its combining marks. For example,
            // "é" becomes "e" followed by U+0301, and the next step removes the U+0301.
            n = Normalizer.normalize(n, Normalizer.Form.NFKD);
            n = DIACRITICS_PATTERN.matcher(n).replaceAll("");
            n = n.replace("\ufffd\ufffd", "OE");
            n = n.replace("\ufffd\ufffd", "oe");
            n = n.replace("\ufffd\ufffd", "L");
            n = n.replace("\ufffd\ufffd", "l");
            n = n.replace("\ufffd\ufffd", "DJ");
            n = n.replace("\ufffd\ufffd", "dj");

            n = n.replace("\ufffd\ufffd", "A");
            n = n.replace("\ufffd\ufffd", "B");
            n = n.replace("\ufffd\ufffd", "E");
            n = n.replace("\ufffd\ufffd", "Z");
            n = n.replace("\ufffd\ufffd", "H");
            n = n.replace("\ufffd\ufffd", "I");
            n = n.replace("\ufffd\ufffd", "K");
            n = n.replace("\ufffd\ufffd", "M");
            n = n.replace("\ufffd\ufffd", "N");
            n = n.replace("\ufffd\ufffd", "O");
            n = n.replace("\u5DCD", "P");
            n = n.replace("\u97E6", "T");
            n = n.replace("\u8FDD", "Y");
            n = n.replace("\u56F4", "X");

            n = n.replace("\u4F2A", "A");
            n = n.replace("\u5C3E", "B");
            n = n.replace("\u7EAC", "\ufffd\ufffd");
            n = n.replace("\u672A", "\ufffd\ufffd");
            n = n.replace("\u851a", "E");
            n = n.replace("\u5473", "Z");
            n = n.replace("\u754f", "H");
            n = n.replace("\u80c3", "\ufffd\ufffd");
            n = n.replace("\u5582", "I");
            n = n.replace("\u9b4f", "K");
            n = n.replace("\u4f4d", "\ufffd\ufffd");
            n = n.replace("\u6e2d", "M");
            n = n.replace("\u8C13", "N");
            n = n.replace("\u5c09", "\ufffd\ufffd");
            n = n.replace("\u6170", "O");
            n = n.replace("\ufffd\ufffd", "\ufffd\ufffd");
            n = n.replace("\ufffd\ufffd", "P");
            n = n.replace("\ufffd\ufffd", "\u5371");
            n = n.replace("\ufffd\ufffd", "T");
            n = n.replace("\ufffd\ufffd", "Y");
            n = n.replace("\ufffd\ufffd", "\u6845");
            n = n.replace("\ufffd\ufffd", "X");
            n = n.replace("\ufffd\ufffd", "\u552f");
            n = n.replace("\ufffd\ufffd", "\u60df");
            n = n.replace("\ufffd\ufffd", "\u5371");

            filteredStringBuf.replace(i + delta, i + delta + 1, n);
            delta += n.length() - 1;
        }

        // create an 'output' String of the correct type to return.  If the CharSequence passed in is Spanned we'll create a
        // a SpannableString and copy the spans from the input to the output otherwise it will just return a String.
        CharSequence output;
        if (input instanceof Spanned) {
            SpannableString spannedOutput = new SpannableString(filteredStringBuf);
            output = spannedOutput;
            // Spans are copied only when filtering kept the length; a null kind copies every span
            // type, not just one class.
            if (filteredStringBuf.length() == length) {
                TextUtils.copySpansFrom((Spanned) input, 0, length, null, spannedOutput, 0);
            }
        } else {
            output = filteredStringBuf.toString();
        }
        return output;
    }
}
