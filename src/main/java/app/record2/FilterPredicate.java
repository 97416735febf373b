package app.record2;

import java.io.File;
import java.util.function.Predicate;

import kotlin.jvm.functions.Function1;

import xyz.fenvaria.messenger.fragment.QuickResponseFilter;

/**
 * Mode 0 matches a File whose name equals the String operand. Any other mode passes the operand,
 * as a Function1 condition, to QuickResponseFilter.
 */
public final class FilterPredicate implements Predicate {
    public final Object operand;
    public final int mode;

    public FilterPredicate(Object obj, int i) {
        this.mode = i;
        this.operand = obj;
    }

    @Override
    public final boolean test(Object obj) {
        switch (this.mode) {
            case 0:
                // The casts follow the mode, so a mismatched mode and operand throws
                // ClassCastException.
                String str = (String)this.operand;
                return ((File)obj).getName().equals(str);
            default:
                return QuickResponseFilter.matches((Function1)
                    this.operand, obj);
        }
    }
}
