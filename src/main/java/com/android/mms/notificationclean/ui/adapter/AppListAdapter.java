/*
 * Shows apps with an intercept checkbox and filters them by name. sourceConfigs holds every app
 * and filteredConfigs holds what is shown; getFilter rebuilds the shown list from the source.
 * Clicks on a checkbox go to the AppSwitchListener together with the row's config, and
 * setSwitchEnabled enables or disables every checkbox at once.
 */
package com.android.mms.notificationclean.ui.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.mms.notificationclean.model.AppNotificationConfig;
import com.welvelix.message.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Apps of the notification cleaner's settings, each with its intercept switch; filtered by app
 * name from the search bar.
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.ViewHolder> implements Filterable {

    public interface AppSwitchListener {
        void onSwitchClicked(AppListAdapter adapter, AppNotificationConfig config);
    }

    private final Context context;
    public AppSwitchListener listener;
    /**
     * Assigning this list does not refresh the rows; the filter has to run to copy it into
     * filteredConfigs.
     */
    public List<AppNotificationConfig> sourceConfigs = new ArrayList<>();
    /**
     * The list actually bound and counted; positions refer to this list, not to sourceConfigs.
     */
    public List<AppNotificationConfig> filteredConfigs = new ArrayList<>();
    private boolean switchEnabled;

    public AppListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Rebinds every row, because each bind reads this flag.
     */
    public void setSwitchEnabled(boolean enabled) {
        switchEnabled = enabled;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // final so the click listener below reports this row's config even after the holder is
        // reused.
        final AppNotificationConfig config = filteredConfigs.get(position);
        holder.nameView.setText(config.appName);
        try {
            holder.iconView.setImageDrawable(context.getPackageManager().getApplicationIcon(config.packageName));
        } catch (PackageManager.NameNotFoundException e) {
            // An uninstalled package throws NameNotFoundException; the row then shows no icon.
            holder.iconView.setImageDrawable(null);
        }
        holder.switchView.setChecked(config.interceptType != 0);
        holder.switchView.setEnabled(switchEnabled);
        // A CheckBox toggles its own checked state on click before this runs. The listener gets
        // the config unchanged and is expected to update interceptType and the stored row.
        holder.switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSwitchClicked(AppListAdapter.this, config);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Guards against a null list, which yields zero rows.
        return filteredConfigs == null ? 0 : filteredConfigs.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<AppNotificationConfig> result = new ArrayList<>();
                // An empty or null query shows every app.
                if (constraint == null || constraint.length() == 0) {
                    result.addAll(sourceConfigs);
                } else {
                    // Case-insensitive contains in the default locale; for example, the query
                    // "mes" matches "Messages" but not "Phone".
                    String query = constraint.toString().toLowerCase(Locale.getDefault());
                    for (AppNotificationConfig config : sourceConfigs) {
                        // Apps without a name never match a non-empty query.
                        if (config.appName != null && config.appName.toLowerCase(Locale.getDefault()).contains(query)) {
                            result.add(config);
                        }
                    }
                }
                FilterResults results = new FilterResults();
                results.values = result;
                results.count = result.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Replaces the shown list with the filter's result, then redraws all rows.
                filteredConfigs = (List<AppNotificationConfig>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView iconView;
        final TextView nameView;
        final CheckBox switchView;

        ViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_app_icon);
            nameView = itemView.findViewById(R.id.tv_app_name);
            switchView = itemView.findViewById(R.id.cb_app_selected);
        }
    }
}
