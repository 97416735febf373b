/*
 * Keeps a separate copy of a group header pinned above a RecyclerView and binds it to whichever
 * group owns the first visible row. attach must run once after construction: it asks the adapter
 * for the header view holder, puts it in the container, and registers scroll, click and data
 * listeners. These listeners share mFlatPositionOfGroupCache, the flat position the header was
 * last bound to, so rebinding happens only when the owning group changes. moveStickyHeaderPosition
 * then slides the container up as the next group header reaches it.
 */
package com.welvelix.common.ui.expandableRecyclerView;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.common.ui.expandableRecyclerView.models.ExpandableGroup;
import com.welvelix.common.ui.expandableRecyclerView.viewholders.ChildViewHolder;
import com.welvelix.common.ui.expandableRecyclerView.viewholders.GroupViewHolder;

public class StickyHeaderMediator<GVH extends GroupViewHolder, CVH extends ChildViewHolder, T> {

    private final RecyclerView mRecyclerView;
    private final ViewGroup mStickyHeaderContainer;
    private final ExpandableRecyclerViewAdapter<GVH, CVH, T> mAdapter;
    /**
     * Created in attach and null before it, so the listeners and bindStickyHeader depend on attach
     * having run.
     */
    private GVH mGroupViewHolder;

    /**
     * Starts as -1, the same value as RecyclerView.NO_POSITION, so the first scroll always binds
     * the header.
     */
    private int mFlatPositionOfGroupCache = -1;

    public StickyHeaderMediator(ViewGroup stickyHeaderContainer, RecyclerView recyclerView, ExpandableRecyclerViewAdapter<GVH, CVH, T> adapter) {
        mStickyHeaderContainer = stickyHeaderContainer;
        mRecyclerView = recyclerView;
        mAdapter = adapter;
    }

