/*
 * Shows stored notifications with an icon, a sender and title text, and bold type while unread. In
 * edit mode each row shows a selection checkbox. Selection is kept as a set of positions:
 * toggleSelect, selectAll and unselectAll change it, redraw the affected rows and tell the
 * selection listener, and getSelectedItems maps the positions back to data. Row taps and long
 * presses are passed up as positions, and the listener decides what they do.
 */
package com.android.mms.notificationclean.ui.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.mms.notificationclean.model.NotificationInfo;
import com.welvelix.common.ui.view.ThinkRecyclerView;
import com.welvelix.message.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The message center's stored notifications; in edit mode a tap selects rows for delete or
 * mark-read.
 */
public class NotificationListAdapter extends RecyclerView.Adapter<NotificationListAdapter.ViewHolder>
        implements ThinkRecyclerView.EmptyChecker {

    public interface OnItemActionListener {
        void onItemClick(int position);

        boolean onItemLongClick(int position);
    }

    public interface OnSelectionChangedListener {
        void onSelectionChanged();
    }

    private final Context context;
    public List<NotificationInfo> data;
    public boolean inEditMode;
    public boolean isLoading;
    public OnItemActionListener itemActionListener;
    public OnSelectionChangedListener selectionChangedListener;
    /**
     * Positions, not items. setData clears them because old positions would point at other
     * notifications.
     */
    private final Set<Integer> selectedPositions = new HashSet<>();

    public NotificationListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Does not notify the RecyclerView; the caller must refresh after setting data.
     */
    public void setData(List<NotificationInfo> data) {
        this.data = data;
        selectedPositions.clear();
    }

    /**
     * Returns null for a position outside the data or when no data is set.
     */
    public Object getItem(int position) {
        if (data == null || position < 0 || position >= data.size()) {
            return null;
        }
        return data.get(position);
    }

    /**
     * Only stores the flag; rows show or hide the checkbox on their next bind.
     */
    public void setInEditMode(boolean inEditMode) {
        this.inEditMode = inEditMode;
    }

    public void toggleSelect(int position) {
        // remove returns false when the position was absent, so one call flips it; toggling 3
        // twice leaves it unselected.
        if (!selectedPositions.remove(position)) {
            selectedPositions.add(position);
        }
        notifyItemChanged(position);
        onSelectionChanged();
    }

    public void selectAll() {
        selectedPositions.clear();
        // Selects every current position, 0 up to getItemCount() minus 1.
        for (int i = 0; i < getItemCount(); i++) {
            selectedPositions.add(i);
        }
        notifyDataSetChanged();
        onSelectionChanged();
    }

    public void unselectAll() {
        selectedPositions.clear();
        notifyDataSetChanged();
        onSelectionChanged();
    }

    public int getSelectedCount() {
        return selectedPositions.size();
    }

    public List<NotificationInfo> getSelectedItems() {
        List<NotificationInfo> items = new ArrayList<>();
        // Walks positions in order, so the result follows list order, not the order of taps.
        for (int i = 0; i < getItemCount(); i++) {
            if (selectedPositions.contains(i)) {
                items.add(data.get(i));
            }
        }
        return items;
    }

    private void onSelectionChanged() {
        if (selectionChangedListener != null) {
            selectionChangedListener.onSelectionChanged();
        }
    }

    @Override
    public boolean isEmpty() {
        // Reports not empty while loading, so an empty view does not show before the data arrives.
        return !isLoading && getItemCount() == 0;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the app list row layout; its name view holds the text and its checkbox shows
        // selection.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        NotificationInfo info = data.get(position);
        try {
            holder.iconView.setImageDrawable(context.getPackageManager().getApplicationIcon(info.packageName));
        } catch (PackageManager.NameNotFoundException e) {
            holder.iconView.setImageDrawable(null);
        }
        // Joins sender and title on two lines: sender "Bank" and title "Code" give "Bank\nCode", a
        // title alone gives just the title, and neither gives "".
        String text = info.sender != null ? info.sender : "";
        if (info.title != null) {
            text = text.isEmpty() ? info.title : text + "\n" + info.title;
        }
        holder.textView.setText(text);
        // Unread rows (read_status 0) are bold.
        holder.textView.setTypeface(null, info.readStatus == 0 ? Typeface.BOLD : Typeface.NORMAL);
        holder.checkBox.setVisibility(inEditMode ? View.VISIBLE : View.GONE);
        holder.checkBox.setChecked(selectedPositions.contains(position));
        // Not clickable, so a tap on the checkbox reaches the row's click listener, which decides
        // whether to toggle.
        holder.checkBox.setClickable(false);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at click time, since the bound position may be stale;
                // NO_POSITION occurs while the row is being removed or laid out.
                int pos = holder.getAdapterPosition();
                if (itemActionListener != null && pos != RecyclerView.NO_POSITION) {
                    itemActionListener.onItemClick(pos);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int pos = holder.getAdapterPosition();
                // Returns false without a listener, so the long press is not consumed.
                return itemActionListener != null && pos != RecyclerView.NO_POSITION
                        && itemActionListener.onItemLongClick(pos);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView iconView;
        final TextView textView;
        final CheckBox checkBox;

        ViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_app_icon);
            textView = itemView.findViewById(R.id.tv_app_name);
            checkBox = itemView.findViewById(R.id.cb_app_selected);
        }
    }
}
