/*
 * The presenter reads a Context, toggles loading with one boolean, and pushes two lists: AppInfo
 * rows for the main list and OnlineApp entries for the footer.
 */
package contract;

import android.content.Context;

import java.util.List;

import app.presenter2.PresenterView;
import model.AppInfo;
import model.OnlineApp;

/**
 * The app-usage home as its presenter sees it.
 */
public interface MainView extends PresenterView {
    Context getContext();

    void showLoading(boolean show);

    void showMainItems(List<AppInfo> items);

    void showFooterApps(List<OnlineApp> apps);
}
