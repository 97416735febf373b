/*
 * lookAheadTest keeps a running cost per mode, indexed by the encoders' own mode numbers, and adds
 * each following character's price. It stops once a mode leads clearly, checked from the fourth
 * character on, or when the message ends. It only returns a mode number and keeps no state.
 */
package datamatrix;

/**
 * The look-ahead test of the Data Matrix standard (ISO/IEC 16022, 5.2.1.1): from a position in
 * the message it estimates, per encodation mode, how many code words the following characters
 * would cost and tells which mode to use next.
 */
public final class HighLevelEncoder {

    private static final int ASCII = 0;
    private static final int C40 = 1;
    private static final int TEXT = 2;
    private static final int X12 = 3;
    private static final int EDIFACT = 4;
    private static final int BASE256 = 5;

    private HighLevelEncoder() {
    }

    public static int lookAheadTest(CharSequence msg, int startpos, int currentMode) {
        // At or past the end there is nothing to weigh, so the current mode is kept.
        if (startpos >= msg.length()) {
            return currentMode;
        }
        float[] cost;
        if (currentMode == ASCII) {
            // Starting from ASCII, entering another mode costs one latch word, with Base 256 a
            // quarter higher. From another mode, staying costs nothing, ASCII costs 1 and the
            // others 2.
            cost = new float[]{0f, 1f, 1f, 1f, 1f, 1.25f};
        } else {
            cost = new float[]{1f, 2f, 2f, 2f, 2f, 2.25f};
            cost[currentMode] = 0f;
        }
        int processed = 0;
        while (true) {
            int index = startpos + processed;
            if (index == msg.length()) {
                // ASCII wins any tie for the lowest cost here; otherwise a mode must be strictly
                // lowest, checked in the order Base 256, EDIFACT, Text, X12, and C40 takes
                // whatever is left, ties included.
                int[] rounded = roundUp(cost);
                int best = smallest(rounded);
                if (rounded[ASCII] == best) return ASCII;
                if (isOnlySmallest(rounded, BASE256)) return BASE256;
                if (isOnlySmallest(rounded, EDIFACT)) return EDIFACT;
                if (isOnlySmallest(rounded, TEXT)) return TEXT;
                if (isOnlySmallest(rounded, X12)) return X12;
                return C40;
            }
            char c = msg.charAt(index);
            processed++;
            boolean extended = c > 127;

            if (c >= '0' && c <= '9') {
                // Digits cost half a word each; any other character first rounds a pending half
                // up, so "1A" costs 0.5, then ceil(0.5) + 1 = 2.
                cost[ASCII] += 0.5f;
            } else {
                cost[ASCII] = (float) Math.ceil(cost[ASCII]) + (extended ? 2f : 1f);
            }
            // C40 and Text fit three values into two words, so a basic character costs 2/3, a
            // shifted one 4/3 and an extended one 8/3.
            cost[C40] += c == ' ' || (c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z')
                    ? 2f / 3f : extended ? 8f / 3f : 4f / 3f;
            cost[TEXT] += c == ' ' || (c >= '0' && c <= '9') || (c >= 'a' && c <= 'z')
                    ? 2f / 3f : extended ? 8f / 3f : 4f / 3f;
            cost[X12] += isX12(c) ? 2f / 3f : extended ? 13f / 3f : 10f / 3f;
            cost[EDIFACT] += c >= ' ' && c <= '^' ? 3f / 4f : extended ? 17f / 4f : 13f / 4f;
            cost[BASE256] += 1f;

            // For example, "ABCD" from ASCII rounds to ASCII 4, C40 4, X12 4, EDIFACT 4, Text 7
            // and Base 256 6. No early test passes, and at the end ASCII's share of the lowest
            // cost keeps ASCII.
            if (processed >= 4) {
                int[] rounded = roundUp(cost);
                // An early choice needs a lead of at least one word: ASCII must be at least one
                // below every other mode, and the other modes more than one below. Base 256 also
                // wins when it is just one below ASCII.
                if (lessOrEqualToAllOthers(rounded, ASCII, 1)) return ASCII;
                if (rounded[BASE256] + 1 <= rounded[ASCII] || lessThanAllOthers(rounded, BASE256, 1)) {
                    return BASE256;
                }
                if (lessThanAllOthers(rounded, EDIFACT, 1)) return EDIFACT;
                if (lessThanAllOthers(rounded, TEXT, 1)) return TEXT;
                if (lessThanAllOthers(rounded, X12, 1)) return X12;
                // C40 must beat ASCII, Base 256, EDIFACT and Text by more than one word, but only
                // has to match X12; a tie with X12 goes to the scan below.
                int c40 = rounded[C40] + 1;
                if (c40 < rounded[ASCII] && c40 < rounded[BASE256] && c40 < rounded[EDIFACT]
                        && c40 < rounded[TEXT]) {
                    if (rounded[C40] < rounded[X12]) return C40;
                    if (rounded[C40] == rounded[X12]) {
                        // X12 wins the tie only when an X12-only character comes before the
                        // first character that X12 cannot encode.
                        for (int i = startpos + processed; i < msg.length(); i++) {
                            char next = msg.charAt(i);
                            if (next == '\r' || next == '*' || next == '>') return X12;
                            if (!isX12(next)) break;
                        }
                        return C40;
                    }
                }
            }
        }
    }

    private static boolean isX12(char c) {
        return c == '\r' || c == '*' || c == '>' || c == ' '
                || (c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z');
    }

    /**
     * Costs are compared in whole code words, rounded up, because a partly filled word still takes
     * up a word.
     */
    private static int[] roundUp(float[] cost) {
        int[] rounded = new int[cost.length];
        for (int i = 0; i < cost.length; i++) {
            rounded[i] = (int) Math.ceil(cost[i]);
        }
        return rounded;
    }

    private static int smallest(int[] values) {
        int min = Integer.MAX_VALUE;
        for (int value : values) {
            min = Math.min(min, value);
        }
        return min;
    }

    private static boolean isOnlySmallest(int[] values, int mode) {
        return lessThanAllOthers(values, mode, 0);
    }

    /**
     * The test is strict: values[mode] + extra must be below every other entry, so a tie fails,
     * whereas lessOrEqualToAllOthers accepts ties.
     */
    private static boolean lessThanAllOthers(int[] values, int mode, int extra) {
        for (int i = 0; i < values.length; i++) {
            if (i != mode && values[mode] + extra >= values[i]) return false;
        }
        return true;
    }

    private static boolean lessOrEqualToAllOthers(int[] values, int mode, int extra) {
        for (int i = 0; i < values.length; i++) {
            if (i != mode && values[mode] + extra > values[i]) return false;
        }
        return true;
    }
}
