package xyz.fenvaria.messenger.adapter.view_holder

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

/** One picture cell of an image grid; the cell's view is the picture itself. */
class ImageViewHolder(val image: ImageView) : RecyclerView.ViewHolder(image)
