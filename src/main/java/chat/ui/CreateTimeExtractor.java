/*
 * Yields a ChatRecord's timestamp as a long sort key; RecommendFetchListener uses it to order
 * records newest first.
 */
package chat.ui;

import app.record.model.ChatRecord;

import java.util.function.ToLongFunction;

public final class CreateTimeExtractor implements ToLongFunction {
    public static final CreateTimeExtractor INSTANCE = new CreateTimeExtractor();

    @Override
    public final long applyAsLong(Object o) {
        // Any argument that is not a ChatRecord fails here with a ClassCastException.
        return ((ChatRecord) o).timestamp;
    }
}
