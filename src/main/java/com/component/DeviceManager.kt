/*
 * Process-wide registries of BLE connections and discovered devices, both keyed by MAC address and
 * safe to read from any thread.
 */
package com.component

import com.component.dxbluetooth.lib.bean.BleDeviceBean
import java.util.concurrent.ConcurrentHashMap

object DeviceManager {
    val connections: ConcurrentHashMap<String, BleConnection> by lazy {
        ConcurrentHashMap()
    }
    val bleDevices: ConcurrentHashMap<String, BleDeviceBean> by lazy {
        ConcurrentHashMap()
    }
    /**
     * Synchronized so that two callers asking for the same MAC at once share one BleConnection.
     */
    @Synchronized
    fun getOrCreateDevice(mac: String): BleConnection  {
        return connections[mac] ?: BleConnection(mac).also {
            connections[mac] = it
        }
    }

    /** The request queue of the device for mac. */
    fun requestDispatcher(mac: String): WriteHandler = getOrCreateDevice(mac).writeOp
}
