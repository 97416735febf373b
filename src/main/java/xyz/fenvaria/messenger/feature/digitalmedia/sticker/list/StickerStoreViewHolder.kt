/*
 * Holds the image view and two text views of one sticker store row. Each view is found with
 * findViewById on first access and then cached for the life of the holder.
 */
package xyz.fenvaria.messenger.feature.digitalmedia.sticker.list

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import xyz.fenvaria.messenger.shared.R

class StickerStoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val ivStickerStoreImage by lazy<ImageView> {
        itemView.findViewById(R.id.iv_sticker_store_image)
    }
    val tvStickerStoreName by lazy<TextView> {
        itemView.findViewById(R.id.tv_sticker_store_name)
    }
    val tvStickerStoreDownload by lazy<TextView> {
        itemView.findViewById(R.id.tv_sticker_store_download)
    }
}
