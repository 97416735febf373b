/*
 * Backs the list of Bluetooth devices in the scan dialog. Each row shows an icon chosen from the
 * device's Bluetooth class and a display name, and a tap passes the row's item and position to the
 * supplied click listener. The caller owns the mutable list passed in. insertItem appends to that
 * list but skips any device whose address is already present, and the click path reads the same
 * list by the holder's current adapter position.
 */
package xyz.fenvaria.messenger.feature.carbluetooth.scan

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.content.pm.PackageManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import xyz.fenvaria.messenger.shared.R
import xyz.fenvaria.messenger.shared.databinding.ItemCarBluetoothScanBinding
import xyz.fenvaria.messenger.shared.listener.OnItemClickListener

/**
 * Rows are stored as device-and-name pairs, so each name is worked out once by whoever builds the
 * item rather than on every bind.
 */
class CarBluetoothScanAdapter(
    private val mData: MutableList<ScanAdapterItem>,
    private val mListener: OnItemClickListener<ScanAdapterItem>
) : RecyclerView.Adapter<CarBluetoothScanAdapter.ScanViewHolder>() {

    class ScanViewHolder(
        val binding: ItemCarBluetoothScanBinding,
    ) : RecyclerView.ViewHolder(binding.root)

    data class ScanAdapterItem(
        val device: BluetoothDevice,
        val name: String,
    )

    override fun getItemCount(): Int = mData.size

    fun insertItem(item: ScanAdapterItem) {
        // Duplicates are matched by hardware address, so a device found again under a different
        // name is still ignored.
        if (mData.any { it.device.address == item.device.address }) return
        mData.add(item)
        // Only the new last row is announced, so RecyclerView animates just that one insertion.
        notifyItemInserted(mData.lastIndex)
    }

    @SuppressLint("MissingPermission")
    override fun onBindViewHolder(holder: ScanViewHolder, i: Int) {
        // Reading the device's Bluetooth class needs BLUETOOTH_CONNECT, so binding stops here when
        // that permission is not granted; the SuppressLint above relies on this check.
        if (ContextCompat.checkSelfPermission(
                holder.itemView.context, Manifest.permission.BLUETOOTH_CONNECT
            ) != PackageManager.PERMISSION_GRANTED
        ) return
        val item = mData[i]
        // Example: a device reporting AUDIO_VIDEO_CAR_AUDIO gets the car icon, PHONE_SMART gets
        // the phone icon, and every other class, headsets included, gets the headset icon.
        val iconResId = when (item.device.bluetoothClass.deviceClass) {
            BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO -> R.drawable.ic_vector_bluetooth_car
            BluetoothClass.Device.PHONE_UNCATEGORIZED, BluetoothClass.Device.PHONE_CELLULAR,
            BluetoothClass.Device.PHONE_CORDLESS, BluetoothClass.Device.PHONE_SMART,
            BluetoothClass.Device.PHONE_MODEM_OR_GATEWAY, BluetoothClass.Device.PHONE_ISDN -> R.drawable.ic_vector_bluetooth_phone
            BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET, BluetoothClass.Device.AUDIO_VIDEO_LOUDSPEAKER,
            BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES -> R.drawable.ic_vector_bluetooth_headset
            else -> R.drawable.ic_vector_bluetooth_headset
        }
        holder.binding.ivCarBluetoothScanItemIcon.setImageResource(iconResId)
        holder.binding.tvCarBluetoothScanItemName.text = item.name
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, i: Int
    ): ScanViewHolder = ItemCarBluetoothScanBinding.inflate(
        LayoutInflater.from(parent.context), parent, false
    ).let {
        ScanViewHolder(it).apply {
            // The listener is attached once per holder when it is created, and the position is
            // looked up at tap time, so rows that have moved since binding still report the right
            // entry.
            itemView.setOnClickListener { view -> handleItemClick(this, this@CarBluetoothScanAdapter, view) }
        }
    }

    companion object {
        /** A tap on a found device reports it with its current position. */
        @JvmStatic
        fun handleItemClick(holder: ScanViewHolder, adapter: CarBluetoothScanAdapter, view: View) {
            // bindingAdapterPosition is NO_POSITION (-1) while a row is being removed or is not
            // yet laid out; the range check drops such taps instead of indexing out of bounds.
            val position = holder.bindingAdapterPosition
            if (position in adapter.mData.indices) {
                adapter.mListener.onItemClick(adapter.mData[position], position)
            }
        }
    }
}
