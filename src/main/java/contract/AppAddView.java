/*
 * The presenter takes its Context from the view, shows a progress state, and then pushes the
 * AppConfigEntry list to display.
 */
package contract;

import android.content.Context;

import java.util.List;

import app.presenter2.PresenterView;
import model.AppConfigEntry;

/**
 * The add-app screen as its presenter sees it.
 */
public interface AppAddView extends PresenterView {
    Context getContext();

    void showProgress();

    void showAppList(List<AppConfigEntry> apps);
}
