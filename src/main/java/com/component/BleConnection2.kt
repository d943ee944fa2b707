/*
 * Forwards config and connect requests to the connection of the device for mac, looking the device
 * up or creating it in DeviceManager on every call instead of keeping a reference.
 */
package com.component

import com.component.dxbluetooth.lib.bean.config.BleConnectConfigBean

class BleConnection2(private val mac: String) {

    /**
     * 发送配置
     */
    fun sendConfig(content: BleConnectConfigBean?, listener: BundleListener?) {
        DeviceManager.getOrCreateDevice(mac).getConnection().connect(content, listener)
    }

    /**
     * 请求连接
     */
    fun requestConnect() {
        DeviceManager.getOrCreateDevice(mac).getConnection().disconnect()
    }
}
