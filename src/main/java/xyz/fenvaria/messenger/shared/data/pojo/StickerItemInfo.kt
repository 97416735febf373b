/*
 * Holds one sticker inside a group, filled by Gson and passed between Android components as a
 * Parcelable. The parcel constructor reads the five strings and the tag list in the order that
 * writeToParcel writes them.
 */
package xyz.fenvaria.messenger.shared.data.pojo

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class StickerItemInfo() : Parcelable {
    var guid: String = ""
    @SerializedName("group_guid") var groupGuid: String = ""
    var name: String = ""
    var url: String = ""
    var path: String = ""
    var tags: List<String> = mutableListOf()

    constructor(parcel: Parcel) : this() {
        guid = parcel.readString() ?: ""
        groupGuid = parcel.readString() ?: ""
        name = parcel.readString() ?: ""
        url = parcel.readString() ?: ""
        path = parcel.readString() ?: ""
        // Null strings and a null tag list read back as empty values, so the fields stay non-null
        // after a parcel round trip.
        tags = parcel.createStringArrayList() ?: mutableListOf()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(guid)
        parcel.writeString(groupGuid)
        parcel.writeString(name)
        parcel.writeString(url)
        parcel.writeString(path)
        // The tags go out with writeStringList, which pairs with createStringArrayList in the
        // constructor.
        parcel.writeStringList(tags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StickerItemInfo> {
        override fun createFromParcel(parcel: Parcel): StickerItemInfo {
            return StickerItemInfo(parcel)
        }

        override fun newArray(size: Int): Array<StickerItemInfo?> {
            return arrayOfNulls(size)
        }
    }
}
