/*
 * A BaseRequest that asks for one GATT descriptor, named by service, characteristic and descriptor
 * UUIDs, and completes when the matching descriptor callback arrives. execute sends the request.
 * If sending fails, it completes at once with REQUEST_FAILED; otherwise requestStarted marks it
 * pending. onDescriptorRead ignores descriptors that do not match. On a match it finishes the
 * request and completes with success, attaching the returned value under extra_response, or with
 * failure for any non-success status.
 */
package com.component

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import java.util.UUID

/**
 * Descriptor请求
 *
 * @constructor 创建Descriptor请求
 */
internal class DescriptorReadRequest : BaseRequest, DescriptorCallback {
    /**
     * 服务ID
     */
    private val serviceUuid: UUID?

    /**
     * 特征ID
     */
    private val characteristicUuid: UUID?

    /**
     * Descriptor ID
     */
    private val descriptorUuid: UUID?

    private  fun requestDescriptorRead() {
        if (!readDescriptor(serviceUuid, characteristicUuid, descriptorUuid)) {
            complete(ResultCode.REQUEST_FAILED)
        } else {
            requestStarted()
        }
    }

    private  fun matchesDescriptor(descriptor: BluetoothGattDescriptor): Boolean {
        val characteristic: BluetoothGattCharacteristic = descriptor.characteristic
        // The service UUID is not compared, so a descriptor with the same characteristic and
        // descriptor UUIDs under another service also matches.
        return (characteristic.uuid == characteristicUuid
                && descriptor.uuid == descriptorUuid)
    }
    override fun execute() {
        requestDescriptorRead()
    }

    override fun onDescriptorRead(descriptor: BluetoothGattDescriptor, status: Int, value: ByteArray?) {
        if (matchesDescriptor(descriptor)) {
            requestFinished()
            if (status == BluetoothGatt.GATT_SUCCESS) {
                addExtra("extra_response", value)
                complete(ResultCode.REQUEST_SUCCESS)
            } else {
                complete(ResultCode.REQUEST_FAILED)
            }
        }
    }

    /**
     * 构建Descriptor请求
     *
     * @param serviceUUId        服务ID
     * @param characteristicUUId 特征ID
     * @param descriptorUUId     Descriptor ID
     * @param responseListener   请求数据执行回调
     */
    constructor(
        serviceUUId: UUID?,
        characteristicUUId: UUID?,
        descriptorUUId: UUID?,
        responseListener: BundleListener?
    ) : super(responseListener) {
        serviceUuid = serviceUUId
        characteristicUuid = characteristicUUId
        descriptorUuid = descriptorUUId
    }
}
