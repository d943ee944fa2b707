/*
 * Handles BLE scan and connection callbacks for DX-brand toys. onScanResult sorts each scan hit
 * through ScanFilter. A DX device already in ToyRegistry.pending is connected through
 * connectKnownToy, a new one that is not already connecting goes through handleScanResult, and
 * unknown brands are posted as events. Later connection callbacks first confirm the brand from the
 * registries and then drive ToyManager state. After GATT service discovery, a delayed check fails
 * connections whose device type never arrived. ToyRegistry, ToyInfoCache and ToyManager hold the
 * shared state.
 */
package com.component

import com.component.dxbluetooth.lib.bean.BleDeviceBean
import com.component.dxbluetooth.lib.bean.BleResultBean
import com.component.dxbluetooth.lib.bean.BleSearchDeviceBean
import com.component.dxtoy.base.bluetooth.bean.ToyConnectingFailBean
import com.component.dxtoy.base.data.bean.ToyInfo
import com.component.dxtoy.utils.EventUtils

class ScanConnectHandler : BleCallback {
    override val brandName: String get() = ToyBrand.DXBrand.code

    /**
     * Looks the MAC up first in ToyRegistry.toys, then in ToyRegistry.cached. If neither holds a
     * ToyInfo, the device counts as not DX-brand; otherwise the toy's own isDXBrand flag decides.
     */
    override fun isDXBrandDevice(mac: String): Boolean {
        val toy = ToyRegistry.toys[mac] ?: ToyRegistry.cached[mac] ?: return false
        return toy.isDXBrand
    }

    /**
     * Returns true when this handler has consumed the scan hit (a DX device or an unknown brand)
     * and false to leave it for other callbacks. A DX device that is already connecting is
     * consumed but ignored, so a repeated scan hit does not start a second connection.
     */
    override fun onScanResult(data: BleSearchDeviceBean): Boolean {
        val pair = ScanFilter.resolve(data)
        val isDX = pair.first
        val uuidDevice = pair.second
        if (isDX) {
            val existingToy = ToyRegistry.pending[data.mac]
            if (existingToy != null) {
                connectKnownToy(existingToy, data, uuidDevice)
            } else if (!ToyRegistry.connecting.containsKey(data.mac)) {
                handleScanResult(data, uuidDevice)
            }
            return true
        }
        if (ScanFilter.isUnknownBrand(data)) {
            EventUtils.post(ScanResultEvent(data))
            return true
        }
        return false
    }

    override fun onBluetoothClosed() {}

    override fun onBluetoothOpened() {}

    override fun onConnectFailed(code: ResultCode, msg: String?) {}

    /**
     * Connects a toy already waiting in the pending map, and stops scanning first. When the scan
     * carries a UUID config and the stored UUID differs, the new UUID is cached. If the engine
     * already reports this MAC and UUID as connected, the toy is deselected, cached and the scan
     * mode reset to default, and no new connect is issued.
     */
    private fun connectKnownToy(toy: ToyInfo, scanBle: BleSearchDeviceBean, uuidDevice: UuidConfig.UuidDevice?) {
        EventUtils.post(ToyStateEvent(toy.mac, 1))
        // A stored name is kept; the scanned name fills it only when none is set.
        if (toy.deviceName == null) toy.deviceName = scanBle.name
        ToyManager.updateScanState(ScanMode.CONNECT)
        if (uuidDevice != null) {
            if (toy.uuid != null && toy.uuid != uuidDevice.uuid) {
                toy.uuid = uuidDevice.uuid
                ToyInfoCache.putToy(scanBle.mac, toy)
            }
            val engine = ToyEngineHolder.getEngine()
            if (engine != null && engine.isConnected(toy.mac, toy.uuid)) {
                toy.select = false
                ToyInfoCache.putToy(scanBle.mac, toy)
                ToyManager.updateScanState(ScanMode.DEFAULT)
                return
            }
        }
        Logger.log("onScanToRequestConnect - " + scanBle.mac + ", " + scanBle.name + " , " + uuidDevice?.deviceType)
        ToyManager.connect(scanBle.mac)
    }

    /**
     * Routes a new DX device. When scan config is enabled or no device type could be resolved, it
     * takes the unknown-device path, which connects at once; otherwise it is only registered with
     * ToyManager as a scanned device.
     */
    private fun handleScanResult(scanBle: BleSearchDeviceBean, uuidDevice: UuidConfig.UuidDevice?) {
        val info = resolveScanInfo(scanBle, uuidDevice)
        val type = info.second
        val name = info.first
        val uuid = info.third
        if (DeviceConnector.isScanConfigEnabled() || type.isEmpty()) {
            handleUnknownDevice(scanBle, type, name, scanBle.rssi, uuid)
        } else {
            ToyManager.onDeviceScanned(scanBle.mac, ToyBrand.DXBrand.code, type, name, scanBle.rssi, uuid)
        }
    }

    /**
     * Builds (name, type, uuid). The UUID config replaces the advertised name only when its own
     * name is non-empty, and it supplies type and uuid. An empty type falls back to the type of a
     * toy already in ToyRegistry.toys. Example: no config and a registered toy of type "A" give
     * (scan name, "A", "").
     */
    private fun resolveScanInfo(scanBle: BleSearchDeviceBean, uuidDevice: UuidConfig.UuidDevice?): Triple<String, String, String> {
        var name = scanBle.name
        var type = ""
        var uuid = ""
        if (uuidDevice != null) {
            if (uuidDevice.name.isNotEmpty()) name = uuidDevice.name
            type = uuidDevice.deviceType
            uuid = uuidDevice.uuid
        }
        if (type.isEmpty() && ToyRegistry.toys.containsKey(scanBle.mac)) {
            val existing = ToyRegistry.toys[scanBle.mac]
            type = existing?.deviceType ?: ""
        }
        return Triple(name, type, uuid)
    }

