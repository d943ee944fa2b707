/*
 * Switch command that sends "1" to turn on and "0" to turn off, and always succeeds.
 */
package com.component

class SwitchCommand2(mac: String, turnOn: Boolean) : ToyCommand(CommandFactory.switchCommand(), mac) {
    private val state: Int = if (turnOn) 1 else 0

    override fun validate(): Boolean {
        setValues(state.toString())
        return true
    }

}
