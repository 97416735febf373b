/*
 * Handles a click on one template row, using the adapter, position and item captured when the
 * listener was built. A click on a row other than the selected one clears the previous item's flag
 * and refreshes that row. It then flags the clicked item, stores its index, refreshes it and
 * reports the choice to the adapter's listener.
 */
package app.background;

import android.view.View;

import androidx.annotation.NonNull;

public final class TemplateItemClickListener implements View.OnClickListener {

    @NonNull
    public final BackgroundTemplateAdapter adapter;
    public final int position;
    @NonNull
    public final BackgroundTemplateAdapter.TemplateItem item;

    public TemplateItemClickListener(@NonNull BackgroundTemplateAdapter adapter, int i, @NonNull BackgroundTemplateAdapter.TemplateItem item) {
        this.adapter = adapter;
        this.position = i;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        BackgroundTemplateAdapter adapter = this.adapter;
        int i = this.position;
        BackgroundTemplateAdapter.TemplateItem item = this.item;
        // A click on the row that is already selected does nothing and does not notify the
        // listener. A selected index of -1 means there is no previous row to clear.
        if (adapter.getSelectedIndex() != i) {
            // Deselect previous selected item if any
            if (adapter.getSelectedIndex() != -1) {
                BackgroundTemplateAdapter.TemplateItem previousItem = adapter.getItems().get(adapter.getSelectedIndex());
                previousItem.setSelected(false);
                adapter.notifyItemChanged(adapter.getSelectedIndex());
            }
            // Select the clicked item
            item.setSelected(true);
            adapter.setSelectedIndex(i);
            adapter.notifyItemChanged(i);
            // Notify the listener about the selection change
            adapter.getListener().onTemplateItemSelected(item, i);
        }
    }
}
