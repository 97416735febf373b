/*
 * Shows a searchable list of app entries, each with an icon, label and checkbox, and reports
 * checkbox toggles to a listener. The full list lives in appList and the visible list in
 * filteredApps. The Filter builds a new visible list from a query, and publishResults swaps it in
 * and redraws. Binding, ids and clicks all index filteredApps, so a position given to the listener
 * is a position in the filtered view, not in appList. getItemCount reports zero while filteredApps
 * is still null.
 */
package app.usage;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welvelix.message.R;

import java.util.ArrayList;
import java.util.List;

import model.AppConfigEntry;

public class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    public Activity activity;
    public List<AppConfigEntry> appList;

    /**
     * After an empty query this is the same list object as appList, not a copy, so a change to one
     * shows in the other.
     */
    public List<AppConfigEntry> filteredApps;
    public final Filter filter = new Filter() {

        // Per Filter, this runs off the UI thread. A row matches when its label contains the
        // query, ignoring case: the query "ma" keeps "Gmail" because "gmail" contains "ma".
        // Entries with a null or empty label never match a non-empty query. A missing or empty
        // appList gives count 0.
        @Override
        public FilterResults performFiltering(CharSequence filterString) {
            FilterResults filteredResults = new FilterResults();
            if (appList == null || appList.isEmpty()) {
                filteredResults.values = null;
                filteredResults.count = 0;
                return filteredResults;
            }
            // An empty or null query shows everything by handing back appList itself.
            if (TextUtils.isEmpty(filterString)) {
                filteredResults.values = appList;
                filteredResults.count = appList.size();
                return filteredResults;
            }
            List<AppConfigEntry> filteredApps = new ArrayList<>();
            for (AppConfigEntry app : appList) {
                String appName = app.label;
                if (TextUtils.isEmpty(appName)) {
                    // do nothing
                } else {
                    if (appName.toLowerCase().contains(filterString.toString().toLowerCase())) {
                        filteredApps.add(app);
                    }
                }
            }
            filteredResults.values = filteredApps;
            filteredResults.count = filteredApps.size();
            return filteredResults;
        }

        @Override
        public void publishResults(CharSequence contraint, FilterResults filterResults) {
            // This runs on the UI thread, and count alone picks the branch. The null values
            // produced for an empty appList therefore become an empty list rather than null.
            if (filterResults.count <= 0) {
                filteredApps = new ArrayList<>();
            } else {
                filteredApps = (List<AppConfigEntry>) filterResults.values;
            }
            notifyDataSetChanged();
        }
    };
    public AppSelectListener listener;

    public interface AppSelectListener {
        void onSelected(int position, boolean selectedOrNot, AppConfigEntry app);
    }

    /**
     * Stable ids must be turned on before the adapter is attached; the ids come from getItemId.
     */
    public AppListAdapter(Activity activity) {
        this.activity = activity;
        setHasStableIds(true);
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_app, parent, false);
        return new AppViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppViewHolder h = (AppViewHolder) holder;
        AppConfigEntry app = filteredApps.get(position);
        // Glide gets the whole entry object as its model, and the load is tied to the activity's
        // lifecycle.
        Glide.with(activity).load(app).into(h.icon);
        h.name.setText(app.label);
        // selected is an int flag: only 1 shows as checked, and any other value shows as
        // unchecked.
        h.checkBox.setChecked(app.selected == 1 ? true : false);
    }

    @Override
    public long getItemId(int position) {
        // The id is the hash of packageName, so every visible entry needs a non-null packageName,
        // and two entries with the same package get the same id.
        return filteredApps.get(position).packageName.hashCode();
    }

    @Override
    public int getItemCount() {
        return filteredApps == null ? 0 : filteredApps.size();
    }

    public class AppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView icon;
        public TextView name;
        public CheckBox checkBox;

        public AppViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_app_icon);
            name = (TextView) itemView.findViewById(R.id.tv_app_name);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_app_selected);
            // Only the checkbox gets this click listener; the row itself does not.
            checkBox.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.cb_app_selected) {
                // getAdapterPosition returns -1 while a row is being removed or rebound, which is
                // why the range is checked before indexing filteredApps.
                int position = getAdapterPosition();
                // The checkbox has already toggled when onClick fires, so isChecked is the new
                // state.
                boolean checked = checkBox.isChecked();
                if (listener != null && position >= 0 && position < getItemCount()) {
                    listener.onSelected(position, checked, filteredApps.get(position));
                }
            } else {
                // Any other click shows the entry's package name as a toast, but only when the
                // "main" preferences have debug_enabled set to true.
                SharedPreferences preferences = activity.getSharedPreferences("main", Context.MODE_PRIVATE);
                boolean enable = false;
                if (preferences != null) {
                    enable = preferences.getBoolean("debug_enabled", false);
                }
                if (enable) {
                    Toast.makeText(activity, filteredApps.get(getAdapterPosition()).packageName, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
