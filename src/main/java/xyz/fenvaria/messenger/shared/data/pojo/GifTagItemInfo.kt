/*
 * A GIF tag made of a name and a key that travels through a Parcel. Both fields default to empty
 * strings, and CREATOR is the companion object.
 */
package xyz.fenvaria.messenger.shared.data.pojo

import android.os.Parcel
import android.os.Parcelable

class GifTagItemInfo : Parcelable {
    var name: String = ""

    var key: String = ""

    constructor()

    /**
     * Reads name and then key, the same order writeToParcel writes them. A null string read back
     * becomes an empty string, so neither field is ever null.
     */
    constructor(parcel: Parcel) : this() {
        name = parcel.readString() ?: ""
        key = parcel.readString() ?: ""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(key)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GifTagItemInfo> {
        override fun createFromParcel(parcel: Parcel): GifTagItemInfo {
            return GifTagItemInfo(parcel)
        }

        override fun newArray(size: Int): Array<GifTagItemInfo?> {
            return arrayOfNulls(size)
        }
    }
}
