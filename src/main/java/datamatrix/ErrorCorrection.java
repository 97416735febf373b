/*
 * createECCBlock checks the requested count against TABLE and copies the data code words into an
 * int array with that many slots left at the end. ZXing's ReedSolomonEncoder fills those slots,
 * and the method returns them as chars.
 */
package datamatrix;

import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonEncoder;

/** The Reed-Solomon error correction code words of a Data Matrix (ECC 200) block. */
public final class ErrorCorrection {

    /** The numbers of error correction code words an ECC 200 block may have. */
    public static final int[] TABLE = {5, 7, 10, 11, 12, 14, 18, 20, 24, 28, 36, 42, 48, 56, 62, 68};

    private ErrorCorrection() {
    }

    /** Returns the numECWords correction code words for the data code words of one block. */
    public static String createECCBlock(CharSequence codewords, int numECWords) {
        boolean supported = false;
        for (int size : TABLE) {
            // A count not in TABLE, for example 6, throws IllegalArgumentException before any
            // encoding happens.
            supported |= size == numECWords;
        }
        if (!supported) {
            throw new IllegalArgumentException("Illegal number of error correction codewords specified: " + numECWords);
        }
        int length = codewords.length();
        int[] block = new int[length + numECWords];
        for (int i = 0; i < length; i++) {
            block[i] = codewords.charAt(i);
        }
        // GF(256) with the polynomial 0x12D and generator roots 2^1..2^n, as ECC 200 specifies.
        new ReedSolomonEncoder(GenericGF.DATA_MATRIX_FIELD_256).encode(block, numECWords);
        StringBuilder ecc = new StringBuilder(numECWords);
        for (int i = 0; i < numECWords; i++) {
            // For example, 3 data code words with 5 correction words give a block of 8 ints, and
            // the result is block[3] to block[7].
            ecc.append((char) block[length + i]);
        }
        return ecc.toString();
    }
}
