// Stands in for the emoji picker library's header adapter (androidx.emoji2:emoji2-emojipicker keeps
// its icon-click callback private): only the member the app's merged-lambda listener
// app.listeners.IndexClickListener calls.
package app.listeners;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ItemClickHost {
    public Function1<Integer, Unit> onItemClick;
}
