/*
 * Row model identified by its package name alone. equals, hashCode and the Glide disk cache key
 * all go through String.valueOf(packageName), so a null name compares as the text "null". The
 * usage and count fields are mutable and filled after construction, and they play no part in
 * equality or ordering.
 */
package model;

import androidx.annotation.NonNull;

import com.welvelix.message.common.gilde.IconModel;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * A tracked app on the app-usage home (a row of app_show): last page time, launch counts of today
 * and in all, total usage time and its value type, plus its label and the label's pinyin. Glide
 * loads its icon as an IconModel.
 */
public class AppInfo implements IconModel, Comparable<AppInfo> {
    public final String packageName;
    public long pageTimestamp;
    public int valueType;
    public int todayRepeatCount;
    public int totalRepeatCount;
    public long usageTotalTime;
    public String label;
    public String pinyin;

    public AppInfo(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    /**
     * By pinyin of the label (apps without one last), then by package name.
     */
    @Override
    public int compareTo(AppInfo other) {
        // One null pinyin sorts that app last, returning 1 when this one is null and -1 when the
        // other is; two nulls fall through to the package name.
        if (pinyin == null || other.pinyin == null) {
            if (pinyin != other.pinyin) {
                return pinyin == null ? 1 : -1;
            }
        } else {
            // The comparison is case-insensitive, so "Chat" and "chat" tie and the package name
            // breaks the tie.
            int result = pinyin.compareToIgnoreCase(other.pinyin);
            if (result != 0) {
                return result;
            }
        }
        return String.valueOf(packageName).compareTo(String.valueOf(other.packageName));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AppInfo && String.valueOf(packageName).equals(String.valueOf(((AppInfo) o).packageName));
    }

    @Override
    public int hashCode() {
        return String.valueOf(packageName).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The UTF-8 bytes of the package name feed the digest, matching what equals compares.
        messageDigest.update(String.valueOf(packageName).getBytes(StandardCharsets.UTF_8));
    }

}
