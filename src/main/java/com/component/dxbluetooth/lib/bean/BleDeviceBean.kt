/*
 * Parcelable record of a connected BLE device: its address and the GATT services discovered on it,
 * with a lookup of one characteristic by service and characteristic UUID.
 */
package com.component.dxbluetooth.lib.bean

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.util.UUID

@Parcelize
class BleDeviceBean(
    val mac: String,
    @set:JvmName("updateServiceList")
    var serviceList: List<BluetoothGattService>
) : Parcelable {

    fun setServiceList(list: List<BluetoothGattService>) {
        serviceList = list
    }

    /**
     * Null when the device has no such service, or the service no such characteristic.
     */
    fun getCharacteristic(service: UUID?, character: UUID?): BluetoothGattCharacteristic? =
        serviceList.firstOrNull { it.uuid == service }?.getCharacteristic(character)
}
