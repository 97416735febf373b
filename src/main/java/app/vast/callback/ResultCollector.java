/*
 * Kinds 0 to 3 and 10 hand a received Exception plus the list to a parser callback. Kinds 4, 6 and
 * 11 append every element of a received List. Kinds 5, 7, 8 and 9 append one ParseError, 12 a
 * VastBeacon, and 13 or any unlisted kind a String.
 */
package app.vast.callback;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.model.VastBeacon;
import com.smaato.sdk.video.vast.parser.CompanionParser;
import com.smaato.sdk.video.vast.parser.CreativeParser;
import com.smaato.sdk.video.vast.parser.IconParser;
import com.smaato.sdk.video.vast.parser.InLineParser;
import com.smaato.sdk.video.vast.parser.ParseError;
import com.smaato.sdk.video.vast.parser.VastTreeParser;

import java.util.List;

/**
 * Shared consumer whose behaviour is chosen by {@code kind}: either forwards to a parser callback
 * or adds the received value to the list.
 */
public final class ResultCollector implements Consumer {
    public final int kind;
    public final List list;

    public ResultCollector(List list, int kind) {
        this.kind = kind;
        this.list = list;
    }

    @Override
    public final void accept(Object value) {
        // Each cast is checked at run time, so a value of the wrong type throws ClassCastException
        // before the list or callback is touched; addAll on the raw List does not check element
        // types.
        switch(this.kind) {
            case 0: {
                CompanionParser.d(this.list, ((Exception) value));
                break;
            }
            case 1: {
                CreativeParser.a(this.list, ((Exception) value));
                break;
            }
            case 2: {
                IconParser.f(this.list, ((Exception) value));
                break;
            }
            case 3: {
                InLineParser.j(this.list, ((Exception) value));
                break;
            }
            case 4: {
                // Appends in the received list's iteration order; an empty list adds nothing.
                this.list.addAll(((List) value));
                break;
            }
            case 5: {
                this.list.add(((ParseError) value));
                break;
            }
            case 6: {
                this.list.addAll(((List) value));
                break;
            }
            case 7: {
                this.list.add(((ParseError) value));
                break;
            }
            case 8: {
                this.list.add(((ParseError) value));
                break;
            }
            case 9: {
                this.list.add(((ParseError) value));
                break;
            }
            case 10: {
                VastTreeParser.e(this.list, ((Exception) value));
                break;
            }
            case 11: {
                this.list.addAll(((List) value));
                break;
            }
            case 12: {
                this.list.add(((VastBeacon) value));
                break;
            }
            case 13: {
                this.list.add(((String) value));
                break;
            }
            // Any kind outside 0 to 13, negative ones included, also lands here and expects a
            // String.
            default: {
                this.list.add(((String) value));
            }
        }
    }
}
