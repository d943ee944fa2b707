/*
 * ToyCommand of the switchState type whose validate sets the text "on" or "off", chosen by
 * turnOn, and returns true.
 */
package com.component

class SwitchCommand3(mac: String, turnOn: Boolean): ToyCommand(
    commandType = CommandFactory.CommandSet.switchState(), mac = mac
) {

    private val state = if (turnOn) "on" else "off"

    override fun validate(): Boolean {
        setValues(state)
        return true
    }
}
