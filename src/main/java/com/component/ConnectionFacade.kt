/*
 * Gives toy connectivity one static entry point by forwarding every call to one of two backends.
 * Scanning, disconnection and connection-state updates go to ToyEngineFacade, while clearing commands,
 * handler registration, commands and control values go to ToyConnectionManager. The companion
 * object Delegate implements ConnectStateListener and HandlerHolder, so it can itself be passed
 * wherever those interfaces are expected.
 */
package com.component

import com.component.dxbluetooth.lib.bean.BleResultBean
import com.component.dxtoy.command.control.bean.BaseToyControlBuilder

internal class ConnectionFacade {
    companion object Delegate : ConnectStateListener, HandlerHolder {
        @JvmField
        val engine: WifiEventHandler = WifiEventHandler

        private val connector = ToyEngineHolder.ToyEngineFacade
        private val commandSender = ToyConnectionManager
        private val pairingConnector = ToyEngineHolder.ToyEngineFacade

        fun setScanning(isStart: Boolean) {
            this.connector.setScanning(isStart)
        }

        fun disconnect(mac: String) {
            this.connector.disconnect(mac)
        }

        override fun disconnectByReason(
            mac: String,
            code: ResultCode?,
            reason: StatusReason?
        ) {
            this.connector.disconnectByReason(mac, code, reason)
        }

        override fun updateConnectState(
            mac: String,
            connectState: ConnectState,
            failResult: BleResultBean?
        ) {
            this.connector.updateConnectState(mac, connectState, failResult)
        }

        fun clearCommands(mac: String) {
            this.commandSender.clearCommands(mac)
        }

        fun <T> addHandler(handler: ReplyHandler<T>) {
            this.commandSender.addHandler(handler)
        }

        fun sendCommand(command: ToyCommand) {
            this.commandSender.sendCommand(command)
        }

        fun sendControl(
            mac: String,
            valueMap: Map<String, Int>,
            builder: BaseToyControlBuilder?
        ) {
            this.commandSender.sendControl(mac, valueMap, builder)
        }

        /**
         * Binds appEngine into ToyEngineFacade, the same backend that handles scanning and
         * disconnects.
         */
        fun init(appEngine: ConnectionChecker) {
            ToyEngineHolder.ToyEngineFacade.bindEngine(appEngine)
            appEngine.getDevice()
        }
    }
}
