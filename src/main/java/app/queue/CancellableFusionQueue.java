package app.queue;

import org.reactivestreams.Subscription;

/**
 * A {@link FusionQueue} that is also a reactive-streams {@link Subscription}.
 *
 * @param <T> the type of value in this {@link Queue2}
 * @see FusionQueue
 */
public interface CancellableFusionQueue<T> extends FusionQueue<T>, Subscription {
}
