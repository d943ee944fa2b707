/*
 * Resets the pressure-sensor sensitivity, with a resend limit and the tag "ps4"
 * (after ps1 PressureSwitchCodec and before ps5 PressureAdjustCommand). build returns the command
 * unsent; send sends it at once.
 */
package com.component

object PressureSensitivityResetCommand {

    fun send(mac: String) {
        build(mac).send()
    }

    fun build(mac: String): PressureSwitchCommand {
        val command = PressureSwitchCommand(mac, CommandCode.PressureCode.PRESSURE_SENSITIVITY_RESET.code, -1)
        command.addSendType(SendOption.ResendLimitOption())
        command.addSendType(SendOption.SendTagOption(tag = "ps4"))
        return command
    }
}
