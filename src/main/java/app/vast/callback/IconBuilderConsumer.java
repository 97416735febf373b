/*
 * Adapts single-value setters on an Icon.Builder to the Consumer interface, so a parser can hand
 * each parsed attribute straight to the builder this consumer holds.
 */
package app.vast.callback;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.model.Icon;

/** Sets the icon builder property selected by {@code kind}. */
public final class IconBuilderConsumer implements Consumer {
    public final int kind;
    public final Icon.Builder builder;

    public IconBuilderConsumer(Icon.Builder builder, int kind) {
        this.kind = kind;
        this.builder = builder;
    }

    @Override
    public final void accept(Object value) {
        // Kind 0 expects a String; every other kind expects a Float, and a mismatched value throws
        // ClassCastException.
        switch(this.kind) {
            case 0: {
                this.builder.setProgram(((String) value));
                break;
            }
            default: {
                this.builder.setHeight(((Float) value));
            }
        }
    }
}
