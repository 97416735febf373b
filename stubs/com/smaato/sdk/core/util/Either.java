// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.smaato.sdk.core.util;

/** Holds either a left value or a right value (by convention a result or an error). */
public final class Either<L, R> {
    private final L left;
    private final R right;

    private Either(L left, R right) {
        this.left = left;
        this.right = right;
    }

    public static <L, R> Either<L, R> left(L value) { return new Either<>(value, null); }
    public static <L, R> Either<L, R> right(R value) { return new Either<>(null, value); }
    public L left() { return left; }
    public R right() { return right; }
}
