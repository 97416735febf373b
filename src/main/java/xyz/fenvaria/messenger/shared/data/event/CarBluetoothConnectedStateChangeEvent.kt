package xyz.fenvaria.messenger.shared.data.event

/**
 * 汽车链接蓝牙的广播
 */
data class CarBluetoothConnectedStateChangeEvent(val address: String)
