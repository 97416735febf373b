/*
 * Backs a RecyclerView list of saved car Bluetooth devices and keeps its own copy of the items.
 * Taps on a row or its delete icon go to the listener, together with the item and its current
 * position. setNewData replaces the whole list. insertItem, deleteItem and updateItem change
 * single rows, matched by id or address, and send item-level notifications. Each bind asks
 * BluetoothController whether the device is connected and shows the answer on the connect icon.
 */
package xyz.fenvaria.messenger.feature.carbluetooth.manager

import android.annotation.SuppressLint
import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import xyz.fenvaria.messenger.shared.business.BluetoothController
import xyz.fenvaria.messenger.shared.data.model.CarBluetoothEntity
import xyz.fenvaria.messenger.shared.databinding.ItemCarBluetoothBinding

class CarBluetoothAdapter(private val mListener: OnCarBluetoothItemListener) :
    androidx.recyclerview.widget.RecyclerView.Adapter<CarBluetoothAdapter.CarBluetoothViewHolder>() {

    /**
     * Change this list only through the methods below, so that every change is paired with a
     * matching notification.
     */
    private val mData = mutableListOf<CarBluetoothAdapterItem>()

    @SuppressLint("NotifyDataSetChanged")
    fun setNewData(data: List<CarBluetoothAdapterItem>) {
        mData.clear()
        mData.addAll(data)
        notifyDataSetChanged()
    }

    fun insertItem(carBluetooth: CarBluetoothEntity) {
        // An id that is already present is ignored. New items go at the end, so with three items
        // the insert is reported at index 3.
        if (mData.any { it.carBluetooth.id == carBluetooth.id }) {
            return
        }

        mData.add(CarBluetoothAdapterItem(carBluetooth))
        notifyItemInserted(mData.lastIndex)
    }

    fun deleteItem(id: Long) {
        val index = mData.indexOfFirst { it.carBluetooth.id == id }
        // indexOfFirst returns -1 when nothing matches, which fails this range check, so an
        // unknown id does nothing.
        if (index in mData.indices) {
            mData.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    /**
     * No data changes here. Rebinding the row queries the connection state again for that address.
     */
    fun updateItem(address: String) {
        val index = mData.indexOfFirst { it.carBluetooth.address == address }
        if (index in mData.indices) {
            notifyItemChanged(index)
        }
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onCreateViewHolder(
        parent: android.view.ViewGroup,
        viewType: Int
    ): CarBluetoothViewHolder {
        val viewHolder = CarBluetoothViewHolder(
            ItemCarBluetoothBinding
                .inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
        )
        // Click listeners are attached once per holder and read the position at click time, so
        // they stay correct after inserts and removals. A holder that is being removed reports -1,
        // which the check rejects.
        viewHolder.itemView.setOnClickListener {
            val position = viewHolder.bindingAdapterPosition

            if (position >= 0 && position < mData.size) {
                mListener.onClickCarBluetoothItem(mData[position], position)
            }
        }

        viewHolder.binding.ivCarBluetoothItemDelete.setOnClickListener { onDeleteClick(viewHolder) }

        return viewHolder
    }

    /**
     * The row is not removed here, and it disappears only when deleteItem is later called with its
     * id.
     */
    fun onDeleteClick(viewHolder: CarBluetoothViewHolder) {
        val position = viewHolder.bindingAdapterPosition
        if (position >= 0 && position < mData.size) {
            mListener.onDeleteCarBluetoothItem(mData[position], position)
        }
    }

    override fun onBindViewHolder(holder: CarBluetoothViewHolder, position: Int) {
        val data = mData[position]
        holder.binding.tvCarBluetoothItemName.text = data.carBluetooth.name

        BluetoothController.checkDeviceIsConnect(
            holder.itemView.context,
            data.carBluetooth.address
        ) {
            // The icon's selected state mirrors whether the device at this address is connected.
            holder.binding.ivCarBluetoothItemConnect.isSelected = it
        }
    }

    interface OnCarBluetoothItemListener {
        fun onClickCarBluetoothItem(item: CarBluetoothAdapterItem, position: Int)

        fun onDeleteCarBluetoothItem(item: CarBluetoothAdapterItem, position: Int)
    }

    class CarBluetoothViewHolder(val binding: ItemCarBluetoothBinding) :
        RecyclerView.ViewHolder(binding.root)

    data class CarBluetoothAdapterItem(
        val carBluetooth: CarBluetoothEntity
    )

}
