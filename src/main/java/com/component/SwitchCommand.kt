/*
 * An on/off command sent as the string "On" or "Off". Its execute always succeeds.
 */
package com.component

class SwitchCommand(mac: String, turnOn: Boolean) : ToyCommand(CommandRegistry.switch(), mac) {
    private val str = if (turnOn) "On" else "Off"
    override fun execute(): Boolean {
        values = arrayOf(str)
        return true
    }
}
