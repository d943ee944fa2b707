/*
 * Switches a toy's power on or off by sending 1 or 0 as the command value.
 */
package com.component

class PowerSetCommand(mac: String, enabled: Boolean) : ToyCommand(
    CommandFactory.powerSetCommand(),
    mac
) {
    private val turnOnValue = if (enabled) 1 else 0
    override fun validate(): Boolean {
        setValues(turnOnValue.toString())
        return true
    }
}
