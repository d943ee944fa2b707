/*
 * Declares callbacks for Bluetooth GATT events. Each callback carries the device MAC, so one
 * implementer can serve several connections. Implementers must handle every event except PHY
 * updates and PHY reads, which default to doing nothing.
 */
package com.component

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor

interface GattEventListener {

    fun onServicesDiscovered(mac: String, status: Int)
    /**
     * status and newState arrive as raw integers, because this interface defines no constants for
     * them.
     */
    fun onConnectionStateChange(mac: String, status: Int, newState: Int)
    fun onCharacteristicWrite(
        mac: String,
        characteristic: BluetoothGattCharacteristic,
        status: Int,
        value: ByteArray?
    )

    fun onCharacteristicRead(
        mac: String,
        characteristic: BluetoothGattCharacteristic,
        status: Int,
        value: ByteArray?
    )

    /**
     * Change notifications carry no status, unlike the read and write callbacks.
     */
    fun onCharacteristicChanged(mac: String, characteristic: BluetoothGattCharacteristic, value: ByteArray?)
    fun onDescriptorRead(mac: String, descriptor: BluetoothGattDescriptor, status: Int, value: ByteArray?)
    fun onDescriptorWrite(mac: String, descriptor: BluetoothGattDescriptor, status: Int)
    fun onReadRemoteRssi(mac: String, rssi: Int, status: Int)
    fun onMtuChanged(mac: String, mtu: Int, status: Int)

    fun onPhyUpdate(mac: String, txPhy: Int, rxPhy: Int, status: Int) {}
    fun onPhyRead(mac: String, txPhy: Int, rxPhy: Int, status: Int) {}

}
