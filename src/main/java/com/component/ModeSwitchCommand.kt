/*
 * Switches the toy's mode on or off, sent as "on" or "off".
 */
package com.component

class ModeSwitchCommand(mac: String, turnOn: Boolean) : ToyCommand(CommandFactory.CommandSet.switchState(), mac) {
    private val state: String = if (turnOn) "on" else "off"

    override fun validate(): Boolean {
        setValues(state)
        return true
    }
}
