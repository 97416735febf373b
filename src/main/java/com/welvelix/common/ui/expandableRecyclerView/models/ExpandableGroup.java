/*
 * Holds a group's title and its child items. A null item list is replaced by an empty ArrayList,
 * so getItemCount and toString work for a null list. getItems returns the stored list itself, so
 * callers that change it change the group.
 */
package com.welvelix.common.ui.expandableRecyclerView.models;

import java.util.ArrayList;
import java.util.List;

/**
 * Group
 */
public class ExpandableGroup<T> {
    private final String mTitle;
    private final List<T> mItems;

    public ExpandableGroup(String title, List<T> items) {
        mTitle = title;
        if (items != null) {
            mItems = items;
        } else {
            mItems = new ArrayList<>();
        }
    }

    @SuppressWarnings("unused")
    public String getTitle() {
        return mTitle;
    }

    public List<T> getItems() {
        return mItems;
    }

    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public String toString() {
        return "ExpandableGroup{" +
                "title='" + mTitle + '\'' +
                ", items=" + mItems +
                '}';
    }
}
