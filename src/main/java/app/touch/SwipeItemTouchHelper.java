package app.touch;

import androidx.recyclerview.widget.ItemTouchHelper;

public class SwipeItemTouchHelper extends ItemTouchHelper {
    public ItemTouchCallback callback;


    /**
     * Creates its own ItemTouchCallback; the public field gives access to it after construction.
     */
    public SwipeItemTouchHelper() {
        this(new ItemTouchCallback());
    }

    // Lets the same callback instance be passed to super and kept in the field
    private SwipeItemTouchHelper(ItemTouchCallback callback) {
        super(callback);
        this.callback = callback;
    }

}
