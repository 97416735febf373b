/*
 * encode does one step per call: it writes a digit pair, a latch or a single character, advancing
 * context.pos by 2, 0 or 1. A latch sets newEncoding without consuming the character, so the next
 * encoder starts on it. pos must point inside msg when encode is called.
 */
package datamatrix;

/**
 * Data Matrix ASCII encodation (mode 0): one code word per character (value + 1), two digits in
 * one code word (130 + the pair's value), characters above 127 behind an upper shift (235), and
 * the latch code words into the other modes when the look-ahead test picks one.
 */
public class AsciiEncoder implements Encoder {

    @Override
    public int getEncodingMode() {
        return 0;
    }

    @Override
    public void encode(EncoderContext context) {
        String msg = context.msg;
        int end = msg.length() - context.skipAtEnd;
        int pos = context.pos;
        // Two digits are packed before any look-ahead, for example "42" gives 130 + 42 = 172; end
        // leaves out skipAtEnd, so a pair never takes a trailing character.
        if (pos + 1 < end && isDigit(msg.charAt(pos)) && isDigit(msg.charAt(pos + 1))) {
            int pair = (msg.charAt(pos) - '0') * 10 + (msg.charAt(pos + 1) - '0');
            context.codewords.append((char) (130 + pair));
            context.pos += 2;
            return;
        }
        int newMode = HighLevelEncoder.lookAheadTest(msg, pos, getEncodingMode());
        // X12 and EDIFACT are only entered on a character they can hold, so each latch moves on.
        if (newMode != getEncodingMode() && canStartMode(newMode, msg.charAt(pos))) {
            context.codewords.append((char) LATCHES[newMode]);
            context.newEncoding = newMode;
            return;
        }
        char c = context.getCurrentChar();
        // Characters above 127 cost two code words, for example 233 gives 235 then 233 - 128 + 1 =
        // 106; otherwise 'A' (65) gives 66.
        if (c > 127) {
            context.codewords.append((char) 235);
            context.codewords.append((char) (c - 128 + 1));
        } else {
            context.codewords.append((char) (c + 1));
        }
        context.pos++;
    }

    /** The latch code word into each mode (index = mode); ASCII itself has none. */
    private static final int[] LATCHES = {0, 230, 239, 238, 240, 231};

    private static boolean canStartMode(int mode, char c) {
        if (mode == 3) {
            return c == '\r' || c == '*' || c == '>' || c == ' ' || isDigit(c) || (c >= 'A' && c <= 'Z');
        }
        if (mode == 4) {
            return c >= ' ' && c <= '^';
        }
        return true;
    }

    private static boolean isDigit(char c) {
        return c >= '0' && c <= '9';
    }
}
