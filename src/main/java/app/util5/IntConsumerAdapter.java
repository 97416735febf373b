/*
 * Adapts a generic Consumer so it can be used where an IntConsumer is expected.
 */
package app.util5;

import com.smaato.sdk.core.util.IntConsumer;
import com.smaato.sdk.core.util.fi.Consumer;

public final class IntConsumerAdapter implements IntConsumer {

    public final Consumer consumer;

    public IntConsumerAdapter(Consumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public final void accept(int i) {
        // The int is autoboxed to Integer before it is passed to the wrapped consumer.
        this.consumer.accept(i);
    }
}
