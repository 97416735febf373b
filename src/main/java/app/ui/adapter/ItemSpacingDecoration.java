/*
 * Adds a fixed bottom gap below every item of a linear RecyclerView list except the last one.
 */
package app.ui.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    public int spacing;

    public ItemSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect,
                               @NonNull View view,
                               @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        // Without a layout manager, no offsets are applied.
        if (lm == null) {
            return;
        }
        // A manager not derived from LinearLayoutManager fails this cast with a
        // ClassCastException.
        LinearLayoutManager llm = (LinearLayoutManager) lm;
        int position = parent.getChildAdapterPosition(view);
        // With 5 items, positions 0 to 3 get spacing below and position 4 gets none, so the list
        // ends flush.
        if (position == llm.getItemCount() - 1) {
            return;
        }
        outRect.bottom = spacing;
    }
}
