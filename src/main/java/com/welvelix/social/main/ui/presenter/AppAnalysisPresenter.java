/*
 * Presenter for the two tabs of the analysis screen. loadUsageStats queries system usage stats for
 * the past year and lets AppUsageController fill an AppUsageSummary. loadAppList ranks the apps
 * stored in app_show by total repeat count and folds everything past the top five into one extra
 * entry. Both loads run on the IO scheduler, deliver on the main thread and share one disposable
 * field, so starting either load cancels the one still running, and onDeInit cancels the last one.
 */
package com.welvelix.social.main.ui.presenter;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import app.social.AppUsageController;

import contract.AppAnalysisContract;
import contract.AppAnalysisView;

import appdb.AppShowDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import app.core.ThinkLog;

import model.AppInfo;
import model.AppRankResult;
import model.AppUsageSummary;

import app.presenter.BasePresenter;

import pinyin.PinyinConverter;

public class AppAnalysisPresenter extends BasePresenter<AppAnalysisView> implements AppAnalysisContract {

    public static ThinkLog logger = new ThinkLog("SocialAppAnalysisPresenter");
    /**
     * Tracks only the most recent load; each loadUsageStats or loadAppList call replaces it.
     */
    public io.reactivex.disposables.Disposable disposable;

    @Override
    public void loadUsageStats() {
        AppAnalysisView view = getView();
        if (view == null)
            return;
        view.showUsageTabSelected();
        // The previous load is cancelled so that a slower, earlier result cannot overwrite the tab
        // that was just selected.
        if (disposable != null) {
            disposable.dispose();
        }
        io.reactivex.ObservableOnSubscribe<AppUsageSummary> dataSource = new io.reactivex.ObservableOnSubscribe<AppUsageSummary>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<AppUsageSummary> emitter) {
                // The view is captured from the outer call; this block runs on an IO thread.
                Context context = view.getContext();
                AppUsageController app = AppUsageController.getInstance(context.getApplicationContext());
                Objects.requireNonNull(app);
                AppUsageSummary result = new AppUsageSummary();
                // usage of the past year
                Calendar calendar = Calendar.getInstance();
                // The start of the query window is one year before now.
                calendar.add(Calendar.YEAR, -1);
                UsageStatsManager usageStatsManager =
                        (UsageStatsManager) app.context.getSystemService("usagestats");
                // Without the service, the summary becomes null and the block returns without
                // onNext or onComplete, so the view receives nothing.
                if (usageStatsManager == null) {
                    result = null;
                    AppUsageController.log.logError("Fail to get UsageStatsManager", null);
                } else {
                    // Yearly buckets from one year ago to now go to the controller, together with
                    // the empty summary it fills in.
                    List<UsageStats> usageStats = usageStatsManager.queryUsageStats(
                            UsageStatsManager.INTERVAL_YEARLY, calendar.getTimeInMillis(), System.currentTimeMillis());
                    app.collectUsageStats(app.context, result, usageStats);
                }
                if (result == null) {
                    return;
                }
                io.reactivex.ObservableEmitter<AppUsageSummary> _emitter = emitter;
                _emitter.onNext(result);
                _emitter.onComplete();
            }
        };
        disposable = io.reactivex.Observable.create(dataSource)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<AppUsageSummary>() {
                    @Override
                    public void accept(AppUsageSummary appUsageSummary) throws Exception {
                        // The view is fetched again because it may have detached during the query.
                        AppAnalysisView view = getView();
                        if (view != null) {
                            view.showUsageData(appUsageSummary);
                        }
                    }
                });
    }

    @Override
    public void loadAppList(final PackageManager packageManager) {
        AppAnalysisView view = getView();
        if (view == null)
            return;
        view.showTimesTabSelected();
        if (disposable != null) {
            disposable.dispose();
        }
        io.reactivex.ObservableOnSubscribe<AppRankResult> dataSource = new io.reactivex.ObservableOnSubscribe<AppRankResult>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<AppRankResult> emitter) {
                Context context = view.getContext();

                // load apps
                AppShowDao appShowDao = new AppShowDao(context);
                // This returns every stored row; only rows that still have a launcher activity are
                // kept below.
                List<AppInfo> apps = appShowDao.getAllAppShows();
                ArrayList<AppInfo> appsShow = new ArrayList<>();

                AppRankResult result = new AppRankResult();
                int otherCount = 0;
                Intent intent = new Intent();
                intent.addCategory("android.intent.category.LAUNCHER");
                intent.setAction("android.intent.action.MAIN");
                final List<ResolveInfo> resInfoList = packageManager.queryIntentActivities(intent, 0);
                // Each stored app is kept once, at the first launcher activity with the same
                // package, and its label and (if the label is non-empty) its pinyin are taken from
                // that activity.
                for (AppInfo app : apps) {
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
                // Sorts in descending order of totalRepeatCount, so the busiest app comes first.
                Collections.sort(appsShow, new Comparator() {
                    @Override
                    public int compare(Object App1, Object App2) {
                        return (((AppInfo) App2).totalRepeatCount - ((AppInfo) App1).totalRepeatCount);
                    }
                });
                logger.logDebugMessage(Arrays.toString(appsShow.toArray()));
                // For example, seven apps with counts 10, 8, 6, 4, 3, 2, 1 put the first five into
                // topApps with totalUsage 31, and otherCount becomes 3.
                for (int i = 0; i < appsShow.size(); i++) {
                    if (i < 5) {
                        AppInfo app = appsShow.get(i);
                        result.topApps.add(app);
                        result.totalUsage += app.totalRepeatCount;
                    } else {
                        otherCount += appsShow.get(i).totalRepeatCount;
                    }
                }
                // The leftover entry has no package and carries otherCount. It is added only when
                // there are more than five apps: in the example it becomes a sixth entry of 3 and
                // totalUsage rises to 34. With five or fewer apps it is discarded.
                AppInfo app = new AppInfo(null);
                app.totalRepeatCount = otherCount;
                if (appsShow.size() > 5) {
                    result.topApps.add(app);
                    result.totalUsage += app.totalRepeatCount;
                }
                io.reactivex.ObservableEmitter<AppRankResult> _emitter = emitter;
                _emitter.onNext(result);
                _emitter.onComplete();
            }
        };
        disposable = io.reactivex.Observable.create(dataSource)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<AppRankResult>() {
                    @Override
                    public void accept(AppRankResult result) throws Exception {
                        AppAnalysisView view = getView();
                        if (view != null) {
                            view.showTimesData(result);
                        }
                    }
                });
    }

    @Override
    public void onDeInit() {
        // Stops any pending load before the base class tears down.
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDeInit();
    }
}
