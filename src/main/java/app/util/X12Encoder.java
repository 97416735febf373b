package app.util;

import datamatrix.EncoderContext;
import datamatrix.HighLevelEncoder;

/**
 * Data Matrix X12 encodation (mode 3): CR, '*', '>', space, digits and upper-case letters, three
 * values in two code words. It leaves through the unlatch code word (254) back to ASCII; the
 * characters of an unfinished triplet follow the unlatch in ASCII.
 */
public class X12Encoder extends AppUtils {

    @Override
    public int getEncodingMode() {
        return 3;
    }

    @Override
    public void encode(EncoderContext context) {
        StringBuilder buffer = new StringBuilder();
        while (context.hasMoreCharacters()) {
            char c = context.getCurrentChar();
            if (!isX12(c)) {
                break;
            }
            encodeChar(c, buffer);
            context.pos++;
            if (buffer.length() == 3) {
                writeNextTriplet(context, buffer);
                if (HighLevelEncoder.lookAheadTest(context.msg, context.pos, getEncodingMode()) != getEncodingMode()) {
                    break;
                }
            }
        }
        handleEndOfData(context, buffer);
    }

    @Override
    public int encodeChar(char c, StringBuilder builder) {
        if (c == '\r') {
            builder.append('\u0000');
        } else if (c == '*') {
            builder.append('\u0001');
        } else if (c == '>') {
            builder.append('\u0002');
        } else if (c == ' ') {
            builder.append('\u0003');
        } else if (c >= '0' && c <= '9') {
            builder.append((char) (c - '0' + 4));
        } else if (c >= 'A' && c <= 'Z') {
            builder.append((char) (c - 'A' + 14));
        } else {
            throw new IllegalArgumentException("Illegal character for X12: " + (int) c);
        }
        return 1;
    }

    @Override
    public void handleEndOfData(EncoderContext context, StringBuilder builder) {
        // After the unlatch, the characters of an unfinished triplet follow as ASCII code words
        // (character + 1); all X12 characters are below 128.
        context.codewords.append('\u00fe');
        int count = builder.length();
        for (int i = context.pos - count; i < context.pos; i++) {
            context.codewords.append((char) (context.msg.charAt(i) + 1));
        }
        builder.setLength(0);
        context.newEncoding = 0;
    }

    private static boolean isX12(char c) {
        return c == '\r' || c == '*' || c == '>' || c == ' '
                || (c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z');
    }
}
