/*
 * Carries one conversation entry (picture URL, name, phone numbers, timestamp, unseen message id
 * and group flag) that Android components can pass to each other as a Parcelable. writeToParcel
 * flattens the fields, and the Parcel constructor, reached through CREATOR, reads them back in the
 * same fixed order, so the two must always be changed together.
 */
package xyz.fenvaria.messenger.shared.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class QuickMessage implements Parcelable {
    private String imageUrl;
    private String name;
    private String phoneNumbers;

    private long timestamp;
    private long unSeenMessageId;

    //类型，true为群组，false为个人
    private boolean isGroup;

    public QuickMessage(String imageUrl, long unSeenMessageId, String name, String phoneNumbers, long timestamp, boolean isGroup) {
        this.imageUrl = imageUrl;
        this.unSeenMessageId = unSeenMessageId;
        this.name = name;
        this.phoneNumbers = phoneNumbers;
        this.timestamp = timestamp;
        this.isGroup = isGroup;
    }

    //region Gets
    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumbers() {
        return phoneNumbers;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getUnSeenMessageId() {
        return unSeenMessageId;
    }

    public boolean isGroup() {
        return isGroup;
    }
    //endregion

    //region Sets

    public void setGroup(boolean group) {
        isGroup = group;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneNumbers(String phoneNumbers) {
        this.phoneNumbers = phoneNumbers;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUnSeenMessageId(long unSeenMessageId) {
        this.unSeenMessageId = unSeenMessageId;
    }
    //endregion

    @Override
    public String toString() {
        return "QuickMessage{" +
                "imageUrl='" + imageUrl + '\'' +
                ", name='" + name + '\'' +
                ", phoneNumbers='" + phoneNumbers + '\'' +
                ", timestamp=" + timestamp +
                ", unSeenMessageId=" + unSeenMessageId +
                ", isGroup=" + isGroup +
                '}';
    }

    /**
     * The Android framework uses this to rebuild single instances and typed arrays from a Parcel;
     * Parcelable requires the field to be public, static and named CREATOR.
     */
    public static final Creator<QuickMessage> CREATOR = new Creator<QuickMessage>() {
        public QuickMessage createFromParcel(Parcel source) {
            return new QuickMessage(source);
        }

        public QuickMessage[] newArray(int size) {
            return new QuickMessage[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel writes: string, long, string, string, long, byte;
     * swapping two reads would put values in the wrong fields or misread the data.
     */
    public QuickMessage(Parcel source) {
        imageUrl = source.readString();
        unSeenMessageId = source.readLong();
        name = source.readString();
        phoneNumbers = source.readString();
        timestamp = source.readLong();
        // Any non-zero byte counts as a group, and writeToParcel writes only 1 or 0.
        isGroup = source.readByte() != 0;
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageUrl);
        dest.writeLong(unSeenMessageId);
        dest.writeString(name);
        dest.writeString(phoneNumbers);
        dest.writeLong(timestamp);
        // The flag is stored as a single byte so that it matches the readByte() check in the
        // Parcel constructor.
        dest.writeByte((byte) (isGroup ? 1 : 0));
    }
}
