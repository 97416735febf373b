// Stands in for the touch callback of com.yanzhenjie.recyclerview (ItemTouchHelperCallback, which
// the library keeps package-private) that app.touch.SwipeItemTouchHelper, an R8 copy of the
// library's DefaultItemTouchHelper, builds: no drag or swipe is enabled.
package app.touch;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class ItemTouchCallback extends ItemTouchHelper.Callback {
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return 0;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
