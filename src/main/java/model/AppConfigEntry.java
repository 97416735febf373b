/*
 * Row model whose identity is its package name. equals, hashCode and the Glide disk cache key all
 * go through String.valueOf(packageName), so a null name is treated as the text "null" rather than
 * throwing. The other fields are mutable and set after construction, and selected counts as
 * checked only when it equals 1.
 */
package model;

import androidx.annotation.NonNull;

import com.welvelix.message.common.gilde.IconModel;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * An installed app as the app-usage screens list it (a row of app_config): whether it has an
 * entrance on the home screen, its label and the label's pinyin for sorting, and the add-screen
 * check mark. Glide loads its icon as an IconModel.
 */
public class AppConfigEntry implements IconModel, Comparable<AppConfigEntry> {
    public final String packageName;
    public int entranceType;
    public String label;
    public String pinyin;
    public int selected;

    public AppConfigEntry(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    public boolean isChecked() {
        return selected == 1;
    }

    /**
     * By pinyin of the label (entries without one last), then by package name.
     */
    @Override
    public int compareTo(AppConfigEntry other) {
        // If either pinyin is null, a single null sorts after the other, e.g. null against "ab"
        // returns 1; two nulls fall through to the package name.
        if (pinyin == null || other.pinyin == null) {
            if (pinyin != other.pinyin) {
                return pinyin == null ? 1 : -1;
            }
        } else {
            // Case is ignored, so "Ab" and "ab" tie and the package name decides.
            int result = pinyin.compareToIgnoreCase(other.pinyin);
            if (result != 0) {
                return result;
            }
        }
        return String.valueOf(packageName).compareTo(String.valueOf(other.packageName));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AppConfigEntry && String.valueOf(packageName).equals(String.valueOf(((AppConfigEntry) o).packageName));
    }

    @Override
    public int hashCode() {
        return String.valueOf(packageName).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Uses the same string that equals and hashCode compare, so one package always maps to one
        // cache key.
        messageDigest.update(String.valueOf(packageName).getBytes(StandardCharsets.UTF_8));
    }
}
