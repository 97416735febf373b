package app.queue;

import xs.c;

/**
 * A {@link FusionQueue} that is also an {@code xs.c}.
 *
 * @param <T> the type of value in this {@link Queue2}
 * @see FusionQueue
 */
public interface CancellableFusionQueue<T> extends FusionQueue<T>, c {
}
