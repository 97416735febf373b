/*
 * encode takes the current character, then keeps gathering characters until the look-ahead, run in
 * mode 5, picks another mode. It writes the length field and the data as one randomised run and
 * sets newEncoding back to ASCII.
 */
package datamatrix;

/**
 * Data Matrix Base 256 encodation (mode 5): a length field and the raw bytes, each code word
 * randomised by its position (the 255-state algorithm). It returns to ASCII when the look-ahead
 * test picks another mode; the length field tells the reader where the bytes end.
 */
public class Base256Encoder implements Encoder {

    @Override
    public int getEncodingMode() {
        return 5;
    }

    @Override
    public void encode(EncoderContext context) {
        StringBuilder data = new StringBuilder();
        while (context.hasMoreCharacters()) {
            data.append(context.getCurrentChar());
            context.pos++;
            if (HighLevelEncoder.lookAheadTest(context.msg, context.pos, getEncodingMode()) != getEncodingMode()) {
                break;
            }
        }
        int count = data.length();
        StringBuilder field = new StringBuilder(count + 2);
        // Counts up to 249 take one length byte; larger counts take two, for example 300 gives 300
        // / 250 + 249 = 250 and then 300 % 250 = 50. 1555 is the largest count two bytes can hold.
        if (count <= 249) {
            field.append((char) count);
        } else if (count <= 1555) {
            field.append((char) (count / 250 + 249));
            field.append((char) (count % 250));
        } else {
            throw new IllegalStateException("Message length not in valid ranges: " + count);
        }
        field.append(data);
        for (int i = 0; i < field.length(); i++) {
            // The position is 1-based over all code words already in the symbol, latch included,
            // and grows as each code word is appended.
            context.codewords.append(randomize(field.charAt(i), context.getCodewordCount() + 1));
        }
        context.newEncoding = 0;
    }

    private static char randomize(char value, int position) {
        // For example, value 5 at position 1 gives 149 % 255 + 1 = 150, then 155; value 200 at the
        // same position gives 350, which wraps to 94.
        int randomized = value + (149 * position) % 255 + 1;
        return (char) (randomized <= 255 ? randomized : randomized - 256);
    }
}
