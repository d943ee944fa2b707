/*
 * Turns a device on or off and reports the outcome as a ToggleStateEvent. The send tag depends on
 * the direction, and canWrite claims replies ending in either tag, so one handler serves both.
 */
package com.component

import com.component.dxtoy.utils.EventUtils

object ToggleCommand : ReplyHandler<Unit> {

    fun sendToggle(mac: String, turnOn: Boolean) {
        val command = SwitchCommand2(mac, turnOn)
        val tag = if (turnOn) "so" else "sf"
        command.addSendType(SendOption.SendTagOption(tag = tag))
        command.send()
    }

    override fun canWrite(mac: String, value: String, bytes: ByteArray): Boolean {
        return ResponseParser.endsWithTag(value, "so") ||
               ResponseParser.endsWithTag(value, "sf")
    }

    override fun execute(mac: String, value: String, bytes: ByteArray, sendCommand: String): Unit? {
        if (ToyLookup.find(mac) != null) {
            val isSuccess = ResponseParser.isOk(value)
            // The direction is read back from the sent command text, so any "1" in it counts as on
            // and a command without one counts as off.
            val turnOn = sendCommand.contains("1")
            // 1 = on, 0 = off, -1 = command failed
            val state = if (isSuccess) {
                if (turnOn) 1 else 0
            } else -1
            EventUtils.post(ToggleStateEvent(mac, state))
        }
        return null
    }
}
