package app.queue;

/**
 * A {@link FusionQueue} that is also an {@code up.b}.
 *
 * @param <T> the type of value in this {@link Queue2}
 * @see FusionQueue
 */
public interface FusibleQueue<T> extends FusionQueue<T>, up.b {
}
