/*
 * Sends motor values through the control layer (ConnectionFacade.sendControl): a motor value is
 * the general vibrate value "v"; setMotorVoltage sends it without a builder, so the shared default
 * ToyControlBuilder applies.
 */
package com.component

import com.component.dxtoy.command.control.bean.BaseToyControlBuilder

object MotorSender {
    fun setMotorVoltage(mac: String, voltage: Int) {
        sendMotorCommand(mac, voltage, null)
    }

    fun sendMotorCommand(mac: String, motorV: Int, builder: BaseToyControlBuilder?) {
        sendCommandMap(mac, mapOf("v" to motorV), builder)
    }

    fun sendCommandMap(mac: String, values: Map<String, Int>, builder: BaseToyControlBuilder?) {
        ConnectionFacade.sendControl(mac, values, builder)
    }
}
