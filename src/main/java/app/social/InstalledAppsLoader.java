package app.social;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.List;

import model.AppConfigEntry;
import source.DataSource;
import source.Emitter;
import source.impl.ListSubscriber;

/**
 * Emits the launcher app list once per subscription.
 */
public class InstalledAppsLoader
implements DataSource<List<AppConfigEntry>> {
    public final Context context;
    public final PackageManager packageManager;

    public InstalledAppsLoader(Context context, PackageManager packageManager) {
        this.context = context;
        this.packageManager = packageManager;
    }

    /**
     * Loads synchronously on the subscribing thread and emits the whole list once. The emitter
     * must be a ListSubscriber or the cast fails.
     */
    @Override
    public void subscribe(Emitter<List<AppConfigEntry>> emitter) {
        List<AppConfigEntry> list = AppListLoader.loadAppList(this.context, this.packageManager);
        AppListLoader.log.logDebugMessage("Get packages, size: " + list.size());
        ((ListSubscriber)emitter).onNext(list);
    }
}
