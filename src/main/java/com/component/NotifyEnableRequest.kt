/*
 * Turns on notifications for one characteristic as a timed BaseRequest. execute calls
 * setCharacteristicNotification; a false return completes the request at once as REQUEST_FAILED,
 * otherwise the timer starts and the request waits for a descriptor-write callback. Only a
 * descriptor whose parent characteristic UUID equals characteristicUuid counts; for it the timer
 * stops first, then GATT_SUCCESS maps to REQUEST_SUCCESS and any other status to REQUEST_FAILED.
 */
package com.component

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattDescriptor
import java.util.UUID

class NotifyEnableRequest(
    private val serviceUuid: UUID?,
    private val characteristicUuid: UUID?,
    response: BundleListener?
) : BaseRequest(response), DescriptorWriteListener {
    private fun sendRequest() {
        if (!setCharacteristicNotification(serviceUuid, characteristicUuid, true)) {
            onRequestCompleted(ResultCode.REQUEST_FAILED)
        } else {
            startRequestTiming()
        }
    }

    private fun isMatchingDescriptor(descriptor: BluetoothGattDescriptor): Boolean {
        return descriptor.characteristic.uuid == characteristicUuid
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
