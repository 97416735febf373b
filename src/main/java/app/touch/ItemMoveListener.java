/*
 * Reports one holder moving onto another, with a boolean result, plus a clear call for one holder.
 */
package app.touch;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemMoveListener {
    boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder);

    void onItemClear(RecyclerView.ViewHolder viewHolder);
}
