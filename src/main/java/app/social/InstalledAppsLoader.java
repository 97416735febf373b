/*
 * Adapts AppListLoader.loadAppList to an RxJava ObservableOnSubscribe, keeping the context and
 * PackageManager it needs until something subscribes.
 */
package app.social;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.List;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import model.AppConfigEntry;

public class InstalledAppsLoader
implements ObservableOnSubscribe<List<AppConfigEntry>> {
    public final Context context;
    public final PackageManager packageManager;

    public InstalledAppsLoader(Context context, PackageManager packageManager) {
        this.context = context;
        this.packageManager = packageManager;
    }

    /**
     * Loads synchronously on the subscribing thread and emits the whole list once.
     */
    @Override
    public void subscribe(ObservableEmitter<List<AppConfigEntry>> emitter) {
        List<AppConfigEntry> list = AppListLoader.loadAppList(this.context, this.packageManager);
        AppListLoader.log.logDebugMessage("Get packages, size: " + list.size());
        // No onComplete follows the single onNext, so the stream stays open; when used with
        // Observable.create, an exception thrown while loading is delivered to onError.
        emitter.onNext(list);
    }
}
