/*
 * Holds the app update state read from remote config and answers whether an update should be
 * offered. fetchLatestVersionInfo reads the entry named by config.label into a LatestVersionInfo,
 * picking locale-specific descriptions and title with fallbacks, then starts a background download
 * of the header image if an update will be shown. shouldShowUpdate and isVersionSkippable compare
 * that info with the current version code in config.secondValue and with the device SDK level.
 * Both return false until context, cacheResolver, config and latestVersionInfo are all set. The
 * dialog reads the same singleton through getInstance.
 */
package app.update;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.welvelix.common.appupdate.model.LatestVersionInfo;
import com.welvelix.common.appupdate.model.UpdateMode;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Objects;

import app.data.DataHolder;
import com.welvelix.common.ConfigProxy;
import app.core.ThinkLog;
import config.ConfigKey;
import app.remoteconfig.ConfigArray;
import app.remoteconfig.ConfigResult;
import app.remoteconfig.RemoteConfigManager;
import app.service.LocaleUtils;
import app.service.StringUtils2;

public class UpdateController {

    public static final ThinkLog LOG = new ThinkLog("UpdateController");

    public static volatile UpdateController instance;

    /**
     * Lazily creates the single instance with double-checked locking, and the volatile field lets
     * other threads see it fully constructed. The new instance has null context, resolver and
     * config until they are assigned.
     */
    public static UpdateController getInstance() {
        if (instance == null) {
            synchronized (UpdateController.class) {
                if (instance == null) {
                    instance = new UpdateController();
                }
            }
        }
        return instance;
    }

    public Context context;
    /**
     * Preload and the dialog cast this to CacheFilePathResolver, so it must be that type.
     */
    public CachePathResolver cacheResolver;
    /**
     * Supplies the installed version code (secondValue), the remote config entry name (label), the
     * positive button color (thirdValue) and the default cover resource (firstValue).
     */
    public DataHolder config;

    public class CacheFilePathResolver implements CachePathResolver {

