/*
 * Presenter for the main screen. On first run loadApps rebuilds the stored app data from the
 * installed apps, and it does so on every later call because it then sets forceReload. It keeps
 * only stored apps that still have a launcher activity, deletes the rest and shows the sorted
 * list. refreshIfNeeded and resetStats hand their work to background tasks that call back into
 * SocialMainActivity to reload. onStart registers the built-in online apps when none are stored
 * and shows them in the footer.
 */
package com.welvelix.social.main.ui.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import app.async.TrackedAsyncTask;

import app.social.AppListLoader;
import app.social.OnlineAppController;

import com.welvelix.social.main.ui.activity.SocialMainActivity;

import contract.MainContract;
import contract.MainView;

import appdb.AppShowDao;

import database.AppDbHelper;

import app.core.AppGlobals;

import app.h5game.H5GameManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import app.core.ThinkLog;

import model.AppConfigEntry;
import model.AppInfo;
import model.OnlineApp;

import app.presenter2.PresenterView;

import app.presenter.BasePresenter;

import pinyin.PinyinConverter;

public class MainPresenter extends BasePresenter implements MainContract {

    public static final ThinkLog logger = new ThinkLog("SocialMainPresenter");
    /**
     * Single load subscription; each loadApps call disposes the previous one.
     */
    public io.reactivex.disposables.Disposable subscriptions;
    /**
     * Starts false, so the first load relies on the is_apps_inited flag; it is set true after each
     * load, so later loads always rebuild through AppListLoader.
     */
    public boolean forceReload = false;


    /**
     * 清理统计数据
     */
    @Override
    public void resetStats() {
        MainView view = (MainView) getView();
        if (view == null)
            return;
        // The context is cast to SocialMainActivity because the task calls back into it.
        ResetStatsTask task = new ResetStatsTask((SocialMainActivity) view.getContext());
        task.execute();
    }

    @Override
    public void refreshIfNeeded() {
        MainView view = (MainView) getView();
        if (view == null)
            return;
        RefreshCheckTask task = new RefreshCheckTask((SocialMainActivity) view.getContext());
        task.execute();
    }

