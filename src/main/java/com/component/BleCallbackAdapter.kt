/*
 * Forwards every GATT event to the engine's onGattActivity, whatever its type, status or payload.
 * The engine therefore learns only that some activity happened.
 */
package com.component

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import com.component.ToyEngineHolder.ToyEngineFacade

/**
 * Each callback discards all of its arguments, including the MAC, so events from every device look
 * the same to the engine.
 */
class BleCallbackAdapter : GattEventListener {
    override fun onCharacteristicWrite(
        mac: String,
        characteristic: BluetoothGattCharacteristic,
        status: Int,
        value: ByteArray?
    ) {
        // The ?. call drops the event while ToyEngineFacade.engine is null, so events that arrive
        // before an engine is set are lost.
        ToyEngineFacade.engine?.onGattActivity()
    }

    override fun onServicesDiscovered(mac: String, status: Int) {
        ToyEngineFacade.engine?.onGattActivity()
    }

    override fun onCharacteristicRead(
        mac: String,
        characteristic: BluetoothGattCharacteristic,
        status: Int,
        value: ByteArray?
    ) {
        ToyEngineFacade.engine?.onGattActivity()
    }

    override fun onCharacteristicChanged(
        mac: String,
        characteristic: BluetoothGattCharacteristic,
        value: ByteArray?
    ) {
        ToyEngineFacade.engine?.onGattActivity()
    }

    override fun onDescriptorRead(
        mac: String,
        descriptor: BluetoothGattDescriptor,
        status: Int,
        value: ByteArray?
    ) {
        ToyEngineFacade.engine?.onGattActivity()
    }

    override fun onDescriptorWrite(
        mac: String,
        descriptor: BluetoothGattDescriptor,
        status: Int
    ) {
        ToyEngineFacade.engine?.onGattActivity()
    }

    override fun onReadRemoteRssi(mac: String, rssi: Int, status: Int) {
        ToyEngineFacade.engine?.onGattActivity()
    }

    override fun onMtuChanged(mac: String, mtu: Int, status: Int) {
        ToyEngineFacade.engine?.onGattActivity()
    }

    /**
     * Connection changes, including disconnects, are reported exactly like data traffic.
     */
    override fun onConnectionStateChange(mac: String, status: Int, newState: Int) {
        ToyEngineFacade.engine?.onGattActivity()
    }
}
