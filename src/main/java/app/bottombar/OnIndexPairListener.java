/*
 * A single-method callback that reports whether a pair of int values matches.
 */
package app.bottombar;

public interface OnIndexPairListener {
    boolean matches(int i, int i2);
}
