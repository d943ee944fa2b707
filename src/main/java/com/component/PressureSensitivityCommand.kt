/*
 * Sets the pressure-sensor sensitivity (the level code of a CommandCode.SensitivityType), with a resend limit and the tag "ps3"
 * (after ps1 PressureSwitchCodec and before ps5 PressureAdjustCommand). build returns the command
 * unsent; send sends it at once.
 */
package com.component

object PressureSensitivityCommand {

    fun send(mac: String, sensitivityType: CommandCode.SensitivityType) {
        build(mac, sensitivityType).send()
    }

    fun build(mac: String, sensitivityType: CommandCode.SensitivityType): PressureSwitchCommand {
        val command = PressureSwitchCommand(mac, CommandCode.PressureCode.PRESSURE_SENSITIVITY_SET.code, sensitivityType.code)
        command.addSendType(SendOption.ResendLimitOption())
        command.addSendType(SendOption.SendTagOption(tag = "ps3"))
        return command
    }
}
