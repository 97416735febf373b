/*
 * Maps an object to a sort key for Comparator.comparing, with the branch chosen by kind; the two
 * shared instances cover kind 0 (ChatRecord timestamp as a boxed Long) and kind 1 (phone number).
 */
package app.record;

import java.util.function.Function;

import xyz.fenvaria.messenger.shared.data.model.Private;

import app.record.model.ChatRecord;

public final class KeyExtractor implements Function {
    public static final KeyExtractor TIMESTAMP_EXTRACTOR;
    public static final KeyExtractor PHONE_EXTRACTOR;
    public final int kind;

    static {
        TIMESTAMP_EXTRACTOR = new KeyExtractor(0);
        PHONE_EXTRACTOR = new KeyExtractor(1);
    }

    public KeyExtractor(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object value) {
        switch (this.kind) {
            case 0:
                return Long.valueOf(((ChatRecord) value).timestamp);
            // Any kind other than 0, negatives included, lands here, so the input must be a
            // Private or the cast throws ClassCastException.
            default:
                return ((Private) value).getPhoneNumber();
        }
    }
}
