/*
 * Builds and sends the pressure-switch command tagged ps1 so its reply can be matched. canWrite
 * claims replies ending with that tag, and execute turns them into a Boolean through isOk.
 */
package com.component

object PressureSwitchCodec : ReplyHandler<Boolean> {

    fun setPressureSwitch(mac: String, value: Int) {
        buildPressureSwitch(mac, value).send()
    }

    /**
     * Returns the command unsent, so callers can add options first; setPressureSwitch sends it at
     * once.
     */
    fun buildPressureSwitch(
        mac: String,
        value: Int
    ): PressureSwitchCommand {
        return PressureSwitchCommand(
            mac,
            CommandCode.PressureCode.PRESSURE_SET_SWITCH.code,
            value
        ).apply {
            addSendType(ResendLimitOption())
            // This tag must match the ps1 checked in canWrite, or replies to it are not claimed
            // here.
            addSendType(SendTagOption(tag = "ps1"))
        }
    }

    override fun canWrite(mac: String, value: String, bytes: ByteArray): Boolean {
        return value.endsWithTag("ps1")
    }

    override fun execute(
        mac: String,
        value: String,
        bytes: ByteArray,
        sendCommand: String
    ): Boolean? {
        // Null when no toy is known at this address.
        return ToyLookup.findToy(mac)?.let { value.isOk() }
    }
}
