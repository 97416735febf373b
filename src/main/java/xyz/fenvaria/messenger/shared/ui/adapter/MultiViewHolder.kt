/*
 * Open base view holder that only passes its item view up to RecyclerView.ViewHolder.
 */
package xyz.fenvaria.messenger.shared.ui.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

open class MultiViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
