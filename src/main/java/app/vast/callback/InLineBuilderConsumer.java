/*
 * Binds an InLine.Builder and a list to a NonNullConsumer so that a parse result can be handed to
 * one of two in-line parser callbacks. Kind 0 picks one callback and every other kind the other.
 * Each call works on the same builder and list references the consumer was created with.
 */
package app.vast.callback;

import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.model.InLine;
import com.smaato.sdk.video.vast.parser.InLineParser;
import com.smaato.sdk.video.vast.parser.ParseResult;

import java.util.List;

/** Forwards a parse result to the in-line parser callback selected by {@code kind}. */
public final class InLineBuilderConsumer implements NonNullConsumer {
    public final int kind;
    public final InLine.Builder builder;
    public final List list;

    public InLineBuilderConsumer(InLine.Builder builder, List list, int kind) {
        this.kind = kind;
        this.builder = builder;
        this.list = list;
    }

    @Override
    public final void accept(Object value) {
        // The value must be a ParseResult; another type throws ClassCastException before either
        // callback runs.
        switch(this.kind) {
            case 0: {
                InLineParser.f(this.builder, this.list, ((ParseResult) value));
                break;
            }
            default: {
                InLineParser.e(this.builder, this.list, ((ParseResult) value));
            }
        }
    }
}
