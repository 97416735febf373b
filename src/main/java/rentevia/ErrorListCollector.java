/*
 * Consumer that collects VAST parse errors into a shared list, with the mode choosing how. Modes
 * 0, 2 and 3 add a whole list. Modes 1, 5, 7 and 8 add a single ParseError. Modes 4, 6 and 9, and
 * any other mode, pass the list and an Exception to IconClicksParser.c, LinearParser.h,
 * ViewableImpressionParser.d or WrapperParser.d respectively. A mismatched object throws
 * ClassCastException.
 */
package rentevia;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.parser.IconClicksParser;
import com.smaato.sdk.video.vast.parser.LinearParser;
import com.smaato.sdk.video.vast.parser.ParseError;
import com.smaato.sdk.video.vast.parser.ViewableImpressionParser;
import com.smaato.sdk.video.vast.parser.WrapperParser;

import java.util.List;

public final class ErrorListCollector implements com.smaato.sdk.core.util.fi.Consumer {
    public final int mode;
    public final List list;

    public ErrorListCollector(List list, int mode) {
        this.mode = mode;
        this.list = list;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.mode) {
            case 0:
                this.list.addAll((List) obj);
                return;
            case 1:
                this.list.add((ParseError) obj);
                return;
            case 2:
                this.list.addAll((List) obj);
                return;
            case 3:
                this.list.addAll((List) obj);
                return;
            case 4:
                IconClicksParser.c(this.list, (Exception) obj);
                return;
            case 5:
                this.list.add((ParseError) obj);
                return;
            case 6:
                LinearParser.h(this.list, (Exception) obj);
                return;
            case 7:
                this.list.add((ParseError) obj);
                return;
            case 8:
                this.list.add((ParseError) obj);
                return;
            case 9:
                ViewableImpressionParser.d(this.list, (Exception) obj);
                return;
            default:
                WrapperParser.d(this.list, (Exception) obj);
                return;
        }
    }
}
