/*
 * Event carrying the address of a Bluetooth device whose state changed.
 */
package xyz.fenvaria.messenger.shared.data.event

data class BluetoothStateChangeEvent(val address: String)
