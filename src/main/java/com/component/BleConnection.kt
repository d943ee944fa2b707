/*
 * Per-device BLE connection keyed by a MAC address that passes every operation to helpers created
 * on first use. Connection setup goes to a ConnectHandler, while reads, writes, descriptor, notify
 * and indicate, RSSI, MTU, PHY, cache and close requests all go to one shared WriteHandler. Each
 * helper gets the same mac and is built only when first touched, so a connection that only reads
 * never builds the connect helper. The gatt handle and connectState are plain mutable fields that
 * other code updates, and device is looked up from the mac and then cached.
 */
package com.component

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import com.component.dxbluetooth.lib.bean.config.BleConnectConfigBean
import java.util.UUID

class BleConnection(val mac: String) {

    val pendingRequest: PendingRequest?
        get() = null

    /**
     * Private, so connection setup is reached only through connect and disconnect.
     */
    private val connectOp: ConnectHandler by lazy { ConnectHandler(mac) }

    /**
     * One instance serves every data operation below and is reused for the life of this object.
     */
    val writeOp: WriteHandler by lazy { WriteHandler(mac) }

    val notifyOp: NotifyHandler by lazy { NotifyHandler(mac) }

    fun connect(configBean: BleConnectConfigBean?, response: BundleListener?) {
        connectOp.connect(configBean, response)
    }

    fun disconnect() {
        connectOp.disconnect()
    }

    /**
     * The GATT connection that ConnectHandler forwards connect and disconnect to.
     */
    private val gattConnector: GattConnector by lazy { GattConnector(this) }

    fun getConnection(): GattConnector = gattConnector

    /** Lets the request queue go on to the next request. */
    fun release() {
        writeOp.dispatchNext()
    }

    var connectState: GattConnectState = GattConnectState.DISCONNECTED
        set(value) {
            field = value
        }

    var gatt: BluetoothGatt? = null

    // 首次访问时按mac查找设备
    var device: BluetoothDevice? = null
        get() {
            // The lookup runs only while the cached value is null, so a failed lookup is tried
            // again on the next read; once found, the same device object is returned every time.
            if (field == null) field = BluetoothHelper.getRemoteDevice(mac)
            return field
        }
        /**
         * Callers cannot assign a device; it comes only from the mac lookup.
         */
        private set

    // 读取数据
    fun readCharacteristic(
        service: UUID?,
        character: UUID?,
        response: BundleListener?
    ) {
        writeOp.readCharacteristic(service, character, response)
    }

    // 写入数据
    fun writeCharacteristic(
        service: UUID?,
        character: UUID?,
        bytes: ByteArray?,
        response: BundleListener?,
        isWaitCallback: Boolean
    ) {
        // isWaitCallback is passed on unchanged; WriteHandler decides how waiting for the callback
        // works.
        writeOp.writeCharacteristic(service, character, bytes, response, isWaitCallback)
    }

    fun writeCharacteristicNoResponse(
        service: UUID?,
        character: UUID?,
        bytes: ByteArray?,
        response: BundleListener?,
        isWaitCallback: Boolean
    ) {
        // Same arguments as writeCharacteristic, sent to the handler's no-response write.
        writeOp.writeCharacteristicNoResponse(service, character, bytes, response, isWaitCallback)
    }

    // 读描述值
    fun readDescriptor(
        service: UUID?,
        character: UUID?,
        descriptor: UUID?,
        response: BundleListener?
    ) {
        writeOp.readDescriptor(service, character, descriptor, response)
    }

    // 写入描述值
    fun writeDescriptor(
        service: UUID?,
        character: UUID?,
        descriptor: UUID?,
        bytes: ByteArray?,
        response: BundleListener?
    ) {
        writeOp.writeDescriptor(service, character, descriptor, bytes, response)
    }

    // 使能通知
    fun enableNotify(
        service: UUID?,
        character: UUID?,
        response: BundleListener?
    ) {
        writeOp.enableNotify(service, character, response)
    }

    // 取消通知
    fun disableNotify(service: UUID?, character: UUID?, response: BundleListener?) {
        writeOp.disableNotify(service, character, response)
    }

    // 获取信号强度
    fun readRssi(response: BundleListener?) {
        writeOp.readRssi(response)
    }

    // 使能指示
    fun enableIndicate(
        service: UUID?,
        character: UUID?,
        response: BundleListener?
    ) {
        writeOp.enableIndicate(service, character, response)
    }

    // 请求MTU
    fun requestMtu(mtu: Int, response: BundleListener?) {
        writeOp.requestMtu(mtu, response)
    }

    // 获取发送和接收的物理层速度
    fun readPhy(response: BundleListener?) {
        writeOp.readPhy(response)
    }

    // 设置符合偏好的物理层速度
    fun setPreferredPhy(txPhy: Int, rxPhy: Int, phyOptions: Int, response: BundleListener?) {
        writeOp.setPreferredPhy(txPhy, rxPhy, phyOptions, response)
    }

    // 清除服务缓存
    fun clearGattCache(clearType: Int) {
        // clearType is passed to WriteHandler unchanged; this class gives it no meaning of its
        // own.
        writeOp.clearGattCache(clearType)
    }

    // 释放gatt
    fun closeGatt() {
        writeOp.closeGatt()
    }
}
