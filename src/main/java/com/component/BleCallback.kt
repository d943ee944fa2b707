/*
 * What the scan and connect side (DeviceScanner, DeviceConnector) tells a brand's BLE handler, and
 * BleCallbacks, which hands each event to the handlers in turn: ScanConnectHandler (DX toys) first,
 * then ThirdPartBleCallback. The Boolean events go to one handler after the other until one
 * consumes the event (returns true); the others go to every handler.
 */
package com.component

import com.component.dxbluetooth.lib.bean.BleDeviceBean
import com.component.dxbluetooth.lib.bean.BleResultBean
import com.component.dxbluetooth.lib.bean.BleSearchDeviceBean

interface BleCallback {
    /** The brand (ToyBrand code) or source this handler serves. */
    val brandName: String

    /** Whether mac is a device of this handler's brand; the connection events check it first. */
    fun isDXBrandDevice(mac: String): Boolean

    /** One scan hit. */
    fun onScanResult(data: BleSearchDeviceBean): Boolean

    /** The connect result: the device is connected and its services are discovered. */
    fun onDeviceConnectResult(code: ResultCode, data: BleDeviceBean): Boolean

    /** The connected toy answered its device type, so the connection is complete. */
    fun onConnectSuccess(mac: String): Boolean

    /** The link to mac is down (the BLE connect status DISCONNECTED), with the failure if any. */
    fun onNotConnected(mac: String, failResult: BleResultBean?): Boolean

    /** mac is about to be disconnected by the SDK. */
    fun onDisconnect(mac: String): Boolean

    /** A connect attempt failed. */
    fun onConnectFailed(code: ResultCode, msg: String?)

    fun onBluetoothClosed()

    fun onBluetoothOpened()
}

object BleCallbacks {
    private val callbacks: List<BleCallback> by lazy { listOf(ScanConnectHandler(), ThirdPartBleCallback) }

    /** Offers the event to each handler in turn; true when one consumed it. */
    fun dispatch(event: (BleCallback) -> Boolean): Boolean = callbacks.any(event)

    fun notifyAll(event: (BleCallback) -> Unit) {
        callbacks.forEach(event)
    }
}
