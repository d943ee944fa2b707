/*
 * Single entry point that forwards scanning calls to a lazily built DeviceScanner and connection
 * calls to a DeviceConnector. As a ConnectStateListener it relays state updates and
 * reason-carrying disconnects straight to the connector, adding no logic of its own. It also holds
 * a settable mode and an enabled flag, and none of the forwarding methods consult either. Callers
 * can use it without setup, since the connector is created when the object first initialises.
 */
package com.component

import com.component.dxbluetooth.lib.bean.BleResultBean
import com.component.dxtoy.base.data.bean.ToyInfo

/**
 * 设备管理总入口
 */
object ToyManager : ConnectStateListener {

    /**
     * 是否启用
     */
    private var enabled: Boolean = true

    /**
     * Starts at DEFAULT and changes only through setMode.
     */
    private var mode: ScanState = ScanState.DEFAULT

    /**
     * 是否启用
     */
    fun isEnabled(): Boolean {
        return enabled
    }

    fun getMode() = mode

    fun setMode(mState: ScanState) {
        mode = mState
    }

    /**
     * Lazy in form, but the init block touches it, so it is built when the object initialises.
     */
    val connectionManager by lazy { DeviceConnector() }

    /**
     * Built on the first scan-related call, not at initialisation.
     */
    val scanManager by lazy { DeviceScanner() }

    val session = ScanStore()

    /**
     * Touching the lazy property forces it to be created here, before any forwarded call.
     */
    init {
        // 初始化时立即创建连接管理器
        connectionManager
    }

    fun scan(isStart: Boolean) {
        scanManager.scan(isStart)
    }

    fun disconnect(mac: String) {
        connectionManager.disconnect(mac)
    }

    /**
     * Passes code and reason through unchanged, including nulls.
     */
    override fun disconnectByReason(
        mac: String,
        code: ResultCode?,
        reason: StatusReason?
    ) {
        connectionManager.disconnectByReason(mac, code, reason)
    }

    /**
     * A null failResult is passed through as is.
     */
    override fun updateConnectState(mac: String, connectState: ConnectState, failResult: BleResultBean?) {
        connectionManager.updateConnectState(mac, connectState, failResult)
    }

    fun connect(mac: String) {
        connectionManager.connect(mac)
    }

    /**
     * Returns the scanner's ToyInfo result for this advertisement, null included, without change.
     */
    fun onDeviceScanned(
        mac: String,
        brand: String,
        deviceType: String,
        deviceName: String,
        rssi: Int,
        uuid: String
    ): ToyInfo? =
        scanManager.onDeviceScanned(mac, brand, deviceType, deviceName, rssi, uuid)

    fun updateDevice(mac: String, brand: String, deviceType: String) {
        scanManager.updateDevice(mac, brand, deviceType)
    }

    fun resetScan() {
        scanManager.resetScan()
    }

    fun updateScanState(state: ScanState) {
        scanManager.updateScanState(state)
    }

}
