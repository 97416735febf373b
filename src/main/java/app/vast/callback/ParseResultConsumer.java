/*
 * Lets a companion or icon parser callback receive a parse result through the one-argument
 * NonNullConsumer interface by carrying both lists in the consumer. Kind 0 selects the companion
 * callback and any other kind the icon callback.
 */
package app.vast.callback;

import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.parser.CompanionParser;
import com.smaato.sdk.video.vast.parser.IconParser;
import com.smaato.sdk.video.vast.parser.ParseResult;

import java.util.List;

/** Forwards a parse result and both lists to the parser callback selected by {@code kind}. */
public final class ParseResultConsumer implements NonNullConsumer {
    public final int kind;
    public final List primaryList;
    public final List secondaryList;

    public ParseResultConsumer(List list, List list2, int kind) {
        this.kind = kind;
        this.primaryList = list;
        this.secondaryList = list2;
    }

    @Override
    public final void accept(Object value) {
        // Both lists are passed in the order given to the constructor, so swapping the constructor
        // arguments swaps them in the callback.
        switch(this.kind) {
            case 0: {
                CompanionParser.g(this.primaryList, this.secondaryList, ((ParseResult) value));
                break;
            }
            default: {
                IconParser.c(this.primaryList, this.secondaryList, ((ParseResult) value));
            }
        }
    }
}
