/*
 * Passes a parse result plus two lists held since construction to one of three parser callbacks
 * through the NonNullConsumer interface. Kinds 0 and 1 select two different in-line parser
 * callbacks, and any other kind selects the video-clicks parser.
 */
package app.vast.callback;

import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.parser.InLineParser;
import com.smaato.sdk.video.vast.parser.ParseResult;
import com.smaato.sdk.video.vast.parser.VideoClicksParser;

import java.util.List;

/** Forwards a parse result and both lists to the parser callback selected by {@code kind}. */
public final class VideoClicksConsumer implements NonNullConsumer {
    public final int kind;
    public final List primaryList;
    public final List secondaryList;

    public VideoClicksConsumer(List list, List list2, int kind) {
        this.kind = kind;
        this.primaryList = list;
        this.secondaryList = list2;
    }

    @Override
    public final void accept(Object value) {
        // The value must be a ParseResult, or the cast throws ClassCastException; the lists are
        // passed in constructor order.
        switch(this.kind) {
            case 0: {
                InLineParser.g(this.primaryList, this.secondaryList, ((ParseResult) value));
                break;
            }
            case 1: {
                InLineParser.h(this.primaryList, this.secondaryList, ((ParseResult) value));
                break;
            }
            default: {
                VideoClicksParser.a(this.primaryList, this.secondaryList, ((ParseResult) value));
            }
        }
    }
}
