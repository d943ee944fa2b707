/*
 * An on/off command sent as the string "On" or "Off". Its validate always succeeds.
 */
package com.component

class SwitchCommand(mac: String, turnOn: Boolean) : ToyCommand(CommandRegistry.switch(), mac) {
    private val str = if (turnOn) "On" else "Off"
    override fun validate(): Boolean {
        setValues(str)
        return true
    }
}