    public void attach() {
        //noinspection unchecked
        mGroupViewHolder = mAdapter.onCreateGroupViewHolder(mStickyHeaderContainer, 2);
        // The adapter-created holder's view becomes the container's content, so measuring the
        // container in bindStickyHeader also measures this view.
        mStickyHeaderContainer.addView(mGroupViewHolder.itemView);

        mGroupViewHolder.itemView.setOnClickListener(v -> {
            int pos = findFirstVisiblePosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            ExpandableGroup<T> expandableGroup = mAdapter.getGroup(pos);

            // The pinned header's state follows the toggle result: true calls collapse(), false
            // calls expand(). The scroll then brings the group's own header row to the top.
            if (mAdapter.toggleGroup(expandableGroup)) {
                mGroupViewHolder.collapse();
            } else {
                mGroupViewHolder.expand();
            }

            mRecyclerView.scrollToPosition(mAdapter.getFlatPositionOfGroupHeader(expandableGroup));
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int firstVisibleItemPosition = findFirstVisiblePosition();
                if (firstVisibleItemPosition == RecyclerView.NO_POSITION) {
                    // 不需要使用sticky header viewholder的情况
                    return;
                }

                ExpandableGroup<T> group = mAdapter.getGroup(firstVisibleItemPosition);
                int currentGroupPosition = mAdapter.getFlatPositionOfGroupHeader(group);
                // Rebinds only when the owning group changes. For example, scrolling through the
                // children of the group at flat position 5 keeps the cache at 5, so only the
                // translation updates.
                if (mFlatPositionOfGroupCache != currentGroupPosition) {
                    bindStickyHeader(currentGroupPosition, group);
                    mFlatPositionOfGroupCache = currentGroupPosition;
                }

                moveStickyHeaderPosition();
                mGroupViewHolder.itemView.invalidate();
            }
        });
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Runs from a later message rather than inside the callback. Unlike the scroll
                // path, it rebinds without checking the cache, since the whole data set may
                // differ.
                mRecyclerView.postDelayed(() -> {
                    int firstVisibleItemPosition = findFirstVisiblePosition();
                    if (firstVisibleItemPosition == RecyclerView.NO_POSITION) {
                        // 不需要使用sticky header viewholder的情况
                        return;
                    }

                    ExpandableGroup<T> group = mAdapter.getGroup(firstVisibleItemPosition);
                    int currentGroupPosition = mAdapter.getFlatPositionOfGroupHeader(group);
                    bindStickyHeader(currentGroupPosition, group);
                    mFlatPositionOfGroupCache = currentGroupPosition;

                    moveStickyHeaderPosition();
                    mGroupViewHolder.itemView.invalidate();
                }, 1);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // Rebinds only if the cached header row falls inside the changed range. With start
                // 3 and count 4, rows 3 to 6 are covered, so a cache of 5 rebinds and a cache of 7
                // does not.
                if (mFlatPositionOfGroupCache >= positionStart && mFlatPositionOfGroupCache < positionStart + itemCount) {
                    ExpandableGroup<T> group = mAdapter.getGroup(mFlatPositionOfGroupCache);
                    int currentGroupPosition = mAdapter.getFlatPositionOfGroupHeader(group);
                    bindStickyHeader(currentGroupPosition, group);
                }
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                // Rows at or after positionStart have shifted, so the cached position no longer
                // names the same row. Clearing it makes the next scroll rebind.
                if (positionStart <= mFlatPositionOfGroupCache) {
                    mFlatPositionOfGroupCache = RecyclerView.NO_POSITION;
                }
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                if (positionStart <= mFlatPositionOfGroupCache) {
                    mFlatPositionOfGroupCache = RecyclerView.NO_POSITION;
                }
            }
        });
    }

    /**
     * Uses the exact answer from a LinearLayoutManager. Otherwise it takes the adapter position of
     * the first child view, or NO_POSITION when the list has no children.
     */
    private int findFirstVisiblePosition() {
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }

        // 不一定准确
        View topChild = mRecyclerView.getChildAt(0);
        if (topChild == null) {
            return RecyclerView.NO_POSITION;
        }
        return mRecyclerView.getChildAdapterPosition(topChild);
    }

    /**
     * 重绘sticky header位置
     */
    private void moveStickyHeaderPosition() {
        int firstVisibleItemPosition = findFirstVisiblePosition();
        if (firstVisibleItemPosition == RecyclerView.NO_POSITION) {
            // 不需要使用sticky header viewholder的情况
            mStickyHeaderContainer.setTranslationY(0);
            return;
        }

        // Looks only at the row right after the first visible one. Only a group header there
        // pushes the pinned header.
        RecyclerView.ViewHolder topSecondPositionViewHolder = mRecyclerView.findViewHolderForAdapterPosition(firstVisibleItemPosition + 1);
        if (topSecondPositionViewHolder instanceof GroupViewHolder) {
            // 当位置1小于header的高度的时候，表示当前位置为下一个position
            int sectionTop = topSecondPositionViewHolder.itemView.getTop() - mStickyHeaderContainer.getMeasuredHeight();
            sectionTop = Math.min(0, sectionTop);
            mStickyHeaderContainer.setTranslationY(sectionTop);
            return;
        }

        // 足够遮住的情况，下一个position是非GroupViewHolder
        mStickyHeaderContainer.setTranslationY(0);
    }

    /**
     * Binds the data, then measures the container with the parent's exact width and at most the
     * parent's height. This keeps getMeasuredHeight current for moveStickyHeaderPosition. The
     * container must have a ViewGroup parent.
     */
    private void bindStickyHeader(int position, ExpandableGroup<T> group) {
        //noinspection unchecked
        mAdapter.onBindGroupViewHolder(mGroupViewHolder, position, group);
        ViewGroup parent = (ViewGroup) mStickyHeaderContainer.getParent();
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.AT_MOST);
        mStickyHeaderContainer.measure(widthSpec, heightSpec);
    }
}
