/*
 * RecyclerView adapter over AppInfo items, built on ItemListAdapter. Each bound row shows the
 * app's icon, label and totalRepeatCount. A click launches the package's launcher intent. A long
 * click shows pop_menu, whose item handler, RemoveAppEntranceListener, receives this adapter and
 * the row index.
 */
package app.usage;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welvelix.message.R;

import app.adapter.ItemListAdapter;

import model.AppInfo;

/**
 * The social home's list of watched apps with their launch counts; a click opens the app, a long
 * click offers to remove its entrance.
 */
public class AppLaunchAdapter extends ItemListAdapter<AppInfo> {

    public Context context;
    /** Sum of all launch counts, set by SocialMainActivity.refreshUsageCount. */
    public int maxLaunchCount;
    public OnAppClickListener onAppClickListener;
    public OnRemoveAppEntranceListener listener;

    public interface OnAppClickListener {
    }

    public interface OnRemoveAppEntranceListener {
        void onRemoveAppEntrance(int position, AppInfo app);
    }

    public AppLaunchAdapter(Context context) {
        this.context = context;
        loading = false;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder vh, final int index) {
        final AppInfo app = getItem(index);
        View itemView = vh.itemView;
        ImageView iconView = itemView.findViewById(R.id.iv_app_icon);
        TextView nameView = itemView.findViewById(R.id.tv_app_name);
        TextView countView = itemView.findViewById(R.id.tv_open_times_count);
        // Glide is handed the AppInfo itself as the model, so the icon loads only through a model
        // loader registered for AppInfo.
        Glide.with(context).load(app).into(iconView);
        nameView.setText(app.label);
        countView.setText(String.valueOf(app.totalRepeatCount));

        itemView.setOnClickListener(v -> {
            // getLaunchIntentForPackage returns null for an uninstalled app or one without a
            // launcher activity; the click then does nothing.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(app.packageName);
            if (intent != null) {
                context.startActivity(intent);
            }
        });
        itemView.setOnLongClickListener(v -> {
            PopupMenu popupMenu = new PopupMenu(context, v);
            popupMenu.getMenuInflater().inflate(R.menu.pop_menu, popupMenu.getMenu());
            // The index captured at bind time is passed on, so the menu acts on the row as it was
            // last bound.
            popupMenu.setOnMenuItemClickListener(new RemoveAppEntranceListener(this, index));
            popupMenu.show();
            return true;
        });
    }
}
