/*
 * Requests a device's pin status and parses the reply. sendPinStatusRequest tags its command with
 * the match key ps. canWrite accepts replies that end in ps or start with PinStatus:, and execute
 * reads the integer between the two and posts it as a PinStatusEvent.
 */
package com.component

import com.component.dxtoy.utils.EventUtils

object PinStatusHandler : ReplyHandler<Unit> {
    fun sendPinStatusRequest(mac: String) {
        val command = PinStatusQueryCommand(mac)
        command.addSendType(SendOption.MatchSendType(matchKey = SUFFIX_PS))
        command.send()
    }

    override fun canWrite(mac: String, value: String, bytes: ByteArray): Boolean {
        return value.endsWithTag(SUFFIX_PS) || value.startsWithIgnoreCase(PREFIX_PIN_STATUS)
    }

    private const val SUFFIX_PS = "ps"
    private const val PREFIX_PIN_STATUS = "PinStatus:"
    override fun execute(
        mac: String,
        value: String,
        bytes: ByteArray,
        sendCommand: String
    ): Unit? {
        // A reply for a device that ToyLookup cannot find posts no event, and execute returns null
        // in both cases.
        if (ToyLookup.find(mac) != null) {
            val parsedValue = value.extractInt(PREFIX_PIN_STATUS, SUFFIX_PS)
            EventUtils.post(PinStatusEvent(mac, parsedValue))
        }
        return null
    }
}
