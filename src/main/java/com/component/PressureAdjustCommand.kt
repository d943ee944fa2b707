/*
 * Sends a pressure-adjust value with a resend limit and the tag "ps5". canWrite claims only
 * replies ending with that tag. execute returns whether the reply is OK, or null when no toy
 * matches the MAC.
 */
package com.component

object PressureAdjustCommand : ReplyHandler<Boolean> {

    fun sendPressureAdjust(mac: String, value: Int) {
        buildPressureAdjust(mac, value).send()
    }

    fun buildPressureAdjust(mac: String, value: Int): PressureSwitchCommand {
        val command = PressureSwitchCommand(mac, CommandCode.PressureCode.PRESSURE_ADJUST.code, value)
        command.addSendType(SendOption.ResendLimitOption())
        command.addSendType(SendOption.SendTagOption(tag = "ps5"))
        return command
    }

    override fun canWrite(mac: String, value: String, bytes: ByteArray): Boolean {
        return ResponseParser.endsWithTag(value, "ps5")
    }

    override fun execute(mac: String, value: String, bytes: ByteArray, sendCommand: String): Boolean? {
        return if (ToyLookup.find(mac) != null) {
            ResponseParser.isOk(value)
        } else null
    }
}
