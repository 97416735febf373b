/*
 * A RecyclerView adapter that shows a fixed list of guide messages, one string resource per row,
 * with a single row type. The list is given at construction and never changed, so no update calls
 * are needed.
 */
package xyz.fenvaria.messenger.feature.carbluetooth.manager

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import xyz.fenvaria.messenger.databinding.ItemCarBluetoothGuideBinding

class CarBluetoothGuideAdapter(private val mData: List<GuideAdapterItem>)
    : RecyclerView.Adapter<CarBluetoothGuideAdapter.GuideViewHolder>() {

    data class GuideAdapterItem(
        val msgResId: Int,
    )

    class GuideViewHolder(val binding: ItemCarBluetoothGuideBinding)
        : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = mData.size

    override fun onBindViewHolder(holder: GuideViewHolder, position: Int) {
        mData[position].let {
            // setText with an Int resolves the string resource, so msgResId must be a valid string
            // id.
            holder.binding.tvCarBluetoothGuideItemMsg.setText(it.msgResId)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GuideViewHolder {
        return GuideViewHolder(
            ItemCarBluetoothGuideBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }
}
