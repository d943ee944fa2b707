/*
 * The scan side of ToyManager. scan turns the app's search on and off; updateScanState runs the BLE
 * scan (SCAN) or stops it (DEFAULT, or CONNECT while a toy is being connected); resetScan sets it
 * back to what is needed: running while a search is on or toys wait in ToyRegistry.pending, else
 * stopped. Each scan hit is offered to the BleCallbacks. During a search, onDeviceScanned and
 * updateDevice make a DX toy a search result: it goes into the search map (ToyRegistry.cached) and
 * a MacAddress event has ToyEventManager call onSearchToy. A search whose scan ends without being
 * stopped here posts CommandResult(SEARCH_STOP or SEARCH_CANCEL), and one that cannot start posts
 * the BLE status (BLE_NOT_SUPPORT, BLE_NOT_OPEN, BLE_NOT_ADAPTER).
 */
package com.component

import com.component.dxbluetooth.lib.bean.BleSearchDeviceBean
import com.component.dxbluetooth.lib.bean.config.BleSearchConfigBean
import com.component.dxtoy.base.data.bean.ToyInfo
import com.component.dxtoy.utils.EventUtils

class DeviceScanner {

    /** The app's search is on. */
    @Volatile
    private var searching = false

    /** The callback of the BLE scan that runs; null while none does. */
    private var running: ScanCallback? = null

    fun scan(isStart: Boolean) {
        if (isStart) {
            val status = BleStatusChecker.getBleStatus()
            if (!status.first) {
                EventUtils.post(CommandResult(status.second, null))
                return
            }
        }
        searching = isStart
        if (isStart) updateScanState(ScanMode.SCAN) else resetScan()
    }

    @Synchronized
    fun updateScanState(state: ScanState) {
        if (state == ScanMode.SCAN) {
            if (running == null && BleStatusChecker.getBleStatus().first) {
                val callback = ScanCallback()
                running = callback
                BleFacade.startSearch(BleSearchConfigBean(), callback)
            }
        } else if (running != null) {
            // Cleared first, so the stop it reports is not taken for the end of the search.
            running = null
            BleFacade.stopSearch()
        }
    }

    fun resetScan() {
        updateScanState(if (searching || ToyRegistry.pending.isNotEmpty()) ScanMode.SCAN else ScanMode.DEFAULT)
    }

    /**
     * A DX toy of known type seen during a search; the known toy of that mac is reused. Null when
     * no search is on.
     */
    fun onDeviceScanned(
        mac: String,
        brand: String,
        deviceType: String,
        deviceName: String,
        rssi: Int,
        uuid: String
    ): ToyInfo? {
        if (!searching) return null
        val toy = ToyRegistry.toys[mac] ?: ToyRegistry.cached[mac]
            ?: ToyInfo.createToy(mac, brand, deviceType, deviceName, uuid, rssi)
        toy.brand = brand
        toy.deviceType = deviceType
        toy.rssi = rssi
        if (toy.deviceName == null) toy.deviceName = deviceName
        if (uuid.isNotEmpty()) toy.uuid = uuid
        addSearchResult(toy)
        return toy
    }

    /** A toy whose device type became known by connecting to it. */
    fun updateDevice(mac: String, brand: String, deviceType: String) {
        val toy = ToyRegistry.toys[mac] ?: return
        toy.brand = brand
        toy.deviceType = deviceType
        if (searching) addSearchResult(toy)
    }

    private fun addSearchResult(toy: ToyInfo) {
        ToyRegistry.cached[toy.mac] = toy
        EventUtils.post(MacAddress(toy.mac))
    }

    private inner class ScanCallback : SearchCallback {
        override fun onSuccess(code: ResultCode, data: BleSearchDeviceBean?) {
            if (code != ResultCode.REQUEST_SUCCESS) {
                onEnd(code, null)
            } else if (data != null) {
                BleCallbacks.dispatch { it.onScanResult(data) }
            }
        }

        override fun onFailure(code: ResultCode, msg: String?) {
            onEnd(code, msg)
        }

        /** The scan ended without being stopped here, which ends the search. */
        private fun onEnd(code: ResultCode, msg: String?) {
            synchronized(this@DeviceScanner) {
                if (running !== this) return
                running = null
            }
            if (searching) {
                searching = false
                EventUtils.post(CommandResult(code, msg))
            }
        }
    }
}