    @Override
    public void loadApps(final PackageManager packageManager) {
        MainView view = (MainView) getView();
        if (view == null) {
            return;
        }

        view.showLoading(true);
        if (subscriptions != null) {
            // Any earlier load is cancelled so two loads never emit into the view.
            subscriptions.dispose();
        }
        io.reactivex.ObservableOnSubscribe<List<AppInfo>> dataSource = new io.reactivex.ObservableOnSubscribe<List<AppInfo>>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<List<AppInfo>> emitter) {
                Context context = view.getContext();
                SharedPreferences preferences = context.getSharedPreferences("main", Context.MODE_PRIVATE);
                // Missing preferences count as not initialised, which forces the full rebuild.
                boolean isAppsInited = preferences == null ? false : preferences.getBoolean("is_apps_inited", false);
                if (!isAppsInited || forceReload) {
                    // Rebuilds the stored list from the package manager, then records the flag so
                    // that a later process start, where forceReload is false again, skips this
                    // step.
                    AppListLoader.loadAppList(context, packageManager);
                    preferences = context.getSharedPreferences("main", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences == null ? null : preferences.edit();
                    if (editor != null) {
                        editor.putBoolean("is_apps_inited", true);
                        editor.apply();
                    }
                }


                AppShowDao appShowDao = new AppShowDao(view.getContext());
                List<AppInfo> apps = appShowDao.getAllAppShows(); // load all records out from database to memory
                ArrayList<AppInfo> appsShow = new ArrayList<>();
                Intent intent = new Intent();
                intent.addCategory("android.intent.category.LAUNCHER");
                intent.setAction("android.intent.action.MAIN");
                final List<ResolveInfo> resInfoList = packageManager.queryIntentActivities(intent, 0);
                for (AppInfo app : apps) { // display app in database only when it contains the entrance icon.
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String componentPkgName = resolveInfo.activityInfo.packageName;
                        if (app.packageName.equals(componentPkgName)) {
                            String label = resolveInfo.loadLabel(packageManager).toString().trim();
                            app.label = label;
                            if (!TextUtils.isEmpty(label))
                                app.pinyin = PinyinConverter.toPinyin(label);

                            appsShow.add(app);
                            break;
                        }
                    }
                }
                // rmApps is the same list object as apps. removeAll mutates it, leaving only the
                // stored apps that matched no launcher activity, as decided by AppInfo's equality.
                List<AppInfo> rmApps = apps;
                rmApps.removeAll(appsShow); // the records left have no launcher entry any more
                for (AppInfo rmApp: rmApps){
                    logger.logDebugMessage("delete removed apps");
                    appShowDao.deletePackage(rmApp.packageName);
                }
                // Uses AppInfo's own natural ordering.
                Collections.sort(appsShow);
                // From here on, every loadApps call rebuilds the list.
                forceReload = true;
                io.reactivex.ObservableEmitter _emitter = emitter;
                _emitter.onNext(appsShow);
                _emitter.onComplete();
            }
        };
        io.reactivex.Observable observable = io.reactivex.Observable.create(dataSource).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        // Runs when the load completes, after the list was delivered, so the loading indicator is
        // hidden only on completion.
        io.reactivex.functions.Action onComplete = new io.reactivex.functions.Action() {
            @Override
            public void run() throws Exception {
                MainView view = (MainView) getView();
                if (view != null) {
                    view.showLoading(false);
                }
            }
        };
        subscriptions = observable.doOnComplete(onComplete)
                .subscribe(new io.reactivex.functions.Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The raw Consumer receives the emitted list as an Object and casts it
                        // back.
                        List<AppInfo> list = (List<AppInfo>) o;
                        MainView view = (MainView) getView();
                        if (view != null) {
                            view.showMainItems(list);
                        }
                    }
                });
    }

    @Override
    public void onDeInit() {
        if (subscriptions != null)
            subscriptions.dispose();
        super.onDeInit();
    }

    @Override
    public void onStart() {
        super.onStart();
        MainView view = (MainView) getView();
        if (view == null) {
            return;
        }
        Context context = view.getContext();
        List<OnlineApp> list = OnlineAppController.getInstance().getOnlineApps(context);
        // Registers the controller's built-in apps by URL only when none are stored yet, then
        // reads again so the footer includes them.
        if (list.size() == 0) {
            for (OnlineApp oApp : OnlineAppController.getInstance().appList) {
                AppGlobals.registerApp(context, oApp.url);
            }
        }
        List<OnlineApp> oApps = OnlineAppController.getInstance().getOnlineApps(context);
        view.showFooterApps(oApps);

    }

    @Override
    public void onTakeView(PresenterView view) {
        // requireNonNull throws when getInstance yields null; otherwise the log line below runs on
        // every attach.
        Objects.requireNonNull(H5GameManager.getInstance(((MainView) view).getContext()));
        H5GameManager.logger.logError("H5GameController has not be initialized!", null);
    }

    /**
     * Background task that resets the usage counters of every stored app and then asks the
     * activity to reload its list.
     */
    public static class ResetStatsTask extends TrackedAsyncTask<Void, Void, Void> {
        @SuppressLint("StaticFieldLeak")
        public Context appContext;
        public WeakReference<SocialMainActivity> activityRef;

        public ResetStatsTask(SocialMainActivity activity) {
            this.activityRef = new WeakReference<>(activity);
            appContext = activity.getApplicationContext();
        }

        @Override
        public Void runInBackground(Void... params) {
            final AppShowDao showDao = new AppShowDao(appContext);
            List<AppInfo> allAppShows = showDao.getAllAppShows();
            // For each row, the timestamp and the three counters are set to 0 and written back one
            // at a time; the package and other fields are left as they are.
            for (AppInfo app : allAppShows) {
                logger.logDebugMessage("runInBackground => " + app.toString());
                app.pageTimestamp = 0;
                app.totalRepeatCount = 0;
                app.todayRepeatCount = 0;
                app.usageTotalTime = 0;
                showDao.updateAppShow(app);
            }

            return null;
        }

        @Override
        public void onResult(Void aVoid) {
            SocialMainActivity activity = activityRef.get();
            if (activity != null) {
                // Reloads the list so the zeroed counters show.
                activity.refreshInstalledApps();
            }
        }
    }

    /**
     * Compares the app_config packages that have entrance_type 1 with the packages of launcher
     * activities, and reports whether they differ.
     */
    public static class RefreshCheckTask extends TrackedAsyncTask<Void, Void, Boolean> {
        @SuppressLint("StaticFieldLeak")
        public Context appContext;
        public WeakReference<SocialMainActivity> activityRef;

        public RefreshCheckTask(SocialMainActivity activity) {
            this.activityRef = new WeakReference<>(activity);
            appContext = activity.getApplicationContext();
        }

        @Override
        public Boolean runInBackground(Void... params) {
            boolean needsRefresh = false;

            // load all the packages in db
            ArrayList<String> packagesInDb = new ArrayList<>();
            ArrayList<String> packagesInLauncher = new ArrayList<>();
            Context dbContext = appContext;
            SQLiteOpenHelper helper = AppDbHelper.getInstance(dbContext);
            dbContext.getApplicationContext();
            Cursor cursor = helper.getReadableDatabase()
                    .query("app_config", null, "entrance_type=1", null, null, null, null, "500");
            ArrayList<AppConfigEntry> appConfigs = new ArrayList<>();
            if (cursor != null) {
                // The loop moves the cursor to each position in turn and looks up the column
                // indexes on every row.
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    int packageNameIndex = cursor.getColumnIndex("package_name");
                    int entranceTypeIndex = cursor.getColumnIndex("entrance_type");
                    cursor.moveToPosition(i);
                    AppConfigEntry appConfigEntry = new AppConfigEntry(cursor.getString(packageNameIndex));
                    appConfigEntry.entranceType = cursor.getInt(entranceTypeIndex);
                    appConfigs.add(appConfigEntry);
                }
                cursor.close();
            }
            for (AppConfigEntry appConfigEntry : appConfigs) {
                packagesInDb.add(appConfigEntry.packageName);
            }

            // load all the packages in launcher
            Intent intent = new Intent();
            intent.addCategory("android.intent.category.LAUNCHER");
            intent.setAction("android.intent.action.MAIN");
            final List<ResolveInfo> resInfoList = appContext.getPackageManager()
                    .queryIntentActivities(intent, 0);
            for (ResolveInfo resolveInfo : resInfoList) {
                packagesInLauncher.add(resolveInfo.activityInfo.packageName);
            }
            // Sizes compare list entries, not distinct packages: a package with two launcher
            // activities appears twice, so 3 database rows against 4 launcher entries means a
            // refresh even when the packages match.
            if (packagesInDb.size() != packagesInLauncher.size()) {
                needsRefresh = true;

            } else {
                // With equal sizes, a refresh is needed when any launcher package is missing from
                // the database list; for example, database {a, b} against launcher {a, c} gives
                // true.
                needsRefresh = !packagesInDb.containsAll(packagesInLauncher);
            }

            return needsRefresh;
        }

        @Override
        public void onResult(Boolean needsRefresh) {
            SocialMainActivity activity = activityRef.get();
            if (activity != null) {
                logger.logError("need refresh data ==> " + needsRefresh, null);
                // Only true triggers a reload; false, or a destroyed activity, does nothing.
                if (needsRefresh)
                    activity.refreshInstalledApps();
            }
        }
    }
}
