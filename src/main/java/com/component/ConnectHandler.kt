/*
 * Forwards connect and disconnect requests to the connection of the device for mac, looking the device
 * up or creating it in DeviceManager on every call instead of keeping a reference.
 */
package com.component

import com.component.dxbluetooth.lib.bean.config.BleConnectConfigBean

class ConnectHandler(private val mac: String) {

    /**
     * 连接
     */
    fun connect(configBean: BleConnectConfigBean?, listener: BundleListener?) {
        DeviceManager.getOrCreateDevice(mac).getConnection().connect(configBean, listener)
    }

    /**
     * 断开连接
     */
    fun disconnect() {
        DeviceManager.getOrCreateDevice(mac).getConnection().disconnect()
    }
}
