/*
 * Supplies drag flags and swipe flags, as separate values, for each RecyclerView view holder.
 */
package app.touch;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemFlagsProvider {
    // 提供每个Item是否可以移动的 flag
    int getDragFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

    // 提供每个Item是否可以滑动的 flag
    int getSwipeFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);
}
