package app.queue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A simple queue of values.
 */
public interface Queue2<T> {
    /**
     * Inserts the specified element into this queue if it is possible to do
     * so immediately without violating capacity restrictions.
     */
    boolean offer(@NonNull T e);

    /**
     * Retrieves and removes the head of the queue.
     * <p/>
     * This method does not block and returns immediately.
     *
     * @return the head of this queue, or {@code null} if the queue is empty
     */
    @Nullable
    T poll() throws Exception;

    /**
     * Returns {@code true} if the queue is empty.
     */
    boolean isEmpty();

    /**
     * Removes all of the elements from this queue.
     * The queue will be empty after this call returns.
     */
    void clear();
}
