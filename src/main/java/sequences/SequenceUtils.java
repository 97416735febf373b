/*
 * Static helpers over Kotlin sequences: filter and map wrap a sequence lazily, take limits its
 * length, and joinToString and toList consume it. The wrapping helpers do no work until iterated,
 * so each element passes through them only when a consuming helper pulls it. joinToString takes a
 * bit mask that selects default values for its arguments.
 */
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
    public static final Sequence filterSequence(
            final Sequence sequence, final Function1 condition) {
        // Passing true makes FilteringSequence keep the elements for which condition returns true.
        return new FilteringSequence(sequence, true, condition);
    }

    public static String joinToString(Sequence sequence, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence ellipsis, Function1 transform, int defaults) throws IOException {
        // A set bit in defaults selects a default: 1 separator, 2 prefix, 4 postfix, 8 limit, 16
        // ellipsis.
        if ((defaults & 1) != 0) {
            separator = ", ";
        }
        if ((defaults & 2) != 0) {
            prefix = "";
        }
        if ((defaults & 4) != 0) {
            postfix = "";
        }
        if ((defaults & 8) != 0) {
            limit = -1;
        }
        if ((defaults & 16) != 0) {
            ellipsis = "...";
        }
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sequence, "<this>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(prefix, "prefix");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(postfix, "postfix");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ellipsis, "truncated");
        StringBuilder joinTo = new StringBuilder();
        joinTo.append(prefix);
        // count numbers elements as they are read, so the first element past the limit is counted
        // but never appended.
        int count = 0;
        Iterator<?> it = sequence.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            count++;
            // The separator goes before every element after the first, including the one that
            // trips the limit, so truncated output has a separator before the ellipsis.
            if (count > 1) {
                joinTo.append(separator);
            }
            // A negative limit, such as the default -1, means no limit.
            if (limit >= 0 && count > limit) {
                // Stopping here means at most limit + 1 elements are read, so a limit lets joining
                // an endless sequence finish.
                break;
            }
            // appendElement uses transform when it is non-null, and otherwise appends the element
            // itself or its string form.
            StringsKt.appendElement(joinTo, next, transform);
        }
        // Example with the defaults and limit 2 over a, b, c: prefix, a, separator, b; c raises
        // count to 3, its separator is added and the loop stops, giving "a, b, ...".
        if (limit >= 0) {
            if (count > limit) {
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
        // Lazy: transform runs once per element each time the result is iterated.
        return new TransformingSequence(sequence, transform);
    }

    public static final Sequence takeSequence(
            Sequence sequence, int count) {
        if ((count >= 0)) {
            // Zero gives the shared empty sequence, a DropTakeSequence applies the count
            // itself, and a negative count throws.
            return count == 0 ? SequencesKt.emptySequence() : (sequence instanceof DropTakeSequence ? ((DropTakeSequence) sequence).take(count) : new TakeSequence<Object>(sequence, count));
        } else {
            throw new IllegalArgumentException(android.support.v4.media.d_2.e("Requested element count ", count, " is less than zero.").toString());
        }
    }

    public static final List toList(Sequence sequence) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sequence, "<this>");
        Iterator<?> it = sequence.iterator();
        // No elements gives the shared empty list and one element gives a one-element list, so
        // only longer results become new ArrayLists.
        if (!it.hasNext()) {
            return EmptyList.INSTANCE;
        }
        Object next = it.next();
        if (!it.hasNext()) {
            return CollectionsKt.listOf(next);
        }
        // The first element was already taken from the iterator, so it has to be added before the
        // loop.
        ArrayList arrayList = new ArrayList();
        arrayList.add(next);
        while (it.hasNext()) {
            arrayList.add(it.next());
        }
        return arrayList;
    }
}
