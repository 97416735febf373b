/*
 * Receives each swiped view holder together with its swipe direction.
 */
package app.touch;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemSwipeListener {
    void onSwiped(RecyclerView.ViewHolder srcHolder, int direction);
}
