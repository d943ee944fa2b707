/*
 * Routes Bluetooth LE calls to BleClient, but first drops device-level calls for an address that
 * is null, empty or marked as a virtual toy in ToyStore. Search, stop-search and listener
 * registration always pass straight through. Connect, disconnect, writes, notify, MTU and PHY
 * calls each run the isVirtualMac check first. readRssi also stops when ToyStore's info map says
 * the device intercepts commands. A dropped call invokes no callback, so a caller waiting on a
 * response hears nothing back.
 */
package com.component

import com.component.dxbluetooth.lib.bean.config.BleConnectConfigBean
import com.component.dxbluetooth.lib.bean.config.BleSearchConfigBean
import java.util.UUID

object BleFacade {

    /**
     * A missing address counts as virtual, so every guarded call returns early on null or empty
     * input. An address not found in the toy map counts as real, because the safe call yields null
     * and null == true is false.
     */
    private fun isVirtualMac(mac: String?): Boolean {
        if (mac.isNullOrEmpty()) {
            return true
        }
        return ToyStore.getToyMap()[mac]?.isVirtualToy() == true
    }

    /**
     * 搜索
     */
    fun startSearch(configBean: BleSearchConfigBean?, response: SearchCallback?) {
        BleClient.startScan(configBean, response)
    }

    fun stopSearch() {
        BleClient.stopScan()
    }

    /**
     * 连接
     */
    fun connect(mac: String?, configBean: BleConnectConfigBean?, response: ConnectCallback?) {
        if (isVirtualMac(mac)) return
        BleClient.connect(mac, configBean, response)
    }

    /**
     * 关闭
     */
    fun disconnect(mac: String?) {
        if (isVirtualMac(mac)) return
        BleClient.disconnect(mac)
    }

    /**
     * 向蓝牙设备写入数据
     *
     * @param mac     mac地址(必传)
     * @param service 服务(必传)
     * @param character data特征(必传)
     * @param value   要发送的数据(必传)
     */
    fun writeCharacteristic(mac: String?, service: UUID?, character: UUID?, value: ByteArray?, response: IntegerListener?, isWaitCallback: Boolean) {
        if (isVirtualMac(mac)) return
        // isWaitCallback is passed through unchanged; the returned code arrives later through
        // response.
        BleClient.writeCharacteristic(mac, service, character, value, response, isWaitCallback)
    }

    /**
     * 向蓝牙设备写入数据
     *
     * @param mac     mac地址(必传)
     * @param service 服务(必传)
     * @param character data特征(必传)
     * @param value   要发送的数据(必传)
     */
    fun sendCharacteristic(mac: String?, service: UUID?, character: UUID?, value: ByteArray?, response: IntegerListener?, isWaitCallback: Boolean) {
        if (isVirtualMac(mac)) return
        // Same contract as writeCharacteristic, but this goes to
        // BleClient.writeCharacteristicNoWait while still forwarding isWaitCallback.
        BleClient.writeCharacteristicNoWait(mac, service, character, value, response, isWaitCallback)
    }

    /**
     * 开启特征通知
     *
     * @param mac     mac地址(必传)
     * @param service 服务(必传)
     */
    fun enableNotify(mac: String?, service: UUID?, character: UUID?, response: GattResponseListener?) {
        if (isVirtualMac(mac)) return
        BleClient.enableNotify(mac, service, character, response)
    }

    /**
     * 读取信号强度
     */
    fun readRssi(mac: String?, response: RssiCallback?) {
        // The intercept check reads getToyInfoMap, not the getToyMap used by isVirtualMac, so a
        // real device can still be skipped here.
        if (isVirtualMac(mac) || ToyStore.getToyInfoMap()[mac]?.isInterceptCmd() == true) {
            return
        }
        BleClient.readRssi(mac, response)
    }

    /**
     * 设置mtu
     */
    fun requestMtu(mac: String?, mtu: Int?, response: MtuCallback?) {
        if (isVirtualMac(mac)) return
        BleClient.requestMtu(mac, mtu, response)
    }

    /**
     * 设置连接的优先模式
     */
    fun setPreferredPhy(mac: String?, type: Int?) {
        if (isVirtualMac(mac)) return
        BleClient.setPreferredPhy(mac, type)
    }

    /**
     * The overload is picked by the argument's static listener type, so a bare null literal needs
     * a cast to compile.
     */
    fun addListener(listener: FailListener?) {
        BleClient.addFailListener(listener)
    }

    fun addListener(listener: StateListener?) {
        BleClient.addStateListener(listener)
    }

    fun addListener(listener: BondListener?) {
        BleClient.addBondListener(listener)
    }

    fun addListener(listener: SecurityListener?) {
        BleClient.addSecurityListener(listener)
    }

}
