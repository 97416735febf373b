package app.queue;

/**
 * A {@link FusionQueue} that is also an RxJava {@link io.reactivex.disposables.Disposable}.
 *
 * @param <T> the type of value in this {@link Queue2}
 * @see FusionQueue
 */
public interface FusibleQueue<T> extends FusionQueue<T>, io.reactivex.disposables.Disposable {
}
