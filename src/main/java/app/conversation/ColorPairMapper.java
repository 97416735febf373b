/*
 * Stateless raw Function used in stream map calls. It turns a kotlin Pair of colour string and
 * Drawable into a BubbleColorSettingItem, wrapping the string in a one-element array; input that
 * is not such a Pair throws ClassCastException.
 */
package app.conversation;

import android.graphics.drawable.Drawable;

import java.util.function.Function;

import app.background.ConversationBgSettingsAdapter.BubbleColorSettingItem;

import kotlin.Pair;

public final class ColorPairMapper implements Function {
    public final static ColorPairMapper PAIR_MAPPER = new ColorPairMapper();

    @Override
    public final Object apply(Object obj) {
        return new BubbleColorSettingItem(
                new String[]{
                        (String) (((Pair) obj).getFirst())
                },
                (Drawable) (((Pair) obj).getSecond()));
    }
}
