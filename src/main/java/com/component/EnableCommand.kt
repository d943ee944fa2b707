/*
 * Enables or disables the toy (its master switch), sent as 1 or 0.
 */
package com.component

class EnableCommand(mac: String, turnOn: Boolean) : ToyCommand(CommandRegistry.switchCommand(), mac) {
    private val state: String = if (turnOn) "1" else "0"

    override fun validate(): Boolean {
        setValues(state)
        return true
    }
}