    /**
     * Reuses the registry toy or creates one, clears its device type, bumps its reconnect count
     * and stamps the time. It is put into pending and the cache before scanning stops and connect
     * is called, so later scan hits and connect callbacks find it.
     */
    private fun handleUnknownDevice(scanBle: BleSearchDeviceBean, scanDeviceType: String, scanName: String, rssi: Int, scanUuid: String) {
        if (isReconnectAllowed(scanBle.mac)) {
            EventUtils.post(ToyStateEvent(scanBle.mac, 2, scanName, rssi, scanUuid))
            val toy = ToyRegistry.toys[scanBle.mac]
                ?: ToyInfo.createToy(scanBle.mac, ToyBrand.DXBrand.code, scanDeviceType, scanName, scanUuid, rssi)
            toy.unknownConnect = true
            toy.reconnectCount = toy.reconnectCount + 1
            toy.deviceType = null
            toy.reconnectTime = System.currentTimeMillis()
            ToyRegistry.pending[toy.mac] = toy
            ToyInfoCache.putToy(scanBle.mac, toy)
            ToyManager.updateScanState(ScanMode.CONNECT)
            Logger.logLine("unknownDevcieHandle - " + scanBle.mac + ", " + scanBle.name)
            ToyManager.connect(scanBle.mac)
        }
    }

    /**
     * Unregistered MACs are always allowed. The check runs before the count is incremented, so a
     * registered toy is retried while its count is 0 through 5; at 6 the device is silently
     * skipped.
     */
    private fun isReconnectAllowed(mac: String): Boolean {
        val toy = ToyRegistry.toys[mac]
        return toy == null || toy.reconnectCount <= 5
    }

    /**
     * Non-DX devices get an ERROR_TOY failure event and false, so this handler does not claim the
     * connection.
     */
    override fun onConnectSuccess(mac: String): Boolean {
        if (!isDXBrandDevice(mac)) {
            EventUtils.post(ConnectFailEvent(mac, ToyConnectingFailBean.ERROR_TOY))
            return false
        }
        ToyManager.updateConnectState(mac, ConnectState.CONNECT_SUC)
        return true
    }

    override fun onNotConnected(mac: String, failResult: BleResultBean?): Boolean {
        if (!isDXBrandDevice(mac)) return false
        ToyManager.updateConnectState(mac, ConnectState.NOT_CONNECT, failResult)
        return true
    }

    /**
     * For DX devices this runs the post-discovery step. A toy missing from gattToys is
     * disconnected with a GATT failure and a service-exception reason. Otherwise the engine is
     * asked to open notifications. On true, the toyMap marker is cleared and success is reported;
     * otherwise notifications are enabled directly and a device-type timeout is scheduled.
     */
    override fun onDeviceConnectResult(code: ResultCode, data: BleDeviceBean): Boolean {
        if (!isDXBrandDevice(data.mac)) return false
        BleWriteManager.onServicesDiscovered(code, data)
        if (ToyRegistry.gattToys[data.mac] == null) {
            EventUtils.post(ToyStateEvent(data.mac, 3))
            ToyManager.disconnectByReason(data.mac, ResultCode.CONNECT_FAILED_BY_GATT, StatusReason.SERVICE_EXCEPTION)
            return true
        }
        val engine = ToyEngineHolder.getEngine()
        val notificationEnabled = engine != null && engine.openNotification(data.mac) {
                ToyManager.session.toyMap[data.mac] = true
                BleWriteManager.enableNotifications(data.mac)
            }
        if (notificationEnabled) {
            ToyManager.session.toyMap.remove(data.mac)
            onConnectSuccess(data.mac)
        } else {
            BleWriteManager.enableNotifications(data.mac)
            scheduleDeviceTypeCheck(data.mac)
        }
        return true
    }

    /**
     * Skips scheduling when the registered toy already has a non-empty device type.
     */
    private fun scheduleDeviceTypeCheck(mac: String) {
        val toy = ToyRegistry.toys[mac]
        val deviceType = toy?.deviceType
        if (deviceType != null && deviceType.isNotEmpty()) return
        // Fails the connection if the device type is still unknown after 10 seconds
        ExecutorHolder.schedule({ checkConnectTimeout(mac) }, 10_000)
    }

    override fun onDisconnect(mac: String): Boolean {
        isDXBrandDevice(mac)
        return false
    }

    companion object {
        /**
         * Runs later on the executor, so it re-reads the registry and ignores a toy removed in the
         * meantime. It disconnects only a toy that is still connecting, connected or in the
         * connecting map and whose device type is still null or empty.
         */
        private fun checkConnectTimeout(mac: String) {
            val toy = ToyRegistry.toys[mac] ?: return
            val deviceType = toy.deviceType
            if (toy.connectState == ConnectState.CONNECTING || toy.connectState == ConnectState.CONNECT_SUC ||
                ToyRegistry.connecting.containsKey(toy.mac)) {
                if (deviceType == null || deviceType.isEmpty()) {
                    ToyManager.disconnectByReason(mac, ResultCode.CONNECT_FAILED_BY_BASE_REQUEST_TIMEOUT,
                        StatusReason.DEVICE_TYPE_ERROR)
                }
            }
        }
    }
}
