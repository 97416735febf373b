package com.welvelix.common.appupdate.model;

import java.util.Arrays;

/**
 * The latest version record of the remote config (read by app.update.UpdateController).
 */
public class LatestVersionInfo {
    public long latestVersionCode;
    public String latestVersionName;
    public long minAndroidVersionCode;
    public int minSkippableVersionCode;
    public String[] descriptions;
    public String title;
    public String imageUrl;
    public UpdateMode updateMode;
    public String openUrl;
    public String frequencyMode;
    public boolean autoPopupEnabled;
    public boolean autoUpdateEnabled;
    public boolean backKeyExitEnabled;
    public boolean forceUpdateEnabled;
    public boolean inAppUpdateForegroundEnabled;

    @Override
    public String toString() {
        return "LatestVersionInfo{latestVersionCode=" + latestVersionCode + ", latestVersionName='" + latestVersionName
                + "', minAndroidVersionCode=" + minAndroidVersionCode + ", minSkippableVersionCode=" + minSkippableVersionCode
                + ", descriptions=" + Arrays.toString(descriptions) + ", title='" + title + "', imageUrl='" + imageUrl
                + "', updateMode=" + updateMode + ", openUrl='" + openUrl + "', frequencyMode='" + frequencyMode
                + "', autoPopupEnabled=" + autoPopupEnabled + ", autoUpdateEnabled=" + autoUpdateEnabled
                + ", backKeyExitEnabled=" + backKeyExitEnabled + ", forceUpdateEnabled=" + forceUpdateEnabled
                + ", inAppUpdateForegroundEnabled=" + inAppUpdateForegroundEnabled + "}";
    }
}