        /**
         * Maps a URL to a file in the external cache directory named by the SHA-1 of the URL, so
         * preload and dialog resolve the same URL to the same file.
         */
        public final String getCachePath(String url) {
            String filename;
            try {
                filename = StringUtils2.sha1(url);
            } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                // If hashing fails, the URL itself becomes the file name, with backslash, slash,
                // colon, asterisk, newline, question mark, quote, angle brackets and pipe removed.
                filename = url == null ? null : url.replaceAll("[\\\\/:*\n?\"<>|]", "");
            }
            return context.getExternalCacheDir() + "/" + filename;
        }
    }

    public boolean shouldShowUpdate() {
        if (!checkInitialized()) {
            return false;
        }

        // An update is offered only if the latest code is strictly greater than the installed one;
        // for example, latest 120 against current 120 returns false.
        int curVersionCode = config.secondValue;
        if (latestVersionInfo.latestVersionCode <= curVersionCode) {
            LOG.logDebugMessage("No new version, latest version code: " + latestVersionInfo.latestVersionCode + ", current version code:" + curVersionCode);
            return false;
        }

        int curAndroidVersionCode = Build.VERSION.SDK_INT;
        // Devices below the minimum SDK level from remote config are not offered the update, and
        // the default of 0 allows every device.
        if (curAndroidVersionCode < latestVersionInfo.minAndroidVersionCode) {
            LOG.logDebugMessage("Current support min android version code is " + latestVersionInfo.minAndroidVersionCode + ", current is " + curAndroidVersionCode + ", skip showing update.");
            return false;
        }

        return true;
    }

    public boolean isVersionSkippable() {
        LOG.logDebugMessage("isVersionSkippable");

        if (!checkInitialized()) {
            return false;
        }

        // A minimum of 0 or less, which is the remote config default, makes no version skippable.
        if (latestVersionInfo.minSkippableVersionCode <= 0) {
            return false;
        }

        int curVersionCode = config.secondValue;
        LOG.logDebugMessage("versionCode: " + curVersionCode + ", minSkippableVersionCode: " + latestVersionInfo.minSkippableVersionCode);
        // For example, with minSkippableVersionCode 100, current 105 may skip but current 99 may
        // not.
        return curVersionCode >= latestVersionInfo.minSkippableVersionCode;
    }

    /**
     * Returns null when the key is absent, so callers can tell a missing key from an empty list;
     * entries are copied in order.
     */
    public static String[] fetchDescriptions(ConfigResult remoteConfig, String namePrefix) {
        ConfigArray array = remoteConfig.getArray(namePrefix);
        if (array == null) return null;
        String[] des = new String[array.length()];
        for (int entryIndex = 0; entryIndex < array.length(); entryIndex++) {
            String entry = array.getString(entryIndex);
            des[entryIndex] = entry;
        }
        return des;
    }

    public final void fetchLatestVersionInfo() {
        // A config that is not ready is only logged; the read below still runs.
        if (!RemoteConfigManager.getInstance().ready) {
            LOG.logError("Failed to getLatestVersion. Remote Config is not ready.", null);
        }

        // If the entry is absent, the previous latestVersionInfo is kept, and the preload below
        // still runs on it.
        ConfigResult remoteConfig = RemoteConfigManager.getInstance().loadValue(new ConfigKey(config.label), null);
        LOG.logDebugMessage("Remote config update data: " + remoteConfig + ", key:" + config.label);
        if (remoteConfig == null) {
            LOG.logDebugMessage("No app update from remote config");
        } else {
            LatestVersionInfo ver = new LatestVersionInfo();
            // Missing keys take these defaults: flags false, codes 0 and the name null.
            ver.autoPopupEnabled = remoteConfig.getBoolean("AutoPopupEnabled", false);
            ver.autoUpdateEnabled = remoteConfig.getBoolean("AutoUpdateEnabled", false);
            ver.latestVersionCode = remoteConfig.getLong("LatestVersionCode", 0L);
            ver.latestVersionName = remoteConfig.reader.getString(remoteConfig.json, "LatestVersionName", null);
            ver.minAndroidVersionCode = remoteConfig.getLong("MinAndroidVersionCode", 0L);
            ver.backKeyExitEnabled = remoteConfig.getBoolean("BackKeyExitEnabled", false);

            Locale locale = LocaleUtils.getLocale();

            // fetch languages Description_[lang]_[country] first.
            if (locale != null) {
                // For example, locale en-US looks up Description_en_US, then Description_en, then
                // plain Description.
                String key = "Description_" + locale.getLanguage().toLowerCase() + "_" + locale.getCountry().toUpperCase();
                String[] des = fetchDescriptions(remoteConfig, key);
                if (des == null) {
                    // fall back to Description_[lang].
                    key = "Description_" + locale.getLanguage().toLowerCase();
                    des = fetchDescriptions(remoteConfig, key);
                }
                // des may still be null here, which triggers the plain Description key below.
                ver.descriptions = des;
            }
            if (ver.descriptions == null) {
                ver.descriptions = fetchDescriptions(remoteConfig, "Description");
            }
            // Each note is trimmed in place; an empty array skips the loop.
            if (ver.descriptions != null && ver.descriptions.length > 0) {
                for (int i = 0; i < ver.descriptions.length; i++) {
                    ver.descriptions[i] = ver.descriptions[i].trim();
                }
            }
            String updateModeStr = remoteConfig.reader.getString(remoteConfig.json, "UpdateMode", null);
            // Matching ignores case, and a missing or unknown mode falls back to OpenUrl.
            if (UpdateMode.OpenUrl.getName().equalsIgnoreCase(updateModeStr)) {
                ver.updateMode = UpdateMode.OpenUrl;
            } else if (UpdateMode.InAppUpdate.getName().equalsIgnoreCase(updateModeStr)) {
                ver.updateMode = UpdateMode.InAppUpdate;
            } else {
                ver.updateMode = UpdateMode.OpenUrl;
            }
            ver.openUrl = remoteConfig.reader.getString(remoteConfig.json, "OpenUrl", null);
            ver.minSkippableVersionCode = remoteConfig.getInt("MinSkippableVersionCode", 0);
            ver.forceUpdateEnabled = remoteConfig.getBoolean("ForceUpdateEnabled", false);
            ver.imageUrl = remoteConfig.reader.getString(remoteConfig.json, "ImageUrl", null);
            // FrequencyMode defaults to Daily when absent.
            ver.frequencyMode = remoteConfig.reader.getString(remoteConfig.json, "FrequencyMode", "Daily");
            ver.inAppUpdateForegroundEnabled = remoteConfig.getBoolean("InAppUpdateForegroundEnabled", false);
            if (locale != null) {
                // The title uses the same locale chain as the descriptions, for example
                // Title_en_US, then Title_en, then Title.
                String key = "Title_" + locale.getLanguage().toLowerCase() + "_" + locale.getCountry().toUpperCase();
                ver.title = remoteConfig.getString(key, null);
                if (ver.title == null) {
                    key = "Title_" + locale.getLanguage().toLowerCase();
                    ver.title = remoteConfig.getString(key, null);
                }
            }
            if (ver.title == null) {
                ver.title = remoteConfig.reader.getString(remoteConfig.json, "Title", null);
            }

            // The new info replaces the previous one only after all its fields are filled in.
            this.latestVersionInfo = ver;
            LOG.logDebugMessage("Latest version info: " + latestVersionInfo);
        }

        // Runs even when no entry was read, acting on any previously stored info.
        preloadTitleImage();
    }

    public final boolean checkInitialized() {
        // All three collaborators must be set on the singleton before any check can pass.
        boolean invalidConfig = context == null || cacheResolver == null || config == null;

        if (invalidConfig) {
            LOG.logError("Not init, return false for checkUpdate", null);
            return false;
        }

        // Missing info counts as not initialized, so every check returns false until
        // fetchLatestVersionInfo stores one.
        if (latestVersionInfo == null) {
            LOG.logDebugMessage("LatestVersionInfo is null, please make sure set latest version info on remote config");
            return false;
        }
        return true;
    }

    private void preloadTitleImage() {
        LOG.logDebugMessage("preloadTitleImage");

        // Nothing is preloaded unless the dialog would actually be offered.
        if (!shouldShowUpdate()) {
            LOG.logDebugMessage("Has no new version, skip preloadTitleImage");
            return;
        }

        if (TextUtils.isEmpty(latestVersionInfo.imageUrl)) {
            LOG.logDebugMessage("LatestVersionInfo.imageUrl is null");
            return;
        }

        // preload image
        String imageUrl = latestVersionInfo.imageUrl;
        CacheFilePathResolver cacheFileResolver = (CacheFilePathResolver) cacheResolver;
        Objects.requireNonNull(cacheFileResolver);
        LOG.logDebugMessage("preloadImage, url:" + imageUrl);
        // Uses the same cache path as the dialog, so a file preloaded here is found there by
        // file.exists.
        String filePath = cacheFileResolver.getCachePath(imageUrl);
        File file = new File(filePath);
        // Downloads only when no cached file exists, so an existing file for the same URL is never
        // fetched again.
        if (!file.exists()) {
            // The download runs on a new thread so the caller is not blocked.
            new Thread(new ImagePreloadTask(imageUrl, file)).start();
        }
    }

    public final ConfigProxy configProxy = new ConfigProxy("UpdateController");
    /**
     * Stays null until fetchLatestVersionInfo finds a config entry.
     */
    public LatestVersionInfo latestVersionInfo;
}
