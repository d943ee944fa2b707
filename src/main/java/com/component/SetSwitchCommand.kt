/*
 * Turns a toy's master switch on or off by sending "1" or "0", skipping base value preparation.
 */
package com.component

/**
 * 操作总开关
 */
class SetSwitchCommand(mac: String, turnOn: Boolean) :
    ToyCommand(CommandRegistry.switchCommand(), mac) {

    private val switchValue: Int = if (turnOn) 1 else 0

    override fun validate(): Boolean {
        setValues(switchValue.toString())

        return true
    }
}
