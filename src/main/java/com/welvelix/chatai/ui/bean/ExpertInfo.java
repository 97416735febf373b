/*
 * Carries one expert's settings between Android components as a Parcelable. writeToParcel writes
 * the fields in a fixed order, and the Parcel constructor reads them back in that same order.
 * Adding or moving a field means changing both methods together.
 */
package com.welvelix.chatai.ui.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One AI expert: its type (the key the chat and its records use), card texts and colour, whether
 * it needs Pro, the greeting that opens its chat and the suggested questions.
 */
public class ExpertInfo implements Parcelable {
    public String type;
    public String title;
    public String description;
    public String color;
    public boolean pro;
    public String greeting;
    /**
     * Starts as an empty list, so it is never null after the default constructor, and
     * readStringList has a list to fill.
     */
    public List<String> suggestions = new ArrayList<>();

    public ExpertInfo() {
    }

    protected ExpertInfo(Parcel in) {
        type = in.readString();
        title = in.readString();
        description = in.readString();
        color = in.readString();
        // Pro travels as one byte, 1 or 0, because it is written that way in writeToParcel.
        pro = in.readByte() != 0;
        greeting = in.readString();
        // readStringList adds the parcelled strings to the existing list rather than replacing it.
        in.readStringList(suggestions);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(color);
        dest.writeByte((byte) (pro ? 1 : 0));
        dest.writeString(greeting);
        dest.writeStringList(suggestions);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ExpertInfo> CREATOR = new Creator<ExpertInfo>() {
        @Override
        public ExpertInfo createFromParcel(Parcel in) {
            return new ExpertInfo(in);
        }

        @Override
        public ExpertInfo[] newArray(int size) {
            return new ExpertInfo[size];
        }
    };
}
