/*
 * Adds each value it is given to a shared list, with the int kind fixed at construction choosing
 * how. Kinds 4, 7 and 11 append every element of a List, and kind 6 adds a String. Kinds 0 and 1
 * hand the list and the value to static helpers. Every other kind, including any value past 11,
 * adds a ParseError.
 */
package ads.vast.parser;

import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.openmeasurement.DiOMLayer;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.parser.CompanionAdsParser;
import com.smaato.sdk.video.vast.parser.ParseError;

import java.util.List;

public final class ListCollector implements Consumer {
    /**
     * Fixed per instance, so one collector treats every value it receives the same way.
     */
    public final int kind;
    public final List list;

    public ListCollector(List list, int kind) {
        this.kind = kind;
        this.list = list;
    }

    // kind selects what is collected into the list
    @Override
    public final void accept(Object obj) {
        // A value whose type does not match the cast for the current kind throws
        // ClassCastException before the list is touched.
        switch (kind) {
            case 0:
                DiOMLayer.a(list, (DiRegistry) obj);
                return;
            case 1:
                CompanionAdsParser.d(list, (Exception) obj);
                return;
            case 2:
                list.add((ParseError) obj);
                return;
            case 3:
                list.add((ParseError) obj);
                return;
            case 4:
                list.addAll((List) obj);
                return;
            case 5:
                list.add((ParseError) obj);
                return;
            case 6:
                list.add((String) obj);
                return;
            case 7:
                list.addAll((List) obj);
                return;
            case 8:
                list.add((ParseError) obj);
                return;
            case 9:
                list.add((ParseError) obj);
                return;
            case 10:
                list.add((ParseError) obj);
                return;
            case 11:
                list.addAll((List) obj);
                return;
            default:
                list.add((ParseError) obj);
                return;
        }
    }
}
