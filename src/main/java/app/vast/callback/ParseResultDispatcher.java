/*
 * Routes a parse result, together with two lists fixed at construction, to one of four parser
 * callbacks through the NonNullConsumer interface. Kind 0 picks the companion parser, 1 the
 * in-line parser and 2 the VAST tree parser. Any other value, including negatives and numbers
 * above 3, picks the wrapper parser.
 */
package app.vast.callback;

import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.parser.CompanionParser;
import com.smaato.sdk.video.vast.parser.InLineParser;
import com.smaato.sdk.video.vast.parser.ParseResult;
import com.smaato.sdk.video.vast.parser.VastTreeParser;
import com.smaato.sdk.video.vast.parser.WrapperParser;

import java.util.List;

/** Forwards a parse result and both lists to the parser callback selected by {@code kind}. */
public final class ParseResultDispatcher implements NonNullConsumer {
    public final int kind;
    public final List primaryList;
    public final List secondaryList;

    public ParseResultDispatcher(List list, List list2, int kind) {
        this.kind = kind;
        this.primaryList = list;
        this.secondaryList = list2;
    }

    @Override
    public final void accept(Object value) {
        // Each branch casts the value to ParseResult first, so any other type throws
        // ClassCastException before a callback runs; the lists keep the constructor's order.
        switch(this.kind) {
            case 0: {
                CompanionParser.j(this.primaryList, this.secondaryList, ((ParseResult) value));
                break;
            }
            case 1: {
                InLineParser.b(this.primaryList, this.secondaryList, ((ParseResult) value));
                break;
            }
            case 2: {
                VastTreeParser.b(this.primaryList, this.secondaryList, ((ParseResult) value));
                break;
            }
            default: {
                WrapperParser.e(this.primaryList, this.secondaryList, ((ParseResult) value));
            }
        }
    }
}
