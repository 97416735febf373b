/*
 * Item decoration that adds mTBMargin pixels below every row except the last in a list laid out by
 * a LinearLayoutManager.
 */
package com.welvelix.license.ui.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class IabSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int mTBMargin;

    public IabSpaceItemDecoration(int tbSize) {
        mTBMargin = tbSize;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The cast requires a LinearLayoutManager, and a different manager type throws
        // ClassCastException.
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        if (layoutManager == null) {
            return;
        }

        // With 4 items, positions 0 to 2 get the bottom margin and position 3 gets none.
        if (parent.getChildAdapterPosition(view) != layoutManager.getItemCount() - 1) {
            outRect.bottom = mTBMargin;
        }
    }
}
