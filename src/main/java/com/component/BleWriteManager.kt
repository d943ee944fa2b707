/*
 * Routes writes, MTU requests and RSSI reads for toys over BLE through BleFacade, and records
 * for each toy which characteristic to write to. onServicesDiscovered must run first: it picks a
 * write channel from the discovered services and stores it in ToyRegistry.btDevices.
 * enableNotifications, writeString, writeStringNoRsp and writeBytesForDevice look the device up
 * there and do nothing if it is absent. Toys with ProductCode.CodeBe are bound to one fixed
 * service and its write and notify characteristics, while other toys accept any writable
 * characteristic.
 */
package com.component

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import com.component.dxbluetooth.lib.bean.BleDeviceBean
import com.component.dxtoy.base.bluetooth.bean.ToyBtDeviceBean
import java.util.UUID

object BleWriteManager {

    /**
     * These fixed service and characteristic ids are compared only when the toy has the CodeBe
     * product code.
     */
    private val SERVICE_UUID: UUID = UUID.fromString("42450001-0023-4bd4-bbd5-a6920e4c5653")
    private val WRITE_CHARACTERISTIC_UUID: UUID = UUID.fromString("42450002-0023-4bd4-bbd5-a6920e4c5653")
    private val NOTIFY_CHARACTERISTIC_UUID: UUID = UUID.fromString("42450003-0023-4bd4-bbd5-a6920e4c5653")

    private fun enableNotify(
        mac: String,
        character: BluetoothGattCharacteristic,
        service: BluetoothGattService
    ) {
        // Only characteristics that BluetoothHelper reports as notifiable are handled; each one is
        // logged, then subscribed to through BleFacade with the callbacks from NotifyCallbacks.forMac for
        // this mac.
        if (BluetoothHelper.canNotify(character)) {
            Logger.info("service character isNotifyable mac: - $mac", "service: ${service.uuid}", "character: ${character.uuid}")
            BleFacade.enableNotify(
                mac,
                service.uuid, character.uuid, NotifyCallbacks.forMac(mac))
        }
    }

    private fun getToyBtDevice(mac: String): ToyBtDeviceBean? {
        return ToyRegistry.btDevices[mac]
    }

    fun onServicesDiscovered(code: ResultCode, data: BleDeviceBean) {
        // Virtual toy infos are used when no real info is registered; with neither, the toy is
        // treated as not CodeBe.
        val info = ToyRegistry.toyInfos[data.mac] ?: ToyRegistry.virtualToyInfos[data.mac]
        val isCodeBe = info?.hasToyCode(ProductCode.CodeBe) == true
        // Every characteristic of every service becomes a candidate, writable or not, in discovery
        // order, and that order decides the pick for non-CodeBe toys.
        val writeChannels = data.serviceList.flatMap { service ->
            service.characteristics.map { character ->
                WriteChannel(service.uuid, character.uuid, BluetoothHelper.canWrite(character), character)
            }
        }
        val preferredChannel = selectWriteChannel(isCodeBe, writeChannels)
        // The old entry is removed first, so when no channel qualifies the mac is left with no
        // entry and later writes by mac are skipped.
        ToyRegistry.btDevices.remove(data.mac)
        preferredChannel?.let { channel ->
            ToyRegistry.btDevices[data.mac] = ToyBtDeviceBean(
                data.mac,
                data.serviceList,
                channel.characteristic,
                channel.serviceUuid,
                channel.characteristicUuid
            )
            Logger.info("service character isWritable mac: - ${data.mac}",
                "service: ${channel.serviceUuid}",
                "character: ${channel.characteristicUuid}"
            )
        }
        // Logs characteristics that allow only write-without-response; these are never chosen,
        // because selection needs canWrite.
        data.serviceList.forEach { service ->
            service.characteristics.forEach { characteristic ->
                if (!BluetoothHelper.canWrite(characteristic) && BluetoothHelper.canWriteNoResponse(characteristic)) {
                    Logger.info("service character isNoRspWritable mac: - ${data.mac}",
                        "service: ${service.uuid}",
                        "character: ${characteristic.uuid}"
                    )
                }
            }
        }
        // Collects every service, characteristic and descriptor into one indented text for a
        // single log line.
        var detail = ""
        data.serviceList.forEach { service ->
            detail += "\nservice: ${service.uuid}"
            service.characteristics.forEach { character ->
                detail += "\n   character: ${character.uuid}"
                character.descriptors.forEach { desc ->
                    detail += "\n   descriptor: ${desc.uuid}"
                }
            }
        }
        Logger.info("service character all mac: - ${data.mac}", detail)
    }

    /**
     * Generic over the characteristic object, which selectWriteChannel carries through without
     * inspecting it.
     */
    data class WriteChannel<T>(
        val serviceUuid: UUID,
        val characteristicUuid: UUID,
        val writable: Boolean,
        val characteristic: T
    )

    /**
     * For CodeBe the result is the single writable candidate on the fixed service and write
     * characteristic, and finding none or more than one gives null. Otherwise the last writable
     * candidate wins: with writable A then B, B is chosen.
     */
    fun <T> selectWriteChannel(isCodeBe: Boolean, channels: List<WriteChannel<T>>): WriteChannel<T>? {
        return if (isCodeBe) {
            channels.asSequence()
                .filter { it.writable && it.serviceUuid == SERVICE_UUID && it.characteristicUuid == WRITE_CHARACTERISTIC_UUID }
                .singleOrNull()
        } else {
            channels.lastOrNull { it.writable }
        }
    }

