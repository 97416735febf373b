/*
 * Holds one GIF entry that Gson fills, with isPro read from the JSON key is_pro. It implements
 * Parcelable, but a parcel carries none of its fields.
 */
package xyz.fenvaria.messenger.shared.data.pojo

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class GifItemInfo : Parcelable {
    var url: String = ""

    var name: String = ""

    var tags: MutableList<String> = mutableListOf()

    @SerializedName("is_pro")
    var isPro: Boolean = false

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class Creator : Parcelable.Creator<GifItemInfo> {
        /**
         * The writer puts only the int 1, so this reads that int and returns an instance with an
         * empty url, name and tags and isPro set to false.
         */
        override fun createFromParcel(parcel: Parcel): GifItemInfo {
            parcel.readInt()
            return GifItemInfo()
        }

        override fun newArray(size: Int): Array<GifItemInfo?>  = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }
}
