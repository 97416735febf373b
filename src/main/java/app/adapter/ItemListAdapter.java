/*
 * Holds the item list the adapter hierarchy reads; getItem returns null for a null list or an
 * out-of-range index.
 */
package app.adapter;

import java.util.HashMap;
import java.util.List;

public abstract class ItemListAdapter<ITEM> extends EmptyAwareAdapter {
	public List<ITEM> items;

	public ItemListAdapter() {
		new HashMap<>();
	}
	
	public ITEM getItem(int i) {
		if (items == null || i < 0 || i >= items.size())
			return null;
		return items.get(i);
	}
}
