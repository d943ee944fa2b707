package com.component

import android.bluetooth.BluetoothGattCharacteristic

/**
 * Callback for Bluetooth GATT characteristic results.
 */
interface CharacteristicCallback : ConnectionListener {
    /**
     * Called with a characteristic's status and value.
     */
    fun onCharacteristicRead(
        characteristic: BluetoothGattCharacteristic,
        status: Int,
        value: ByteArray?,
    )
}
