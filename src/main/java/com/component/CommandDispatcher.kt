/*
 * Static shortcuts that pass a device address, plus an optional value or on/off flag, straight to
 * the matching command sender without adding any logic.
 */
package com.component

internal class CommandDispatcher {
    companion object CommandDispatcherCompanion {
        fun sendPrimary(mac: String) = PrimaryToyCommand.send(mac)

        fun sendWithValue(mac: String, value: String) = ValueToyCommand.send(mac, value)

        fun setPowerState(mac: String, turnOn: Boolean) = ToggleCommand.sendToggle(mac, turnOn)

        fun sendSecondary(mac: String) = PinStatusHandler.sendPinStatusRequest(mac)
    }
}
