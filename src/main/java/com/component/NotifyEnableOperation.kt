/*
 * Enables notifications on one characteristic: start() calls setNotify and arms a timeout, then
 * the matching descriptor-write callback finishes the request, treating status 0 as success and
 * any other status as failure.
 */
package com.component

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattDescriptor

import java.util.UUID

/**
 * 开启某个特征通知的操作。
 */
class NotifyEnableOperation(
    private val serviceUuid: UUID?,
    private val characteristicUuid: UUID?,
    response: BundleListener?
) : BaseRequest(response), DescriptorWriteListener {

    private fun enableNotify() {
        // If setNotify returns false, no descriptor write is awaited, so the request finishes at
        // once without starting the timer.
        if (!setNotify(serviceUuid, characteristicUuid, true)) {
            finish(ResultCode.BLE_NOT_SUPPORT_NOTIFY)
        } else startTimeoutTimer()
    }

    private fun isMatchingCharacteristic(descriptor: BluetoothGattDescriptor): Boolean {
        return descriptor.characteristic.uuid == characteristicUuid
    }

    override fun start() {
        enableNotify()
    }

    override fun onDescriptorWrite(descriptor: BluetoothGattDescriptor, status: Int) {
        // Writes for other characteristics are ignored and leave the timer running.
        if (isMatchingCharacteristic(descriptor)) {
            stopTimeoutTimer()
            if (status != BluetoothGatt.GATT_SUCCESS) {
                finish(ResultCode.BLE_NOTIFY_DESCRIPTOR_WRITE_FAILED)
            } else {
                finish(ResultCode.REQUEST_SUCCESS)
            }
        }
    }

    override fun getTimeoutCode(): ResultCode {
        return ResultCode.BLE_NOTIFY_TIMEOUT
    }
}
