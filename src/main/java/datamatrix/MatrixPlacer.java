/*
 * Fills a row-major byte grid of module values from code words. utah spreads one code word's eight
 * bits over a fixed shape ending at (row, col), and module wraps negative coordinates to the far
 * edge before writing one bit. hasBit lets a caller walking the grid skip cells that are already
 * written.
 */
package datamatrix;

import java.util.Arrays;

/**
 * The module grid of a Data Matrix symbol's data region (without finder patterns), filled by the
 * ECC 200 placement: each code word's eight bits go into a "utah"-shaped module group, wrapped at
 * the edges. AppHelper walks the grid; this class holds it.
 */
public class MatrixPlacer {

    public final CharSequence codewords;
    public final int numCols;
    public final int numRows;
    /** One entry per module, row by row: 1 dark, 0 light, -1 not placed yet. */
    public final byte[] bits;

    public MatrixPlacer(CharSequence codewords, int numCols, int numRows) {
        this.codewords = codewords;
        this.numCols = numCols;
        this.numRows = numRows;
        this.bits = new byte[numCols * numRows];
        // -1 marks unwritten cells, so hasBit stays false until setBit writes 0 or 1.
        Arrays.fill(bits, (byte) -1);
    }

    public boolean hasBit(int col, int row) {
        return bits[row * numCols + col] >= 0;
    }

    public void setBit(int col, int row, boolean dark) {
        bits[row * numCols + col] = (byte) (dark ? 1 : 0);
    }

    /** Places bit number {@code bit} (1 = most significant) of code word {@code pos}. */
    public void module(int row, int col, int pos, int bit) {
        // E.g. with numRows 10, row -1 becomes 9 and col shifts by 4 - (14 % 8) = -2; a col still
        // negative after that is wrapped by the next check.
        if (row < 0) {
            row += numRows;
            col += 4 - ((numRows + 4) % 8);
        }
        if (col < 0) {
            col += numCols;
            row += 4 - ((numCols + 4) % 8);
        }
        int value = codewords.charAt(pos);
        // Bit 1 tests mask 0x80 (1 << 7) and bit 8 tests mask 1, so the most significant bit is
        // placed first.
        setBit(col, row, (value & (1 << (8 - bit))) != 0);
    }

    /** Places the eight bits of code word {@code pos} around the module (row, col). */
    public void utah(int row, int col, int pos) {
        // Offsets here are only zero or negative, so module's wrap for negative coordinates covers
        // every edge case.
        module(row - 2, col - 2, pos, 1);
        module(row - 2, col - 1, pos, 2);
        module(row - 1, col - 2, pos, 3);
        module(row - 1, col - 1, pos, 4);
        module(row - 1, col, pos, 5);
        module(row, col - 2, pos, 6);
        module(row, col - 1, pos, 7);
        module(row, col, pos, 8);
    }
}
