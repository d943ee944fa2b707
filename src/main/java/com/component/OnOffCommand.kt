/*
 * Switches the toy on or off, sent as "On" or "Off".
 */
package com.component

class OnOffCommand(mac: String, turnOn: Boolean) : ToyCommand(CommandRegistry.switch(), mac) {
    private val state: String = if (turnOn) "On" else "Off"

    override fun validate(): Boolean {
        setValues(state)
        return true
    }
}
