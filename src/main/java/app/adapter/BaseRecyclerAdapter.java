/*
 * Implements the RecyclerView adapter contract for a list of apps. Item count comes from the
 * ItemListAdapter item list, and binding is handed to subclasses through bindItem. Its methods
 * cast this to ItemListAdapter and AppLaunchAdapter, so it works only when the concrete adapter is
 * an AppLaunchAdapter. Each non-negative position reports its own view type, and any such type
 * inflates the quick app row inside a ContainerViewHolder.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.w_2;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.message.R;

import java.util.List;

import model.AppInfo;
import app.usage.AppLaunchAdapter;

public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type reserved for a bare FrameLayout container; getItemViewType returns it only for a
     * negative index.
     */
    private static final int LAYOUT_ID_CONTAINER = 8848;

    public abstract void bindItem(RecyclerView.ViewHolder vh, int index);

    @Override
    public final long getItemId(int index) {
        if (index < 0)
            return -1;
        // The stable id is the hash of the item's package name, so every item must be an AppInfo.
        return ((AppInfo) ((AppLaunchAdapter) this).getItem(index + 0)).packageName.hashCode();
    }

    @Override
    public final int getItemViewType(int index) {
        if (index < 0)
            return LAYOUT_ID_CONTAINER;
        // The position doubles as the view type, so position 3 reports type 3, and RecyclerView
        // recycles holders only between the same positions.
        return index + 0;
    }

    @Override
    public final int getItemCount() {
        List items = ((ItemListAdapter) this).items;
        // A null list counts as zero items.
        return (items == null ? 0 : items.size()) + 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == LAYOUT_ID_CONTAINER) {
            FrameLayout v = new FrameLayout(parent.getContext());
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            v.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
            return new ContainerViewHolder(v);
        }
        AppLaunchAdapter adapter = (AppLaunchAdapter)this;
        View inflate = w_2.a(parent, R.layout.list_item_app_quick, parent, false);
        // The holder is created as an inner instance of the AppLaunchAdapter, and its constructor
        // casts the inflated root to ViewGroup, so the layout root must be one.
        return adapter.new ContainerViewHolder(inflate);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder vh, int index) {
        if (index < 0) {
            ContainerViewHolder viewHolder = (ContainerViewHolder) vh;
            throw null;
        } else {
            bindItem(vh, index + 0);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder vh, int index, List<Object> payloads) {
        if (index < 0) {
            ContainerViewHolder viewHolder = (ContainerViewHolder) vh;
            throw null;
        } else {
            // Payloads are ignored, so a partial update rebinds the whole item.
            bindItem(vh, index + 0);
        }
    }

    public class ContainerViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup container;

        public ContainerViewHolder(View view) {
            super(view);
            container = (ViewGroup) view;
        }
    }
}
