/*
 * Holds one sticker group, filled by Gson through the SerializedName keys, and carries it between
 * Android components as a Parcelable. The parcel constructor must read fields in the same order
 * that writeToParcel writes them, and the nested items go through StickerItemInfo's own parcel
 * code.
 */
package xyz.fenvaria.messenger.shared.data.pojo

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * POJO for sticker group data, based on the sticker info api
 */
class StickerGroupInfo() : Parcelable {
    var guid: String = ""
    var name: String = ""
    @SerializedName("icon_url") var iconUrl: String = ""
    @SerializedName("zip_url") var zipUrl: String = ""
    @SerializedName("is_publish") var isPublish: Boolean = true
    var items: MutableList<StickerItemInfo> = mutableListOf()

    @SerializedName("banner_url") var bannerUrl: String? = null
    @SerializedName("thumb_url") var thumbUrl: String? = null

    @SerializedName("is_local") var isLocal = false

    @SerializedName("is_pro") var isPro = false

    var priority = 0

    /**
     * Reads in write order, which differs from declaration order: bannerUrl and thumbUrl come
     * before zipUrl, so reordering either side shifts every later field.
     */
    constructor(parcel: Parcel) : this() {
        // A null string reads back as an empty string here, while bannerUrl and thumbUrl keep
        // null.
        guid = parcel.readString() ?: ""
        name = parcel.readString() ?: ""
        iconUrl = parcel.readString() ?: ""
        bannerUrl = parcel.readString()
        thumbUrl = parcel.readString()
        zipUrl = parcel.readString() ?: ""
        // Each flag is stored as one byte, and any nonzero byte reads as true.
        isLocal = parcel.readByte() != 0.toByte()
        isPro = parcel.readByte() != 0.toByte()
        isPublish = parcel.readByte() != 0.toByte()
        priority = parcel.readInt()
        // A null list reads back as an empty mutable list.
        items = parcel.createTypedArrayList(StickerItemInfo.CREATOR) ?: mutableListOf()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(guid)
        parcel.writeString(name)
        parcel.writeString(iconUrl)
        parcel.writeString(bannerUrl)
        parcel.writeString(thumbUrl)
        parcel.writeString(zipUrl)
        parcel.writeByte(if (isLocal) 1 else 0)
        parcel.writeByte(if (isPro) 1 else 0)
        parcel.writeByte(if (isPublish) 1 else 0)
        parcel.writeInt(priority)
        parcel.writeTypedList(items)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StickerGroupInfo> {
        override fun createFromParcel(parcel: Parcel): StickerGroupInfo {
            return StickerGroupInfo(parcel)
        }

        override fun newArray(size: Int): Array<StickerGroupInfo?> {
            return arrayOfNulls(size)
        }
    }
}
