/*
 * Asks the toy for its pressure-sensor main mode, with a resend limit and the tag "ps2"
 * (after ps1 PressureSwitchCodec and before ps5 PressureAdjustCommand). build returns the command
 * unsent; send sends it at once.
 */
package com.component

object PressureStateCommand {

    fun send(mac: String) {
        build(mac).send()
    }

    fun build(mac: String): PressureSwitchCommand {
        val command = PressureSwitchCommand(mac, CommandCode.PressureCode.PRESSURE_GET_STATE.code, -1)
        command.addSendType(SendOption.ResendLimitOption())
        command.addSendType(SendOption.SendTagOption(tag = "ps2"))
        return command
    }
}
