/*
 * Each implementation reads from context.pos, appends to context.codewords, and reports its own
 * number through getEncodingMode.
 */
package datamatrix;

/**
 * One Data Matrix encodation mode (0 ASCII, 1 C40, 2 Text, 3 X12, 4 EDIFACT, 5 Base 256).
 * AppHelper runs the encoder of the current mode until it signals a change through
 * {@link EncoderContext#newEncoding}.
 */
public interface Encoder {

    int getEncodingMode();

    void encode(EncoderContext context);
}
