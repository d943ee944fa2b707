/*
 * Parcelable scan result wrapping a Bluetooth device with its signal strength and raw scan record,
 * exposing the device address and a name read on demand.
 */
package com.component.dxbluetooth.lib.bean

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class BleSearchDeviceBean(
    var device: BluetoothDevice,
    var rssi: Int = 0,
    var scanRecord: ByteArray?
) : Parcelable {

    val mac: String get() = device.address

    private var readName: String? = null

    // Cached after the first read
    val name: String
        @SuppressLint("MissingPermission") get() {
            if (readName == null) {
                // A missing device name is stored as an empty string, so the device is asked only
                // once.
                readName = device.name ?: ""
            }
            return readName ?: ""
        }

    /**
     * The scan record is hashed by its byte contents rather than by array identity.
     */
    override fun hashCode(): Int {
        var result = device.hashCode()
        result = 31 * result + rssi
        result = 31 * result + (scanRecord?.contentHashCode() ?: 0)
        return result
    }
}
