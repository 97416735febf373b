/*
 * Holds the single text view of a template list row, found once when the holder is built.
 */
package xyz.fenvaria.messenger.adapter.view_holder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import xyz.fenvaria.messenger.R

class TemplateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val text: TextView = itemView.findViewById<View>(R.id.text) as TextView

}
