/*
 * Writes a value to one GATT descriptor as a timed BaseRequest. execute calls writeDescriptor;
 * when that returns false the request ends right away as REQUEST_FAILED, otherwise the request
 * timer starts and it waits for onDescriptorWrite. A callback is matched by the descriptor's own
 * UUID alone; callbacks for other descriptors are ignored. On a match the timer stops, then
 * GATT_SUCCESS gives REQUEST_SUCCESS and any other status REQUEST_FAILED.
 */
package com.component

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattDescriptor
import java.util.UUID

class DescriptorWriteRequest(
    private val serviceUuid: UUID?,
    private val characteristicUuid: UUID?,
    private val descriptorUuid: UUID?,
    private val value: ByteArray?,
    response: BundleListener?
) : BaseRequest(response), DescriptorWriteListener {
    private fun sendRequest() {
        if (!writeDescriptor(serviceUuid, characteristicUuid, descriptorUuid, value)) {
            onRequestCompleted(ResultCode.REQUEST_FAILED)
        } else {
            startRequestTiming()
        }
    }

    private fun isMatchingDescriptor(descriptor: BluetoothGattDescriptor): Boolean {
        return descriptor.uuid == descriptorUuid
    }

    public override fun execute() {
        sendRequest()
    }

    override fun onDescriptorWrite(descriptor: BluetoothGattDescriptor, status: Int) {
        if (isMatchingDescriptor(descriptor)) {
            stopRequestTiming()
            if (status == BluetoothGatt.GATT_SUCCESS)  {
                onRequestCompleted(ResultCode.REQUEST_SUCCESS)
            } else {
                onRequestCompleted(ResultCode.REQUEST_FAILED)
            }
        }
    }
}
