/*
 * Turns the toy's power on or off, sent as 1 or 0.
 */
package com.component

class PowerStateCommand(mac: String, turnOn: Boolean) : ToyCommand(CommandFactory.powerSetCommand(), mac) {
    private val state: String = if (turnOn) "1" else "0"

    override fun validate(): Boolean {
        setValues(state)
        return true
    }
}
