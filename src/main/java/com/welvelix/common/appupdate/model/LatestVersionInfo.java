/*
 * Holds the update settings as public mutable fields and moves them between components as a
 * Parcel. writeToParcel and the Parcel constructor handle the fields in the same sequence.
 * updateMode travels as its enum name and each boolean as an int. A new field must be added at the
 * same position in both methods. toString prints every field for logging.
 */
package com.welvelix.common.appupdate.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * The latest version record of the remote config (read by app.update.UpdateController). It is
 * Parcelable so the update dialog can get it through intent extras and fragment arguments; the
 * parcel order of writeToParcel and the Parcel constructor must stay the same.
 */
public class LatestVersionInfo implements Parcelable {
    public long latestVersionCode;
    public String latestVersionName;
    public long minAndroidVersionCode;
    public int minSkippableVersionCode;
    public String[] descriptions;
    public String title;
    public String imageUrl;
    /**
     * May be null. It stays null across the parcel, because null is written and read back as a
     * null string.
     */
    public UpdateMode updateMode;
    public String openUrl;
    public String frequencyMode;
    public boolean autoPopupEnabled;
    public boolean autoUpdateEnabled;
    public boolean backKeyExitEnabled;
    public boolean forceUpdateEnabled;
    public boolean inAppUpdateForegroundEnabled;

    public LatestVersionInfo() {
    }

    protected LatestVersionInfo(Parcel in) {
        latestVersionCode = in.readLong();
        latestVersionName = in.readString();
        minAndroidVersionCode = in.readLong();
        minSkippableVersionCode = in.readInt();
        descriptions = in.createStringArray();
        title = in.readString();
        imageUrl = in.readString();
        String mode = in.readString();
        // valueOf throws IllegalArgumentException for a name that is not an UpdateMode constant. A
        // parcel whose mode string is neither OpenUrl nor InAppUpdate therefore cannot be read
        // back.
        updateMode = mode == null ? null : UpdateMode.valueOf(mode);
        openUrl = in.readString();
        frequencyMode = in.readString();
        // Any non-zero int reads as true. This matches the 1 and 0 that writeToParcel writes.
        autoPopupEnabled = in.readInt() != 0;
        autoUpdateEnabled = in.readInt() != 0;
        backKeyExitEnabled = in.readInt() != 0;
        forceUpdateEnabled = in.readInt() != 0;
        inAppUpdateForegroundEnabled = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(latestVersionCode);
        dest.writeString(latestVersionName);
        dest.writeLong(minAndroidVersionCode);
        dest.writeInt(minSkippableVersionCode);
        // writeStringArray also records a null array. createStringArray then returns null for it
        // rather than an empty array.
        dest.writeStringArray(descriptions);
        dest.writeString(title);
        dest.writeString(imageUrl);
        // Writes name(), not getName(). The two are equal for both constants, and the constructor
        // reads the value back with valueOf.
        dest.writeString(updateMode == null ? null : updateMode.name());
        dest.writeString(openUrl);
        dest.writeString(frequencyMode);
        dest.writeInt(autoPopupEnabled ? 1 : 0);
        dest.writeInt(autoUpdateEnabled ? 1 : 0);
        dest.writeInt(backKeyExitEnabled ? 1 : 0);
        dest.writeInt(forceUpdateEnabled ? 1 : 0);
        dest.writeInt(inAppUpdateForegroundEnabled ? 1 : 0);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags.
        return 0;
    }

    /**
     * The platform uses this creator to rebuild single instances and typed arrays from a Parcel.
     * It must be a public static field named CREATOR.
     */
    public static final Creator<LatestVersionInfo> CREATOR = new Creator<LatestVersionInfo>() {
        @Override
        public LatestVersionInfo createFromParcel(Parcel in) {
            return new LatestVersionInfo(in);
        }

        @Override
        public LatestVersionInfo[] newArray(int size) {
            return new LatestVersionInfo[size];
        }
    };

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
