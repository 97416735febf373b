/*
 * Gives the presenter a Context and two tabs, each with one call to select it and one to show its
 * data: an AppUsageSummary for usage and an AppRankResult for launch counts.
 */
package contract;

import android.content.Context;

import app.presenter2.PresenterView;
import model.AppRankResult;
import model.AppUsageSummary;

/**
 * The usage analysis screen as its presenter sees it.
 */
public interface AppAnalysisView extends PresenterView {
    Context getContext();

    void showUsageTabSelected();

    void showTimesTabSelected();

    void showUsageData(AppUsageSummary usageSummary);

    void showTimesData(AppRankResult appRankResult);
}
