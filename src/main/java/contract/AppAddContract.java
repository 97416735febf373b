/*
 * loadApps reads installed apps through the caller's PackageManager; addApps receives the checked
 * entries as a map from a string key to one AppConfigEntry each.
 */
package contract;

import android.content.pm.PackageManager;

import java.util.Map;

import app.presenter.Presenter;
import model.AppConfigEntry;

/**
 * Presenter of the add-app screen: lists the installed apps and adds the checked ones.
 */
public interface AppAddContract extends Presenter {
    void addApps(Map<String, AppConfigEntry> apps);

    void loadApps(PackageManager packageManager);
}
