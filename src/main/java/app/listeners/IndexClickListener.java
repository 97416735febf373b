/*
 * Binds a fixed list index to a click listener, so a click reports that index to the host's
 * onItemClick function.
 */
package app.listeners;

import android.view.View;

public final class IndexClickListener implements View.OnClickListener {
    public final ItemClickHost host;
    public final int index;

    /**
     * The index is captured once; rows that move later still report their original index.
     */
    public IndexClickListener(ItemClickHost host, int index) {
        this.host = host;
        this.index = index;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ItemClickHost host = this.host;
        int index = this.index;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(host, "this$0");
        host.onItemClick.invoke(index);
    }
}
