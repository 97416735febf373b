/*
 * Reads the span count from the layout manager on each call, so titles still fill the row if the
 * count changes; with 4 spans, a title returns 4 and a game 1.
 */
package web;

import androidx.recyclerview.widget.GridLayoutManager;

import com.welvelix.social.h5game.ui.activity.H5GamesActivity;

/**
 * A group title row (view type 1) spans the whole grid row; each game takes one cell.
 */
public class H5GamesSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final H5GamesActivity activity;
    public final GridLayoutManager layoutManager;

    public H5GamesSpanSizeLookup(H5GamesActivity activity, GridLayoutManager layoutManager) {
        this.activity = activity;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        // Before the adapter is set, every position counts as one cell.
        if (activity.adapter != null && activity.adapter.getItemViewType(position) == 1) {
            return layoutManager.getSpanCount();
        }
        return 1;
    }
}
