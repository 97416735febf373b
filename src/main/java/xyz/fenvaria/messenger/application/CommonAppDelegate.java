/*
 * Configures the in-app update feature when the application is created. A DataHolder is filled
 * with notification colour, label, version code and banner image and handed to UpdateController
 * along with the application context and a cache path resolver. UpdateByGPController then observes
 * the process lifecycle. If remote config is already ready, the latest version info is fetched at
 * once, and a callback is registered in both cases.
 */
package xyz.fenvaria.messenger.application;

import android.app.Application;
import android.content.Context;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.core.ThinkLog;
import app.helper.PcUtils;

import com.welvelix.common.appupdate.UpdateByGPController;
import com.welvelix.message.R;

import app.update.UpdateConfigCallback;
import app.update.UpdateController;

import app.data.DataHolder;

import app.service.AppUtils;

import java.util.Objects;

import app.remoteconfig.RemoteConfigManager;

public class CommonAppDelegate implements ApplicationDelegate {

    private void initAppUpdate(Application application) {
        UpdateController updateController = UpdateController.getInstance();
        DataHolder dataHolder = new DataHolder();
        Context applicationContext = application.getApplicationContext();
        Objects.requireNonNull(dataHolder);
        ContextCompat.getColor(application, R.color.transparent);

        Objects.requireNonNull(dataHolder);
        dataHolder.thirdValue = ContextCompat.getColor(application, R.color.white);

        dataHolder.label = "com_AppUpdateNotify";

        Objects.requireNonNull(dataHolder);
        ThinkLog thinkLog = PcUtils.LOG;
        // secondValue is set to a fixed nonzero value here, so the package-version fallback below
        // takes effect only if this value is 0.
        dataHolder.secondValue = 2285;

        Objects.requireNonNull(dataHolder);
        ContextCompat.getColor(application, xyz.fenvaria.messenger.R.color.colorPrimary);

        Objects.requireNonNull(dataHolder);
        dataHolder.firstValue = xyz.fenvaria.messenger.R.drawable.pic_update_top_banner;
        // When it is zero, the installed versionCode of this app's own package is read instead; if
        // that lookup returns null, secondValue stays 0.
        if (dataHolder.secondValue == 0) {
            AppUtils.VersionInfo packageVersion = AppUtils.getPackageVersion(applicationContext, applicationContext.getPackageName());
            if (packageVersion != null) {
                dataHolder.secondValue = packageVersion.versionCode;
            }
        }
        Objects.requireNonNull(updateController);
        updateController.context = application.getApplicationContext();
        updateController.config = dataHolder;
        // The resolver is an inner-class instance bound to this updateController.
        updateController.cacheResolver = updateController.new CacheFilePathResolver();

        Objects.requireNonNull(dataHolder);
        UpdateByGPController updateByGPController = UpdateByGPController.getInstance();
        Objects.requireNonNull(updateByGPController);
        updateByGPController.context = application.getApplicationContext();

        // Adding the controller as an observer lets it react to the whole app moving between
        // foreground and background, not to single activities.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(updateByGPController);

        // Checking ready before adding the listener covers both orders: config already loaded
        // triggers an immediate fetch, and a later load goes through UpdateConfigCallback.
        if (RemoteConfigManager.getInstance().ready) {
            updateController.fetchLatestVersionInfo();
        }
        RemoteConfigManager.getInstance().addListener(new UpdateConfigCallback(updateController));
    }

    @Override
    public void onCreate(Application application) {
        // The interface default runs before the update setup.
        ApplicationDelegate.super.onCreate(application);
        initAppUpdate(application);
    }
}
