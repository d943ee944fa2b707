/*
 * Turns the toy's light on or off (LIGHT_ON/LIGHT_OFF), sent as 1 or 0: the same values the light
 * status reply "Light:<0|1>;" reports (LightRegistry).
 */
package com.component

class LightSwitchCommand(mac: String, turnOn: Boolean) : ToyCommand(CommandRegistry.lightSwitchCommand(), mac) {
    private val state: String = if (turnOn) "1" else "0"

    override fun validate(): Boolean {
        setValues(state)
        return true
    }
}

/** The catalogue entry of this command ("Light;", "Light:%s;"), one instance like the others. */
private val LIGHT = CommandSpec("Light;", "", "Light:%s;", CommandMode.NORMAL)

fun CommandRegistry.lightSwitchCommand() = LIGHT
