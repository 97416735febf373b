/*
 * Provides key and mapping functions chosen by kind: a ChatRecord's timestamp as a Long, a Pair of
 * label and Drawable turned into a color setting item, or a Contact's name. The three shared
 * instances cover kinds 0 to 2, and any other kind behaves like kind 2.
 */
package app.record;

import android.graphics.drawable.Drawable;

import java.util.function.Function;

import kotlin.Pair;

import app.background.ConversationBgSettingsAdapter.ColorSettingItemImpl;
import app.record.model.ChatRecord;

import xyz.fenvaria.messenger.shared.data.model.Contact;

public final class ValueExtractor implements Function {
    public static final ValueExtractor TIMESTAMP_EXTRACTOR;
    public static final ValueExtractor AVATAR_MAPPER;
    public static final ValueExtractor NAME_EXTRACTOR;
    public final int kind;

    static {
        TIMESTAMP_EXTRACTOR = new ValueExtractor(0);
        AVATAR_MAPPER = new ValueExtractor(1);
        NAME_EXTRACTOR = new ValueExtractor(2);
    }

    public ValueExtractor(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object value) {
        switch (this.kind) {
            case 0:
                return Long.valueOf(((ChatRecord) value).timestamp);
            case 1:
                // The Pair's first element becomes a one-element String array; either cast throws
                // ClassCastException if the Pair holds other types.
                return new ColorSettingItemImpl(new String[]{((String) ((Pair) value).getFirst())}, ((Drawable) ((Pair) value).getSecond()));
            default:
                return ((Contact) value).getName();
        }
    }
}
