package app.queue;

/**
 * A {@link Queue2} that supports requesting a fusion mode.
 */
public interface FusionQueue<T> extends Queue2<T> {
    int requestFusion(int mode);
}
