package com.component

import android.bluetooth.BluetoothGattDescriptor

/**
 * Descriptor write callback
 */
interface DescriptorWriteListener : ConnectionListener {

    /**
     * @param status
     * gatt_success - 0
     * gatt_failure - 257
     */
    fun onDescriptorWrite(descriptor: BluetoothGattDescriptor, status: Int)
}
