/*
 * Gives one entry point for Bluetooth LE work. Every method forwards its arguments unchanged to
 * BleDispatcher or addListener, always passing BleController as the target. Scanning, connecting,
 * GATT writes, notifications, RSSI reads, MTU and PHY requests, and listener registration
 * therefore all run through one controller. Nullable parameters are not checked here.
 */
package com.component

import com.component.dxbluetooth.lib.bean.config.BleConnectConfigBean
import com.component.dxbluetooth.lib.bean.config.BleSearchConfigBean
import java.util.UUID

object BleClient {

    /**
     * 设置日志开关
     *
     * @param isEnable true开启日志输出，false关闭日志
     */
    fun setLogEnable(isEnable: Boolean) {
        // Only toggles BleLogger.
        BleLogger.setEnabled(isEnable)
    }

    /**
     * 开始扫描蓝牙设备
     *
     * @param configBean 扫描配置对象
     * @param response 扫描结果回调
     */
    fun startScan(configBean: BleSearchConfigBean?, response: SearchCallback?) {
        // A null config or callback is forwarded as is.
        BleDispatcher.startScan(BleController, configBean, response)
    }

    /**
     * 停止扫描蓝牙设备
     */
    fun stopScan() {
        // Takes no MAC and stops scanning on the controller.
        BleDispatcher.stopScan(BleController)
    }

    /**
     * 连接蓝牙设备
     *
     * @param mac 目标设备的MAC地址
     * @param configBean 连接配置对象
     * @param response 连接结果回调
     */
    fun connect(mac: String?, configBean: BleConnectConfigBean?, response: ConnectCallback?) {
        // The result arrives through the callback, not a return value.
        BleDispatcher.connect(BleController, mac, configBean, response)
    }

    /**
     * 断开蓝牙设备连接
     *
     * @param mac 目标设备的MAC地址
     */
    fun disconnect(mac: String?) {
        BleDispatcher.disconnect(BleController, mac)
    }

    /**
     * 写数据到蓝牙特征值
     *
     * @param mac 目标设备的MAC地址
     * @param service 服务UUID
     * @param character 特征值UUID
     * @param value 要写入的数据
     * @param response 写入结果回调
     * @param isWaitCallback 是否等待回调
     */
    fun writeCharacteristic(
        mac: String?,
        service: UUID?,
        character: UUID?,
        value: ByteArray?,
        response: IntegerListener?,
        isWaitCallback: Boolean
    ) {
        // isWaitCallback is passed through to the dispatcher unchanged.
        BleDispatcher.writeCharacteristic(
            BleController,
            mac,
            service,
            character,
            value,
            response,
            isWaitCallback
        )
    }

    /**
     * 写数据到蓝牙特征值
     *
     * @param mac 目标设备的MAC地址
     * @param service 服务UUID
     * @param character 特征值UUID
     * @param value 要写入的数据
     * @param response 写入结果回调
     * @param isWaitCallback 是否等待回调
     */
    fun writeCharacteristicNoWait(
        mac: String?,
        service: UUID?,
        character: UUID?,
        value: ByteArray?,
        response: IntegerListener?,
        isWaitCallback: Boolean
    ) {
        // Uses a separate dispatcher entry from writeCharacteristic, but still forwards
        // isWaitCallback.
        BleDispatcher.writeCharacteristicNoWait(
            BleController,
            mac,
            service,
            character,
            value,
            response,
            isWaitCallback
        )
    }

    /**
     * 开启特征值通知
     *
     * @param mac 目标设备的MAC地址
     * @param service 服务UUID
     * @param character 特征值UUID
     * @param response 通知回调
     */
    fun enableNotify(
        mac: String?,
        service: UUID?,
        character: UUID?,
        response: GattResponseListener?
    ) {
        // The listener hears the outcome and then every value notified.
        BleDispatcher.enableNotify(BleController, mac, service, character, response)
    }

    /**
     * 关闭特征值通知
     *
     * @param mac 目标设备的MAC地址
     * @param service 服务UUID
     * @param character 特征值UUID
     * @param response 数据处理回调
     */
    fun disableNotify(mac: String?, service: UUID?, character: UUID?, response: CodeHandler?) {
        // The outcome of turning notification off goes to the CodeHandler.
        BleDispatcher.disableNotify(BleController, mac, service, character, response)
    }

    /**
     * 读取信号强度
     *
     * @param mac 目标设备的MAC地址
     * @param response 请求结果回调
     */
    fun readRssi(mac: String?, response: RssiCallback?) {
        // The outcome is reported to the RssiCallback.
        BleDispatcher.readRssi(BleController, mac, response)
    }

    /**
     * 请求MTU（最大传输单元）大小
     *
     * @param mac 目标设备的MAC地址
     * @param mtu 期望的MTU值
     * @param response 请求结果回调
     */
    fun requestMtu(mac: String?, mtu: Int?, response: MtuCallback?) {
        // The requested MTU is forwarded as a nullable Int.
        BleDispatcher.requestMtu(BleController, mac, mtu, response)
    }

    /**
     * 设置首选PHY（物理层）类型
     *
     * @param mac 目标设备的MAC地址
     * @param type PHY类型
     */
    fun setPreferredPhy(mac: String?, type: Int?) {
        // The PHY type is passed on without checking.
        BleDispatcher.setPreferredPhy(BleController, mac, type)
    }


    /**
     * Each listener kind goes to addListener together with the same controller.
     */
    fun addFailListener(listener: FailListener?) {
        BleController.addListener(listener)
    }


    /**
     * State listeners are registered the same way.
     */
    fun addStateListener(listener: StateListener?) {
        BleController.addListener(listener)
    }

    fun addBondListener(listener: BondListener?) {
        // Bond listeners are registered the same way.
        BleController.addListener(listener)
    }

    fun addSecurityListener(listener: SecurityListener?) {
        // Security listeners are registered the same way.
        BleController.addListener(listener)
    }
}
