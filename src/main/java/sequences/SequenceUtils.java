package sequences;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.sequences.DropTakeSequence;
import kotlin.sequences.FilteringSequence;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlin.sequences.TakeSequence;
import kotlin.sequences.TransformingSequence;
import kotlin.text.StringsKt;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.collections.EmptyList;

public final class SequenceUtils {
    /**
     * Lazy: no element is read until the returned sequence is iterated.
     */
    public static final Sequence filterSequence(
            final Sequence sequence, final Function1 condition) {
        return new FilteringSequence(sequence, true, condition);
    }

    public static String joinToString(Sequence joinToString, CharSequence separator, CharSequence prefix, CharSequence postfix, int i, CharSequence ellipsis, Function1 transform, int i2) throws IOException {
        // A set bit in i2 selects a default: 1 separator, 2 prefix, 4 postfix, 8 limit, 16
        // ellipsis.
        if ((i2 & 1) != 0) {
            separator = ", ";
        }
        if ((i2 & 2) != 0) {
            prefix = "";
        }
        if ((i2 & 4) != 0) {
            postfix = "";
        }
        if ((i2 & 8) != 0) {
            i = -1;
        }
        if ((i2 & 16) != 0) {
            ellipsis = "...";
        }
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(joinToString, "<this>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(prefix, "prefix");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(postfix, "postfix");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ellipsis, "truncated");
        StringBuilder joinTo = new StringBuilder();
        joinTo.append((CharSequence) prefix);
        int i3 = 0;
        Iterator<?> it = joinToString.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            i3++;
            // The separator comes before the limit check, so limit 2 over a, b, c gives "a, b,
            // ...".
            if (i3 > 1) {
                joinTo.append(separator);
            }
            // A negative limit means no limit.
            if (i >= 0 && i3 > i) {
                break;
            }
            StringsKt.appendElement(joinTo, next, transform);
        }
        if (i >= 0) {
            if (i3 > i) {
                joinTo.append(ellipsis);
            }
        }
        joinTo.append(postfix);
        String sb = joinTo.toString();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(sb, "joinTo(StringBuilder(), \u2026ed, transform).toString()");
        return sb;
    }

    public static final Sequence mapSequence(
            final Sequence sequence, final Function1 transform) {
        return new TransformingSequence(sequence, transform);
    }

    public static final Sequence takeSequence(
            Sequence sequence, int count) {
        if ((count >= 0)) {
            // Zero gives the shared empty sequence, sequences of type c apply the count
            // themselves, and a negative count throws.
            return count == 0 ? SequencesKt.emptySequence() : (sequence instanceof DropTakeSequence ? ((DropTakeSequence) sequence).take(count) : new TakeSequence<Object>(sequence, count));
        } else {
            throw new IllegalArgumentException(android.support.v4.media.d_2.e("Requested element count ", count, " is less than zero.").toString());
        }
    }

    public static final List toList(Sequence sequence) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sequence, "<this>");
        Iterator<?> it = sequence.iterator();
        // Empty and single-element results avoid allocating an ArrayList.
        if (!it.hasNext()) {
            return EmptyList.INSTANCE;
        }
        Object next = it.next();
        if (!it.hasNext()) {
            return CollectionsKt.listOf(next);
        }
        ArrayList arrayList = new ArrayList();
        arrayList.add(next);
        while (it.hasNext()) {
            arrayList.add(it.next());
        }
        return arrayList;
    }
}