    fun isNotifyChannel(
        isCodeBe: Boolean,
        serviceUuid: UUID,
        characteristicUuid: UUID
    ): Boolean {
        // For CodeBe only the fixed service paired with its notify characteristic passes; for
        // other toys every pair passes, leaving the canNotify check in enableNotify as the filter.
        return when {
            isCodeBe -> serviceUuid == SERVICE_UUID && characteristicUuid == NOTIFY_CHARACTERISTIC_UUID
            else -> true
        }
    }

    fun enableNotifications(mac: String) {
        // Needs the entry saved by onServicesDiscovered and walks the service list stored in it.
        getToyBtDevice(mac)?.let { btDevice ->
            val info = ToyRegistry.toyInfos[mac] ?: ToyRegistry.virtualToyInfos[mac]
            val isCodeBe = info?.hasToyCode(ProductCode.CodeBe) == true
            btDevice.serviceList.forEach { service ->
                service.characteristics.forEach { character ->
                    if (isNotifyChannel(isCodeBe, service.uuid, character.uuid)) {
                        enableNotify(mac, character, service)
                    }
                }
            }
        }
    }

    fun writeString(
        mac: String?,
        value: String?,
        response: IntegerListener?,
        isWaitCallback: Boolean
    ) {
        // A null or empty mac or text is reported through response as ILLEGAL_ARGUMENT; an unknown
        // mac writes nothing and calls no callback.
        if (mac.isNullOrEmpty() || value.isNullOrEmpty()) {
            response?.onFailure(ResultCode.ILLEGAL_ARGUMENT, "params error")
            return
        }
        getToyBtDevice(mac)?.let {
            // The text is encoded as UTF-8 and written with BleFacade.writeCharacteristic to the
            // channel stored for this mac.
            BleFacade.writeCharacteristic(
                mac,
                it.serviceUUID, it.characterUUID, value.toByteArray(),
                response, isWaitCallback
            )
        }
    }

    fun writeBytes(
        mac: String?, service: UUID?, character: UUID?,
        value: ByteArray?,
        response: IntegerListener? = null,
        isWaitCallback: Boolean = true
    ) {
        // Only an empty array is rejected; a null value passes this check and goes on to BleFacade
        // as it is.
        if (mac.isNullOrEmpty() || (value != null && value.isEmpty()) || service == null || character == null) {
            response?.onFailure(ResultCode.ILLEGAL_ARGUMENT, "params error")
            return
        }
        BleFacade.writeCharacteristic(
            mac, service, character,
            value,
            response, isWaitCallback
        )
    }

    fun writeStringNoRsp(
        mac: String?,
        value: String?,
        response: IntegerListener?,
        isWaitCallback: Boolean
    ) {
        if (mac.isNullOrEmpty() || value.isNullOrEmpty()) {
            response?.onFailure(ResultCode.ILLEGAL_ARGUMENT, "params error")
            return
        }
        getToyBtDevice(mac)?.let {
            // Delegates to writeBytesNoRsp with the stored service and characteristic, so the text
            // goes through BleFacade.sendCharacteristic.
            writeBytesNoRsp(mac, it.serviceUUID, it.characterUUID, value.toByteArray(), response, isWaitCallback)
        }
    }

    /**
     * 写
     *
     * @param service       serviceUuid
     * @param character     characterUuid
     * @param value         value
     * @param isWaitCallback 是否等待特征回调
     */
    fun writeBytesNoRsp(
        mac: String?, service: UUID?, character: UUID?,
        value: ByteArray?,
        response: IntegerListener? = null,
        isWaitCallback: Boolean = true
    ) {
        if (mac.isNullOrEmpty() || (value != null && value.isEmpty()) || service == null || character == null) {
            response?.onFailure(ResultCode.ILLEGAL_ARGUMENT, "params error")
            return
        }
        // The checks match writeBytes; the only difference is that this calls
        // BleFacade.sendCharacteristic instead of writeCharacteristic.
        BleFacade.sendCharacteristic(
            mac, service, character,
            value,
            response, isWaitCallback
        )
    }

    fun writeBytesForDevice(
        mac: String?,
        value: ByteArray?,
        response: IntegerListener?,
        isWaitCallback: Boolean
    ) {
        // Unlike writeBytes, a null value is rejected here too.
        if (mac.isNullOrEmpty() || value == null || value.isEmpty()) {
            response?.onFailure(ResultCode.ILLEGAL_ARGUMENT, "params error")
            return
        }
        getToyBtDevice(mac)?.let {
            writeBytesNoRsp(mac, it.serviceUUID, it.characterUUID, value, response, isWaitCallback)
        }
    }

    fun requestMtu(
        mac: String?,
        mtu: Int?,
        response: MtuCallback?
    ) {
        // Only presence is checked; the mtu number reaches BleFacade with no range check.
        if (mac.isNullOrEmpty() || mtu == null) {
            response?.onFailure(ResultCode.ILLEGAL_ARGUMENT, "params error")
            return
        }
        BleFacade.requestMtu(mac, mtu, response)
    }

    fun readRssi(mac: String?, response: RssiCallback?) {
        if (mac.isNullOrEmpty()) {
            response?.onFailure(ResultCode.ILLEGAL_ARGUMENT, "params error")
            return
        }
        // Any non-empty mac goes to BleFacade.readRssi with the callback; no stored device
        // entry is needed.
        BleFacade.readRssi(mac, response)
    }

}
