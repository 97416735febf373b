/*
 * encode packs characters in 32..94 four at a time, checks the look-ahead only at group
 * boundaries, and stops early at any other character. At the end of the message, leftovers that
 * fit the symbol's last one or two code words are written as plain ASCII. Otherwise they are
 * packed together with the unlatch value.
 */
package datamatrix;

/**
 * Data Matrix EDIFACT encodation (mode 4): characters 32..94 as 6-bit values, four values in
 * three code words. It leaves through the unlatch value (31) back to ASCII.
 */
public class EdifactEncoder implements Encoder {

    private static final char UNLATCH = 31;

    @Override
    public int getEncodingMode() {
        return 4;
    }

    @Override
    public void encode(EncoderContext context) {
        StringBuilder buffer = new StringBuilder();
        while (context.hasMoreCharacters()) {
            char c = context.getCurrentChar();
            if (c < ' ' || c > '^') {
                break;
            }
            // Keeping the low six bits maps ' ' (32) to 32, 'A' (65) to 1 and '^' (94) to 30.
            buffer.append((char) (c & 63));
            context.pos++;
            if (buffer.length() == 4) {
                context.codewords.append(pack(buffer));
                buffer.setLength(0);
                if (HighLevelEncoder.lookAheadTest(context.msg, context.pos, getEncodingMode()) != getEncodingMode()) {
                    break;
                }
            }
        }
        int count = context.getCodewordCount();
        int leftover = buffer.length();
        if (!context.hasMoreCharacters()) {
            context.updateSymbolInfo(count);
            int available = context.symbolInfo.getDataCapacity() - count;
            // For example, a capacity of 8 with 8 code words written and no leftovers ends here
            // without appending anything more.
            if (available <= 2 && leftover <= available) {
                // A reader takes the last one or two code words of a symbol as ASCII, so the
                // remaining characters go there without an unlatch.
                for (int i = context.pos - leftover; i < context.pos; i++) {
                    context.codewords.append((char) (context.msg.charAt(i) + 1));
                }
                context.newEncoding = 0;
                return;
            }
        }
        // A reader only reads an EDIFACT group when at least three code words are left, so the
        // symbol keeps room for them. The unlatch value closes the last (possibly partial) group;
        // unused bits are zero.
        context.updateSymbolInfo(count + 3);
        buffer.append(UNLATCH);
        // With an empty buffer the unlatch packs alone into one code word: 31 in the top six bits
        // gives 124.
        context.codewords.append(pack(buffer));
        context.newEncoding = 0;
    }

    /** Packs 1..4 six-bit values into as many whole code words as their bits need (at most 3). */
    static String pack(CharSequence values) {
        int count = values.length();
        int bits = 0;
        for (int i = 0; i < 4; i++) {
            bits = (bits << 6) | (i < count ? values.charAt(i) : 0);
        }
        // One value needs 1 byte, two need 2, and three or four need 3; for example, values 1, 2,
        // 3, 4 pack to 4, 32, 196.
        int bytes = Math.min(3, (count * 6 + 7) / 8);
        StringBuilder out = new StringBuilder(bytes);
        for (int i = 0; i < bytes; i++) {
            out.append((char) ((bits >> (16 - 8 * i)) & 255));
        }
        return out.toString();
    }
}
