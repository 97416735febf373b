/*
 * Presenter for the screen where the user picks apps to add. loadApps scans the installed apps off
 * the main thread through InstalledAppsLoader and hands the list to the view. addApps passes the
 * chosen entries to AddAppsTask, which writes them into the app_config and app_show tables in the
 * background, then shows a toast and closes the activity. The subscriptions container is created
 * in onTakeView and cleared in onDropView, so loadApps must run after onTakeView.
 */
package com.welvelix.social.main.ui.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import analytics.Analytics;

import app.async.TrackedAsyncTask;

import app.social.AppListLoader;
import app.social.InstalledAppsLoader;

import com.welvelix.message.R;
import com.welvelix.social.main.ui.activity.AppAddActivity;

import contract.AppAddContract;
import contract.AppAddView;

import database.AppDbHelper;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import app.core.ThinkLog;

import model.AppConfigEntry;

import app.presenter2.PresenterView;

import app.presenter.BasePresenter;

public class AppAddPresenter extends BasePresenter implements AppAddContract {

    public static ThinkLog logger = new ThinkLog("SocialAppAddPresenter");
    /**
     * Holds the list-loading subscriber; it stays null until onTakeView creates it.
     */
    public io.reactivex.disposables.CompositeDisposable subscriptions;

    @Override
    public void addApps(Map<String, AppConfigEntry> apps) {
        AppAddView view = (AppAddView) getView();
        if(view == null)
            return;
        logger.logDebugMessage("size = " + apps.size());
        // The view's context is cast to AppAddActivity, so this presenter only works with that
        // activity as its view; the task keeps a reference to the same map that was passed in.
        AddAppsTask task = new AddAppsTask(apps, (AppAddActivity) view.getContext());
        task.execute();
    }

    @Override
    public void onDropView() {
        // Disposes the tracked subscriptions while the container stays usable
        subscriptions.clear();
        super.onDropView();
    }

    @Override
    public void onTakeView(PresenterView view) {
        super.onTakeView((AppAddView) view);
        // A new container is created each time a view attaches; loadApps adds to it, so calling
        // loadApps before this point would reach a null field.
        subscriptions = new io.reactivex.disposables.CompositeDisposable();
    }

    @Override
    public void loadApps(final PackageManager packageManager) {
        AppAddView view = (AppAddView) getView();
        if (view == null) {
            return;
        }
        view.showProgress();

        logger.logDebugMessage("=> load Settings");
        final Context context = view.getContext();
        AppListLoader.log.logDebugMessage("==> getPackagesList");
        InstalledAppsLoader loader = new InstalledAppsLoader(context, packageManager);
        // The loader's scan runs on the IO scheduler, and results come back on the main thread so
        // the view can be touched.
        io.reactivex.Observable observable = io.reactivex.Observable.create(loader).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        io.reactivex.observers.DisposableObserver<List> subscriber = new io.reactivex.observers.DisposableObserver<List>() {

            @Override
            public void onNext(List list) {
                // The view is fetched again because it may have been dropped while the scan ran;
                // with a null view the list is discarded.
                AppAddView view = (AppAddView) getView();
                if (view != null) {
                    logger.logDebugMessage("=> load Settings complete");
                    view.showAppList(list);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors are only logged; nothing is passed to the view.
                logger.logError("=> load error, e: ", e);
            }

            @Override
            public void onComplete() {

            }
        };
        observable.subscribe(subscriber);
        // Registering the subscriber lets onDropView dispose it, so no result reaches a detached
        // view.
        subscriptions.add(subscriber);
    }

    /**
     * Background writer that holds the activity only through a WeakReference and does its database
     * work with the application context, so a running task does not keep the activity alive.
     */
    public static class AddAppsTask extends TrackedAsyncTask<Void, Void, Void> {
        public WeakReference<AppAddActivity> activityRef;
        @SuppressLint("StaticFieldLeak")
        public Context appContext;
        public Map<String, AppConfigEntry> apps;

        public AddAppsTask(Map<String, AppConfigEntry> apps, AppAddActivity activity) {
            this.apps = apps;
            activityRef = new WeakReference<>(activity);
            appContext = activity.getApplicationContext();
        }

        @Override
        public Void runInBackground(Void... params) {
            // For each chosen entry, its entrance_type is set in app_config, and then its app_show
            // row is either dropped or created depending on that type.
            for (AppConfigEntry app : this.apps.values()) {
                Context configContext = this.appContext;
                SQLiteOpenHelper configHelper = AppDbHelper.getInstance(configContext);
                configContext.getApplicationContext();
                ContentValues configValues = new ContentValues();
                configValues.put("entrance_type", Integer.valueOf(app.entranceType));
                // update returns the number of rows changed; 0 means no app_config row has this
                // package, which is logged and skips the analytics event.
                if (configHelper.getWritableDatabase().update("app_config", configValues, "package_name=?",
                        new String[]{app.packageName}) > 0) {
                    logger.logError("=> update Config success { " + app.packageName + " }", null);
                    Analytics.getInstance().logEvent("add_app",
                            ((Analytics.EventParams) null).withPackage(app.packageName));
                } else {
                    logger.logError("=> update Config failed { " + app.packageName + " }", null);
                }

                Context showContext = this.appContext;
                SQLiteOpenHelper showHelper = AppDbHelper.getInstance(showContext);
                showContext.getApplicationContext();
                // An entranceType of 0 removes the app's show row and skips to the next entry; any
                // other value gets a fresh row below.
                if (app.entranceType == 0) {
                    showHelper.getReadableDatabase().delete("app_show", "package_name=? ",
                            new String[]{app.packageName});
                    continue;
                }
                // The new row starts with the timestamp, both repeat counts, value_type and usage
                // time all at zero.
                ContentValues showValues = new ContentValues();
                showValues.put("page_timestamp", Long.valueOf(0L));
                showValues.put("package_name", app.packageName);
                showValues.put("value_type", Integer.valueOf(0));
                showValues.put("total_repeat_count", Integer.valueOf(0));
                showValues.put("today_repeat_count", Integer.valueOf(0));
                showValues.put("usage_total_time", Long.valueOf(0L));
                showHelper.getWritableDatabase().insert("app_show", null, showValues);
            }


            return null;
        }

        @Override
        public void onResult(Void aVoid) {
            // The activity may have been destroyed while the task ran; in that case there is no
            // toast and no finish.
            Activity activity = activityRef.get();
            if (activity != null) {
                Toast.makeText(activity, R.string.toast_msg_apps_added, Toast.LENGTH_SHORT).show();
                activity.finish();
            }
        }
    }
}
