/*
 * Writes a value to one GATT characteristic and completes the request either after a fixed delay
 * or once a matching characteristic read confirms it. start sends the write, and a rejected write
 * fails at once. When waitForCallback is set, a timeout starts and onCharacteristicRead, filtered
 * by matchesResponse, decides the outcome.
 */
package com.component

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import java.util.UUID

/**
 * 通过读取某 [BluetoothGattCharacteristic] 的数据，判断是否发送成功
 */
internal class CharacteristicWriteRequest2(
    private val serviceUuid: UUID?,
    private val characteristicUuid: UUID?,
    val value: ByteArray?,
    response: BundleListener?,
    private val waitForCallback: Boolean //是否在onCharacteristicWrite回调中才真正表示写入成功
) : BaseRequest(response), CharacteristicCallback {

    override fun start() {
        sendRequest()
    }

    private fun sendRequest() {
        // 发送
        val send: Boolean = writeCharacteristic(serviceUuid, characteristicUuid, value)
        if (!send) {
            // fail
            complete(ResultCode.REQUEST_FAILED)
        } else {
            if (waitForCallback) {
                //使用其他地方的回调，防止在onCharacteristicWrite回调返回之前就进行了下一个命令
                // async
                startTimeout()
            } else {
                // send offset
                // 固定80ms延迟
                completeDelayed(ResultCode.REQUEST_SUCCESS, 80L)
            }
        }
    }

    /**
     * 是否匹配服务和特征码
     */
    private fun matchesResponse(
        characteristic: BluetoothGattCharacteristic,
        status: Int,
        value: ByteArray?
    ): Boolean {
        //判断是不是自己特征
        if (serviceUuid == characteristic.service.uuid && characteristicUuid == characteristic.uuid) {
            //判断写入回调
            when (status) {
                //写入成功且特征内容是自己的期望值
                BluetoothGatt.GATT_SUCCESS -> return this.value != null && (value ?: ByteArray(0)).contentEquals(this.value)
            }

            // Any non-success status on this characteristic counts as a match, so a read error
            // ends the request as failed instead of leaving it to the timeout.
            return true
        }
        return false
    }


    override fun onCharacteristicRead(
        characteristic: BluetoothGattCharacteristic,
        status: Int,
        value: ByteArray?
    ) {
        // Example: with value [1, 2], a successful read of [1, 2] completes as success, while [1,
        // 3] is ignored and the timeout keeps running; reads of other characteristics are ignored
        // too.
        if (matchesResponse(characteristic, status, value)) {
            stopTimeout()
            when (status) {
                BluetoothGatt.GATT_SUCCESS -> complete(ResultCode.REQUEST_SUCCESS)
                else -> complete(ResultCode.REQUEST_FAILED)
            }
        }
    }
}
