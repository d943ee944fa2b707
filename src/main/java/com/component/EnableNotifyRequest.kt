/*
 * Request that enables notification on one characteristic. process submits the change and caches
 * this request, and the later descriptor-write callback finishes it. If the submit fails, the
 * request answers REQUEST_FAILED at once and is never cached.
 */
package com.component

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattDescriptor
import java.util.UUID

internal class EnableNotifyRequest
/**
 * 使能通知请求
 */
(
    private val mServiceUUID: UUID?,
    private val mCharacterUUID: UUID?,
    response: BundleListener?
) : BaseRequest(response), DescriptorWriteListener {
    override fun onDescriptorWrite(descriptor: BluetoothGattDescriptor, status: Int) {
        // Callbacks for other characteristics are ignored, so this request stays cached until the
        // write for its own characteristic arrives.
        if (descriptor.characteristic.uuid == mCharacterUUID) {
            // 根据回调的uuid来删除指定的缓存
            removeCachedRequest()
            // 回调结果
            val responseCode = if (status == BluetoothGatt.GATT_SUCCESS)
                ResultCode.REQUEST_SUCCESS
            else
                ResultCode.REQUEST_FAILED
            onResponse(responseCode)
        }
    }

    override fun process() {
        // 提交请求
        submit()
    }

    private fun submit() {
        val isEnable =
            setCharacteristicNotification(mServiceUUID, mCharacterUUID, false)
        if (!isEnable) {
            // 失败回调
            onResponse(ResultCode.REQUEST_FAILED)
            return
        }
        // 缓存请求
        cacheRequest()
    }
}
