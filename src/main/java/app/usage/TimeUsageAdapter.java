/*
 * Adapter over a UsageSummary, shown in the platform's two-line list item with the app name in
 * text1 and the value in text2. Binding and item count choose the same source, usageList when it
 * is non-null and apps otherwise, so they never disagree about which list backs the rows.
 */
package app.usage;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.common.util.StringUtils;

import app.service.AppUtils;

import model.AppInfo;
import model.AppUsageEntry;
import model.UsageSummary;

/**
 * Rows under the app analysis pie chart: with a usage list, each app's name and usage time; else,
 * with an app list, each app's name and launch count.
 */
public class TimeUsageAdapter extends RecyclerView.Adapter<TimeUsageAdapter.UsageViewHolder> {

    public Activity activity;
    public UsageSummary usage;

    public TimeUsageAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public UsageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        return new UsageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UsageViewHolder holder, int position) {
        // This is the same branch as getItemCount, so position is always within the list being
        // read. usage is non-null here because a null summary gives zero rows and nothing is
        // bound.
        if (usage.usageList != null) {
            AppUsageEntry entry = usage.usageList.get(position);
            // The row's name comes from the entry's packageName through AppUtils.getAppName at
            // each bind.
            holder.nameView.setText(AppUtils.getAppName(activity, entry.packageName));
            holder.valueView.setText(StringUtils.formatDurationWithUnit(entry.totalTime));
        } else {
            AppInfo app = usage.apps.get(position);
            holder.nameView.setText(app.label);
            holder.valueView.setText(String.valueOf(app.totalRepeatCount));
        }
    }

    @Override
    public int getItemCount() {
        if (usage == null) {
            return 0;
        }
        // A non-null but empty usageList still takes precedence over apps, giving zero rows.
        if (usage.usageList != null) {
            return usage.usageList.size();
        }
        return usage.apps == null ? 0 : usage.apps.size();
    }

    public static class UsageViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView valueView;

        public UsageViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(android.R.id.text1);
            valueView = itemView.findViewById(android.R.id.text2);
        }
    }
}
