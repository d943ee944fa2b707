/*
 * Exposes a static facade, through the companion object, that callers use for scanning,
 * disconnecting, sending commands and raw BLE operations. The companion also implements
 * ConnectStateListener, so connection events delivered to it go straight to ToyManager. One
 * optional ConnectionChecker is held in a single mutable field; bindEngine stores it and then
 * calls its getDevice. Every other method is a one-line delegation to ToyManager, CommandQueueHub or
 * BleWriteManager, passing its arguments, including nulls, unchanged.
 */
package com.component

import com.component.dxbluetooth.lib.bean.BleResultBean
import com.component.dxtoy.core.commandcore.bean.ToyCommandBean
import java.util.UUID

class ToyEngineHolder {

    @Suppress("unused")
    companion object ToyEngineFacade : ConnectStateListener {
        private val connectionManager = ToyManager
        private val repeatingTasks = RepeatingTasks

        /**
         * Null until setEngine or bindEngine stores one; setEngine(null) clears it again.
         */
        internal var engine: ConnectionChecker? = null

        /**
         * Code and reason may be null and are passed on as null; this object adds no filtering or
         * state of its own.
         */
        override fun disconnectByReason(mac: String, code: ResultCode?, reason: StatusReason?) {
            connectionManager.disconnectByReason(mac, code, reason)
        }

        override fun updateConnectState(mac: String, connectState: ConnectState, failResult: BleResultBean?) {
            connectionManager.updateConnectState(mac, connectState, failResult)
        }

        fun getEngine(): ConnectionChecker? = engine

        fun setEngine(appEngine: ConnectionChecker?) {
            engine = appEngine
        }

        /**
         * The engine is stored before getDevice runs, so getEngine already returns it during that
         * call.
         */
        fun bindEngine(appEngine: ConnectionChecker) {
            setEngine(appEngine)

            val registry = ConfigRegistry

            appEngine.getDevice()

            val manager = ToyManager
        }

        /**
         * 开始/停止扫描设备。
         *
         * @param isStart 是否开始扫描
         */
        fun setScanning(isStart: Boolean) {
            ToyManager.scan(isStart)
        }

        /**
         * 主动断开指定设备。
         *
         * @param mac 要断开的本地设备 ID
         */
        fun disconnect(mac: String) {
            ToyManager.disconnect(mac)
        }

        /**
         * 发送统一命令。
         *
         * @param commandBean 命令 Bean
         */
        fun sendCommand(commandBean: ToyCommandBean) {
            CommandQueueHub.sendCommand(commandBean)
        }

        /**
         * 停止单台设备全部关键动作。
         *
         * @param mac 要停止的本地设备 ID
         */
        fun stopToy(mac: String) {
            CommandQueueHub.clearDevice(mac)
        }

        /**
         * 发送旧线控快捷停止命令。
         */
        fun stopAll() {
            CommandQueueHub.shutdown()
        }

        /**
         * 发送旧透传字符串指令。
         *
         * @param mac 目标设备本地 ID
         * @param value 历史透传命令字符串
         * @param response 发送结果回调
         * @param isWaitCallback 是否等待设备回调确认
         */
        fun sendToyCommand(
            mac: String,
            value: String,
            response: IntegerListener? = null,
            isWaitCallback: Boolean = true,
        ) {
            // Because response defaults to null and isWaitCallback to true, a bare
            // sendToyCommand(mac, value) waits for the device to confirm but reports the result to
            // no one.
            CommandQueueHub.sendValue(mac, value, response, isWaitCallback)
        }

        /**
         * 写入指定 BLE 特征。
         *
         * @param mac 目标设备本地 ID
         * @param service 服务 UUID
         * @param character 特征 UUID
         * @param value 写入字节
         * @param response 写入结果回调
         */
        fun writeCharacteristic(
            mac: String?,
            service: UUID?,
            character: UUID?,
            value: ByteArray?,
            response: IntegerListener?
        ) {
            // All five parameters are nullable and are handed to BleWriteManager with no checks
            // here.
            BleWriteManager.writeBytes(mac, service, character, value, response)
        }

        /**
         * 写入指定 BLE 无响应特征。
         *
         * @param mac 目标设备本地 ID
         * @param service 服务 UUID
         * @param character 特征 UUID
         * @param value 写入字节
         * @param response 写入结果回调
         */
        fun writeCharacteristicNoRsp(
            mac: String?,
            service: UUID?,
            character: UUID?,
            value: ByteArray?,
            response: IntegerListener?
        ) {
            BleWriteManager.writeBytesNoRsp(mac, service, character, value, response)
        }

        /**
         * 请求 BLE MTU。
         *
         * @param mac 目标设备本地 ID
         * @param mtu 目标 MTU 值
         * @param response MTU 请求结果回调
         */
        fun requestMtu(mac: String?, mtu: Int?, response: MtuCallback?) {
            // No range check is done on mtu before delegation; a null value is forwarded as null.
            BleWriteManager.requestMtu(mac, mtu, response)
        }

        /**
         * 读取 BLE 信号强度（RSSI）。
         *
         * @param mac 目标设备本地 ID
         * @param response RSSI 结果回调
         */
        fun readRssi(mac: String?, response: RssiCallback?) {
            BleWriteManager.readRssi(mac, response)
        }
    }
}
