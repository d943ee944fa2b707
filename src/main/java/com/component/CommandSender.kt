/*
 * Routes commands to the BLE layer. dispatchCommand lets the settings handler consume a command
 * first and queues it on the connection manager only when the settings handler declines. The send
 * methods pass straight to BleWriteManager, with sendCommand using the no-response string write.
 */
package com.component

import com.component.dxtoy.core.commandcore.bean.ToyCommandBean

class CommandSender {

    fun dispatchCommand(commandBean: ToyCommandBean) {
        if (CommandQueueHub.settings.tryHandle(commandBean)) return
        CommandQueueHub.commandManager.queue(commandBean)
    }

    fun sendCommand(mac: String, value: String, response: IntegerListener?, isWaitCallback: Boolean) {
        BleWriteManager.writeStringNoRsp(mac, value, response, isWaitCallback)
    }

    fun sendBytes(mac: String, value: ByteArray, response: IntegerListener?, isWaitCallback: Boolean) {
        BleWriteManager.writeBytesForDevice(mac, value, response, isWaitCallback)
    }

    fun sendCommandAsync(mac: String, value: String, response: IntegerListener?, isWaitCallback: Boolean) {
        BleWriteManager.writeString(mac, value, response, isWaitCallback)
    }
}
