/*
 * One mutable instance is shared by every encoder of a run: each reads msg from pos, appends code
 * words, and enlarges symbolInfo as the count rises.
 */
package datamatrix;

import com.google.zxing.Dimension;
import com.google.zxing.datamatrix.encoder.SymbolInfo;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;

/** The state of one Data Matrix encoding run: the message, the read position and the code words written so far. */
public class EncoderContext {

    public final String msg;
    public SymbolShapeHint shape = SymbolShapeHint.FORCE_NONE;
    public Dimension minSize;
    public Dimension maxSize;
    public final StringBuilder codewords;
    public int pos;
    /** The mode the next encoder should switch to, or -1 to stay. */
    public int newEncoding = -1;
    /** The smallest symbol that holds the code words counted so far; null until first needed. */
    public SymbolInfo symbolInfo;
    /** Characters at the end of msg that are not encoded (e.g. a macro trailer). */
    public int skipAtEnd;

    public EncoderContext(String msg) {
        this.msg = msg;
        this.codewords = new StringBuilder(msg.length());
    }

    /**
     * Throws StringIndexOutOfBoundsException past the end of msg, so callers check
     * hasMoreCharacters first.
     */
    public char getCurrentChar() {
        return msg.charAt(pos);
    }

    public int getCodewordCount() {
        return codewords.length();
    }

    public boolean hasMoreCharacters() {
        return pos < msg.length() - skipAtEnd;
    }

    public void updateSymbolInfo() {
        updateSymbolInfo(getCodewordCount());
    }

    public void updateSymbolInfo(int len) {
        // The symbol only grows, since a length that still fits keeps the current one. The last
        // argument makes ZXing throw rather than return null when nothing fits within shape,
        // minSize and maxSize.
        if (symbolInfo == null || len > symbolInfo.getDataCapacity()) {
            symbolInfo = SymbolInfo.lookup(len, shape, minSize, maxSize, true);
        }
    }
}
