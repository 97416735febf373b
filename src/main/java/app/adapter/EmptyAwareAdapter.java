/*
 * Reports the list as empty only after loading is cleared and items is null or has no entries.
 */
package app.adapter;

import com.welvelix.common.ui.view.ThinkRecyclerView;

import java.util.List;

public abstract class EmptyAwareAdapter extends AdapterBase implements ThinkRecyclerView.EmptyChecker {
	public boolean loading = true;

	// loading 为 true 时不视为空
	@Override
	public final boolean isEmpty() {
		List items = ((ItemListAdapter) this).items;
		return !loading && (items == null ? 0 : items.size()) <= 0;
	}
}
