/*
 * A connection listener that also receives a GATT descriptor read, with its status and a value
 * that may be null.
 */
package com.component

import android.bluetooth.BluetoothGattDescriptor

interface DescriptorCallback :
    ConnectionListener {
    /**
     * Descriptor读取
     *
     * @param value   Descriptor内容
     */
    fun onDescriptorRead(descriptor: BluetoothGattDescriptor, status: Int, value: ByteArray?)
}
