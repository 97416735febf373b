/*
 * A Runnable that keeps one target and a type number and, when run, calls a callback on that
 * target.
 */
package androidx.activity;

import app.update.CachePathResolver;

/**
 * Runs a deferred callback on the captured target; type selects the callback.
 */
public final class g_2 implements Runnable {

    public final int type;
    public final Object target;

    public g_2(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        // Every type takes this one path, so the target must be a BitmapCallback.
        switch (this.type) {
            default:
                // The downloaded data could not be decoded into a bitmap.
                ((CachePathResolver.BitmapCallback) this.target).runFailure();
                break;
        }
    }
}
