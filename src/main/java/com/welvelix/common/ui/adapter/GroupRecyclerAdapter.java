/*
 * Shows a list of groups as one flat RecyclerView list, where each group takes one header row
 * followed by getChildCount(group) child rows. The total row count is cached in mItemCount and
 * recomputed only in the constructor, add and update, so child counts that change elsewhere are
 * not reflected until one of those runs. Binding walks the groups from the start to map a flat
 * position back to a group index and a child index, then calls the header or child bind hook.
 * getItemType gives a finer classification of each row.
 */
package com.welvelix.common.ui.adapter;

import android.view.ViewGroup;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public abstract class GroupRecyclerAdapter<G, GVH extends RecyclerView.ViewHolder, CVH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter {
    private static final int INVALID_POSITION = -1;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ItemType.GroupHeader, ItemType.FirstChild, ItemType.NotFirstChild})
    public @interface ItemType {
        int GroupHeader = 1;
        int FirstChild = 2;
        int NotFirstChild = 3;
    }

    private final static int TYPE_GROUP = 1;
    private final static int TYPE_CHILD = 2;

    private final List<G> mGroups;
    private int mItemCount;

    public GroupRecyclerAdapter(@Nullable List<G> groups) {
        // A null list becomes an empty one; otherwise the caller's list itself is kept, so add and
        // update change that same list.
        mGroups = groups == null ? new ArrayList<>() : groups;
        updateItemCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return viewType == TYPE_GROUP
                ? onCreateGroupViewHolder(viewGroup)
                : onCreateChildViewHolder(viewGroup);
    }

    @SuppressWarnings({"unchecked", "TypeParameterUnusedInFormals"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A child index of INVALID_POSITION marks a header row. The casts hold because
        // onCreateViewHolder built a group holder for that position's TYPE_GROUP view type.
        Position p = getGroupChildPosition(position);
        if (p.child == INVALID_POSITION) {
            onBindGroupViewHolder((GVH) holder, p.group, position);
        } else {
            onBindChildViewHolder((CVH) holder, p.group, p.child, position);
        }
    }

    /**
     * Walks the groups, stepping one row for each header and getChildCount rows for each group's
     * children. Example, with group 0 holding two children and group 1 holding one: position 3
     * skips rows 0 to 2 and lands on group 1's header, giving group 1, child -1; position 4 gives
     * group 1, child 0. A group with no children is passed over, because no child index is below
     * zero.
     */
    protected Position getGroupChildPosition(int position) {
        Position p = new Position();
        int resultArrayChild = 0;
        for (G group : mGroups) {
            // check if position points at group
            if (position == resultArrayChild) {
                p.child = INVALID_POSITION;
                break;
            }

            // add group
            resultArrayChild++;

            // calculate child position
            p.child = position - resultArrayChild;
            int groupChildCount = getChildCount(group);

            // check if position points at this group
            if (p.child < groupChildCount) {
                break;
            }

            // check next group, pass children
            resultArrayChild += groupChildCount;

            // increase group
            p.group++;
        }
        return p;
    }

    protected abstract GVH onCreateGroupViewHolder(@NonNull ViewGroup parent);

    protected abstract CVH onCreateChildViewHolder(@NonNull ViewGroup parent);

    /**
     * @param holder
     * @param groupPosition     零开始计
     * @param layoutPosition    零开始之，整个layout中的位置，跟某组在第几个是两回事
     */
    protected abstract void onBindGroupViewHolder(@NonNull GVH holder, int groupPosition, int layoutPosition);

    /**
     * @param holder
     * @param groupPosition     零开始计
     * @param childPosition     零开始计
     * @param layoutPosition    零开始之，整个layout中的位置，跟某组在第几个是两回事
     */
    protected abstract void onBindChildViewHolder(@NonNull CVH holder, int groupPosition, int childPosition,
                                                  int layoutPosition);

    @Override
    public int getItemCount() {
        return mItemCount;
    }

    @ItemType
    @Override
    public int getItemViewType(int position) {
        return getItemType(position) == ItemType.GroupHeader ? TYPE_GROUP : TYPE_CHILD;
    }

    private void updateItemCount() {
        int count = 0;
        for (G group : mGroups) {
            // group title
            count++;

            // children
            count += getChildCount(group);
        }
        mItemCount = count;
    }

    protected abstract int getChildCount(@NonNull G group);

    public int getGroupCount() {
        return mGroups.size();
    }

    /**
     * Appends to the kept list and refreshes only the cached count; no adapter change notification
     * is sent here.
     */
    public void add(List<G> groups) {
        addGroups(groups);
        updateItemCount();
    }

    public void update(List<G> groups) {
        mGroups.clear();
        addGroups(groups);
        updateItemCount();
    }

    private void addGroups(List<G> groups) {
        if (groups != null) {
            mGroups.addAll(groups);
        }
    }

    @Nullable
    public G getGroup(int groupPosition) {
        if (groupPosition >= 0 && groupPosition < mGroups.size()) {
            return mGroups.get(groupPosition);
        } else {
            return null;
        }
    }

    /**
     * FirstChild is returned only for a group with at least one child; after an empty group, the
     * next row is the next group's header. Positions at or past the total row count throw
     * IllegalStateException, as does any position when there are no groups.
     */
    public @ItemType
    int getItemType(int position) {
        int resultArrayPosition = 0;
        for (G group : mGroups) {
            if (position == resultArrayPosition) {
                return ItemType.GroupHeader;
            }
            resultArrayPosition++;
            if (position == resultArrayPosition && getChildCount(group) > 0) {
                return ItemType.FirstChild;
            }
            resultArrayPosition += getChildCount(group);
            if (position < resultArrayPosition) {
                return ItemType.NotFirstChild;
            }
        }
        throw new IllegalStateException("Could not find item type for item position " + position);
    }

    /**
     * The child field keeps INVALID_POSITION for a header row.
     */
    protected static class Position {
        public int group;
        public int child = INVALID_POSITION;
    }
}
